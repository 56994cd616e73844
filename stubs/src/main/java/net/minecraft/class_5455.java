// Stand-in for Minecraft 1.21.1: DynamicRegistryManager (every registry of a running world by key).
package net.minecraft;

import java.util.Map;

public final class class_5455 implements class_7225.class_7874 {
    /** The registries a world is created with: the static ones and the world presets (only the flat one). */
    public static final class_5455 BUILTIN;
    private final Map<class_5321<?>, class_2378<?>> registries;

    static {
        class_2378<class_7145> presets = new class_2378<>(class_7924.field_41250, null);
        class_2378.method_39197(presets, class_5317.field_25054, new class_7145());
        BUILTIN = new class_5455(Map.of(class_7924.ITEM, class_7923.field_41178, class_7924.BLOCK, class_7923.field_41175,
                class_7924.ENTITY_TYPE, class_7923.field_41177, class_7924.ATTRIBUTE, class_7923.field_41190,
                class_7924.FEATURE, class_7923.field_41144, class_7924.field_41250, presets));
    }

    public class_5455(Map<class_5321<?>, class_2378<?>> registries) {
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        class_2378<?> registry = registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (class_2378<E>) registry;
    }
}
