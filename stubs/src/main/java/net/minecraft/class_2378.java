// Stand-in for Minecraft 1.21.1: Registry (ids, values and their entries, in registration order).
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.AbstractMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class class_2378<T> implements Iterable<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
    private final class_2960 defaultId;

    public class_2378(class_5321<? extends class_2378<T>> key, String defaultId) {
        this.key = key;
        this.defaultId = defaultId == null ? null : class_2960.method_60656(defaultId);
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.add(id, entry);
        return entry;
    }

    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        registry.add(key.method_29177(), entry);
        return entry;
    }

    public static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T entry) {
        return registry.add(id, entry);
    }

    public static <T> class_6880.class_6883<T> register(class_2378<T> registry, String vanillaPath, T entry) {
        return registry.add(class_2960.method_60656(vanillaPath), entry);
    }

    /**
     * There is no frozen check, so entries can be added at any time, while the game's registries
     * throw once they are frozen.
     */
    private class_6880.class_6883<T> add(class_2960 id, T entry) {
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.method_29177());
        class_6880.class_6883<T> reference = new class_6880.class_6883<>(class_5321.method_29179(key, id), entry);
        byId.put(id, reference);
        byValue.put(entry, reference);
        return reference;
    }

    public T method_10223(class_2960 id) {
        class_6880.class_6883<T> ref = id == null ? null : byId.get(id);
        if (ref == null && defaultId != null) ref = byId.get(defaultId);
        return ref == null ? null : ref.comp_349();
    }

    public boolean containsId(class_2960 id) {
        return byId.containsKey(id);
    }

    public class_2960 getId(T value) {
        class_6880.class_6883<T> ref = byValue.get(value);
        return ref == null ? defaultId : ref.id();
    }

    public Set<Map.Entry<class_5321<T>, T>> method_29722() {
        return byId.values().stream().map(r -> new AbstractMap.SimpleImmutableEntry<>(r.method_40230().get(), r.comp_349()))
                .collect(Collectors.toCollection(java.util.LinkedHashSet::new));
    }

    public class_5321<? extends class_2378<T>> method_30517() {
        return key;
    }

    public Stream<class_6880.class_6883<T>> method_40270() {
        return byId.values().stream();
    }

    public class_6880.class_6883<T> method_40290(class_5321<T> entryKey) {
        class_6880.class_6883<T> ref = byId.get(entryKey.method_29177());
        if (ref == null) throw new IllegalStateException("Missing key in " + key.method_29177() + ": " + entryKey.method_29177());
        return ref;
    }

    public Codec<class_6880<T>> method_40294() {
        return class_2960.field_25139.comapFlatMap(id -> byId.containsKey(id) ? DataResult.success((class_6880<T>) byId.get(id))
                : DataResult.error(() -> "Unknown registry key in " + key.method_29177() + ": " + id),
                entry -> entry.method_40230().map(class_5321::method_29177).orElseThrow());
    }

    public class_6880<T> method_47983(T value) {
        class_6880.class_6883<T> ref = byValue.get(value);
        return ref != null ? ref : new class_6880.class_6881<>(value);
    }

    public Stream<T> stream() {
        return byId.values().stream().map(class_6880.class_6883::comp_349);
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }
}
