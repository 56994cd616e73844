// Stand-in for Brigadier: the exception kinds of the reader, argument types and dispatcher.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public class BuiltInExceptions {
    private final Dynamic2CommandExceptionType floatTooLow = two("Float must not be less than ");
    private final Dynamic2CommandExceptionType floatTooHigh = two("Float must not be more than ");
    private final Dynamic2CommandExceptionType integerTooLow = two("Integer must not be less than ");
    private final Dynamic2CommandExceptionType integerTooHigh = two("Integer must not be more than ");
    private final DynamicCommandExceptionType literalIncorrect = one("Expected literal ", "");
    private final SimpleCommandExceptionType readerExpectedStartOfQuote = simple("Expected quote to start a string");
    private final SimpleCommandExceptionType readerExpectedEndOfQuote = simple("Unclosed quoted string");
    private final DynamicCommandExceptionType readerInvalidEscape =
            one("Invalid escape sequence '\\", "' in quoted string");
    private final DynamicCommandExceptionType readerInvalidInt = one("Invalid integer '", "'");
    private final SimpleCommandExceptionType readerExpectedInt = simple("Expected integer");
    private final DynamicCommandExceptionType readerInvalidFloat = one("Invalid float '", "'");
    private final SimpleCommandExceptionType readerExpectedFloat = simple("Expected float");
    private final SimpleCommandExceptionType dispatcherUnknownCommand = simple("Unknown command");
    private final SimpleCommandExceptionType dispatcherUnknownArgument =
            simple("Incorrect argument for command");
    private final SimpleCommandExceptionType dispatcherExpectedArgumentSeparator =
            simple("Expected whitespace to end one argument, but found trailing data");
    private final DynamicCommandExceptionType dispatcherParseException = one("Could not parse command: ", "");

    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    private static DynamicCommandExceptionType one(String before, String after) {
        return new DynamicCommandExceptionType(arg -> new LiteralMessage(before + arg + after));
    }

    /** Arguments are (found, limit). */
    private static Dynamic2CommandExceptionType two(String text) {
        return new Dynamic2CommandExceptionType((found, limit) ->
                new LiteralMessage(text + limit + ", found " + found));
    }

    public Dynamic2CommandExceptionType floatTooLow() {
        return floatTooLow;
    }

    public Dynamic2CommandExceptionType floatTooHigh() {
        return floatTooHigh;
    }

    public Dynamic2CommandExceptionType integerTooLow() {
        return integerTooLow;
    }

    public Dynamic2CommandExceptionType integerTooHigh() {
        return integerTooHigh;
    }

    public DynamicCommandExceptionType literalIncorrect() {
        return literalIncorrect;
    }

    public SimpleCommandExceptionType readerExpectedStartOfQuote() {
        return readerExpectedStartOfQuote;
    }

    public SimpleCommandExceptionType readerExpectedEndOfQuote() {
        return readerExpectedEndOfQuote;
    }

    public DynamicCommandExceptionType readerInvalidEscape() {
        return readerInvalidEscape;
    }

    public DynamicCommandExceptionType readerInvalidInt() {
        return readerInvalidInt;
    }

    public SimpleCommandExceptionType readerExpectedInt() {
        return readerExpectedInt;
    }

    public DynamicCommandExceptionType readerInvalidFloat() {
        return readerInvalidFloat;
    }

    public SimpleCommandExceptionType readerExpectedFloat() {
        return readerExpectedFloat;
    }

    public SimpleCommandExceptionType dispatcherUnknownCommand() {
        return dispatcherUnknownCommand;
    }

    public SimpleCommandExceptionType dispatcherUnknownArgument() {
        return dispatcherUnknownArgument;
    }

    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() {
        return dispatcherExpectedArgumentSeparator;
    }

    public DynamicCommandExceptionType dispatcherParseException() {
        return dispatcherParseException;
    }
}
