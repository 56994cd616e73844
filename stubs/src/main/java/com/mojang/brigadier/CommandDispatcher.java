// Stand-in for Brigadier: holds the command tree, parses a line against it and runs the command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This stub dispatcher has no redirects, forks, result consumer, usage listing or completion, and
 * no public parse method; Brigadier's dispatcher has all of these and also offers execute for a
 * ParseResults.
 */
public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private final RootCommandNode<S> root;

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    /** Adds the literal under the root, merging with one of the same name; returns the new node. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Parses the whole line and runs the command reached, returning its result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        BuiltInExceptions errors = CommandSyntaxException.BUILT_IN_EXCEPTIONS;
        Parse<S> parse = parseNodes(root, new StringReader(input), source,
                new Parse<>(Map.of(), null, false, null, Map.of()));
        StringReader reader = parse.reader();
        if (reader.canRead()) {
            if (parse.errors().size() == 1) {
                throw parse.errors().values().iterator().next();
            }
            throw (parse.parsed() ? errors.dispatcherUnknownArgument() : errors.dispatcherUnknownCommand())
                    .createWithContext(reader);
        }
        if (parse.command() == null) {
            throw errors.dispatcherUnknownCommand().createWithContext(reader);
        }
        // Runs the one command reached, once, and returns its result; Brigadier also follows
        // redirects and forks, and with a fork the result counts the successful runs.
        return parse.command().run(new CommandContext<>(source, input, parse.arguments(), parse.command()));
    }

    /** How far a line was parsed: arguments, command, whether any node matched, errors where it stopped. */
    private record Parse<S>(Map<String, Object> arguments, Command<S> command, boolean parsed, StringReader reader,
            Map<CommandNode<S>, CommandSyntaxException> errors) {
    }

    private Parse<S> parseNodes(CommandNode<S> node, StringReader original, S source, Parse<S> soFar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<Parse<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) {
                continue;
            }
            Map<String, Object> arguments = new LinkedHashMap<>(soFar.arguments());
            StringReader reader = new StringReader(original);
            try {
                try {
                    child.parse(reader, arguments);
                } catch (RuntimeException e) {
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherParseException()
                            .createWithContext(reader, e.getMessage());
                }
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherExpectedArgumentSeparator()
                            .createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            Parse<S> context = new Parse<>(arguments, child.getCommand(), true, reader, Map.of());
            // Brigadier asks for just one more character here when the child redirects; nodes in
            // this stub never redirect.
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, source, context));
            } else {
                potentials.add(context);
            }
        }
        if (potentials.isEmpty()) {
            return new Parse<>(soFar.arguments(), soFar.command(), soFar.parsed(), original, errors);
        }
        // Prefer a parse that used the whole line, then one without errors.
        potentials.sort(Comparator.comparing((Parse<S> p) -> p.reader().canRead())
                .thenComparing(p -> !p.errors().isEmpty()));
        return potentials.get(0);
    }
}
