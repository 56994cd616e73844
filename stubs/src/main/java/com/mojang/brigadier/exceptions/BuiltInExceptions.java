// Stand-in for Brigadier: the exception kinds of the reader, argument types and dispatcher.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

/**
 * This stub holds only the kinds used by this dispatcher, integer reading and the literal node, in
 * instance fields; Brigadier's, which implements BuiltInExceptionProvider, keeps them in static
 * fields and adds kinds for longs, floats, doubles, booleans, quoted strings and more.
 */
public class BuiltInExceptions {
    private final Dynamic2CommandExceptionType integerTooLow = two("Integer must not be less than ");
    private final Dynamic2CommandExceptionType integerTooHigh = two("Integer must not be more than ");
    private final DynamicCommandExceptionType literalIncorrect = one("Expected literal ", "");
    private final DynamicCommandExceptionType readerInvalidInt = one("Invalid integer '", "'");
    private final SimpleCommandExceptionType readerExpectedInt = simple("Expected integer");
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

    public Dynamic2CommandExceptionType integerTooLow() {
        return integerTooLow;
    }

    public Dynamic2CommandExceptionType integerTooHigh() {
        return integerTooHigh;
    }

    public DynamicCommandExceptionType literalIncorrect() {
        return literalIncorrect;
    }

    public DynamicCommandExceptionType readerInvalidInt() {
        return readerInvalidInt;
    }

    public SimpleCommandExceptionType readerExpectedInt() {
        return readerExpectedInt;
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
