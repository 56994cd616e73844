// Stand-in for Minecraft 1.21.1: NbtCompound.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.server.NbtOps;

public class class_2487 implements class_2520 {
    public static final Codec<class_2487> field_25128 = NbtOps.COMPOUND_CODEC;
    /**
     * Keeps keys in insertion order, so printing and iteration follow it; the game's compound uses
     * a hash map with no set order.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte getType() {
        return 10;
    }

    public Set<String> getKeys() {
        return values.keySet();
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public class_2520 method_10566(String key, class_2520 element) {
        values.put(key, element);
        return element;
    }

    public void putValue(String key, Object value) {
        values.put(key, value);
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10549(String key, double value) {
        values.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    private Number number(String key) {
        Object v = values.get(key);
        return v instanceof Number n ? n : v instanceof Boolean b ? (b ? 1 : 0) : 0;
    }

    public int method_10550(String key) {
        return number(key).intValue();
    }

    public double method_10574(String key) {
        return number(key).doubleValue();
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public boolean method_10577(String key) {
        return number(key).intValue() != 0;
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public class_2487 getCompound(String key) {
        return values.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2499 method_10554(String key, int type) {
        if (values.get(key) instanceof class_2499 list && (list.isEmpty() || list.elementType() == type)) return list;
        return new class_2499();
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        values.forEach((k, v) -> copy.values.put(k, copyOf(v)));
        return copy;
    }

    private static Object copyOf(Object v) {
        if (v instanceof class_2487 c) return c.method_10553();
        if (v instanceof class_2499 list) {
            class_2499 out = new class_2499();
            list.forEach(e -> out.add(copyOf(e)));
            return out;
        }
        return v;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && c.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        // A key outside the pattern is wrapped in double quotes with nothing inside escaped; the
        // game escapes it and may choose single quotes.
        return values.entrySet().stream().map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : "\"" + e.getKey() + "\"")
                + ":" + class_2520.toSnbt(e.getValue())).collect(Collectors.joining(",", "{", "}"));
    }
}
