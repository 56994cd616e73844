// Stand-in for Minecraft 1.21.1: NbtElement. Compounds and lists are elements; primitives are held as boxed Java values.
package net.minecraft;

public interface class_2520 {
    byte getType();

    static byte typeOf(Object value) {
        if (value instanceof class_2520 element) return element.getType();
        if (value instanceof Byte || value instanceof Boolean) return 1;
        if (value instanceof Short) return 2;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Float) return 5;
        if (value instanceof Double) return 6;
        return 8;
    }

    static String toSnbt(Object value) {
        if (value instanceof String s) return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        if (value instanceof Byte b) return b + "b";
        if (value instanceof Long l) return l + "L";
        if (value instanceof Float f) return f + "f";
        if (value instanceof Double d) return d + "d";
        // Shorts fall through here and print with no s suffix, which the game writes.
        return String.valueOf(value);
    }
}
