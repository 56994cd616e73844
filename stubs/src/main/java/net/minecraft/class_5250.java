// Stand-in for Minecraft 1.21.1: MutableText.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.server.Lang;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.EMPTY;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    @Override
    public class_2583 getStyle() {
        return style;
    }

    @Override
    public List<class_2561> getSiblings() {
        return siblings;
    }

    @Override
    public String contentString() {
        if (key == null) return literal;
        String pattern = Lang.translate(key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            char d = pattern.charAt(++i);
            if (d == '%') {
                out.append('%');
            } else if (d == 's') {
                out.append(arg(next++));
            } else if (Character.isDigit(d) && pattern.startsWith("$s", i + 1)) {
                // Only one digit before "$s" is read here, unlike the game, which accepts indexes
                // of any length.
                out.append(arg(d - '1'));
                i += 2;
            } else {
                out.append('%').append(d);
            }
        }
        return out.toString();
    }

    private String arg(int index) {
        // An argument index out of range gives an empty string here, where the game instead shows
        // the whole translated pattern unformatted.
        if (index < 0 || index >= args.length) return "";
        return args[index] instanceof class_2561 text ? text.getString() : String.valueOf(args[index]);
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    public class_5250 method_27692(class_124 formatting) {
        style = style.withFormatting(formatting);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override
    public String toString() {
        return getString();
    }
}
