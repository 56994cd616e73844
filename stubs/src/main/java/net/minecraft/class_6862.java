// Stand-in for Minecraft 1.21.1: TagKey, holding the ids of its members.
package net.minecraft;

import java.util.Set;

public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 id, Set<class_2960> members) {
    public static <T> class_6862<T> of(class_5321<? extends class_2378<T>> registry, String path, String... members) {
        return new class_6862<>(registry, class_2960.method_60656(path),
                Set.of(java.util.Arrays.stream(members).map(class_2960::method_60656).toArray(class_2960[]::new)));
    }
}
