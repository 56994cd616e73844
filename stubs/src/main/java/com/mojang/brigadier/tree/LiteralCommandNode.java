// Stand-in for Brigadier: a node matching one fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    public String getName() {
        return literal;
    }

    /**
     * Only moves the cursor in this stub; Brigadier also records this node and its range on the
     * context builder.
     */
    public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        String text = reader.getString();
        int end = reader.getCursor() + literal.length();
        if (!text.startsWith(literal, reader.getCursor()) || end < text.length() && text.charAt(end) != ' ') {
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect().createWithContext(reader, literal);
        }
        reader.setCursor(end);
    }
}
