// Stand-in for Minecraft 1.21.1: Identifier (namespace:path).
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class class_2960 implements Comparable<class_2960> {
    public static final Codec<class_2960> field_25139 = Codec.STRING.comapFlatMap(class_2960::validate, class_2960::toString);
    public static final class_9139<class_2540, class_2960> field_48267 = class_9135.field_48554.method_56432(class_2960::of, class_2960::toString);
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        // Throws IllegalArgumentException, where the game throws its own invalid-identifier
        // exception type.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+"))
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    public static class_2960 method_60656(String path) {
        return new class_2960("minecraft", path);
    }

    public static class_2960 of(String id) {
        int colon = id.indexOf(':');
        // A leading colon throws here, as the namespace pattern needs a character; the game reads
        // :stone as minecraft:stone.
        return colon < 0 ? method_60656(id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    public static class_2960 tryParse(String id) {
        try {
            return of(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static DataResult<class_2960> validate(String id) {
        class_2960 parsed = tryParse(id);
        return parsed != null ? DataResult.success(parsed) : DataResult.error(() -> "Not a valid resource location: " + id);
    }

    public String method_12832() {
        return path;
    }

    public String method_12836() {
        return namespace;
    }

    public String toTranslationKey(String prefix) {
        return prefix + "." + namespace + "." + path.replace('/', '.');
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public int compareTo(class_2960 o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
