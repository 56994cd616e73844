// Stand-in for Minecraft 1.21.1: the SNBT reader commands use ({a:1b,b:"x",c:[...]}).
package net.minecraft.server;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

public final class Snbt {
    private final String s;
    private int i;

    private Snbt(String s) {
        this.s = s;
    }

    public static Object parse(String text) {
        Snbt reader = new Snbt(text);
        Object value = reader.value();
        reader.skip();
        if (reader.i < text.length()) throw new IllegalArgumentException("Trailing data at " + reader.i + ": " + text);
        return value;
    }

    public static class_2487 compound(String text) {
        if (parse(text) instanceof class_2487 c) return c;
        throw new IllegalArgumentException("Expected a compound: " + text);
    }

    private void skip() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private void expect(char c) {
        skip();
        if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("Expected '" + c + "' at " + i + ": " + s);
        i++;
    }

    private Object value() {
        skip();
        char c = s.charAt(i);
        if (c == '{') {
            i++;
            class_2487 out = new class_2487();
            skip();
            if (s.charAt(i) == '}') {
                i++;
                return out;
            }
            do {
                skip();
                String key = c(s.charAt(i)) ? quoted() : word();
                expect(':');
                out.putValue(key, value());
                skip();
            } while (s.charAt(i++) == ',');
            if (s.charAt(i - 1) != '}') throw new IllegalArgumentException("Expected '}' at " + i + ": " + s);
            return out;
        }
        if (c == '[') {
            i++;
            class_2499 out = new class_2499();
            skip();
            if (s.startsWith("I;", i) || s.startsWith("B;", i) || s.startsWith("L;", i)) i += 2;
            skip();
            if (s.charAt(i) == ']') {
                i++;
                return out;
            }
            do {
                out.add(value());
                skip();
            } while (s.charAt(i++) == ',');
            if (s.charAt(i - 1) != ']') throw new IllegalArgumentException("Expected ']' at " + i + ": " + s);
            return out;
        }
        if (c(c)) return quoted();
        return literal(word());
    }

    private static boolean c(char c) {
        return c == '"' || c == '\'';
    }

    private String quoted() {
        char q = s.charAt(i++);
        StringBuilder out = new StringBuilder();
        while (s.charAt(i) != q) {
            if (s.charAt(i) == '\\') i++;
            out.append(s.charAt(i++));
        }
        i++;
        return out.toString();
    }

    private String word() {
        int start = i;
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "_-.+".indexOf(s.charAt(i)) >= 0)) i++;
        return s.substring(start, i);
    }

    private static Object literal(String w) {
        if (w.equals("true")) return (byte) 1;
        if (w.equals("false")) return (byte) 0;
        try {
            char last = Character.toLowerCase(w.charAt(w.length() - 1));
            String num = w.substring(0, w.length() - 1);
            switch (last) {
                case 'b': return Byte.parseByte(num);
                case 's': return Short.parseShort(num);
                case 'l': return Long.parseLong(num);
                case 'f': return Float.parseFloat(num);
                case 'd': return Double.parseDouble(num);
                default: return w.matches("-?\\d+") ? (Object) Integer.parseInt(w) : (Object) Double.parseDouble(w);
            }
        } catch (NumberFormatException e) {
            return w;
        }
    }
}
