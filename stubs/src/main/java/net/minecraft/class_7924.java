// Stand-in for Minecraft 1.21.1: RegistryKeys.
package net.minecraft;

/**
 * Only fourteen registry keys exist here; the game defines one for every static and dynamic
 * registry, such as biomes and dimensions.
 */
public final class class_7924 {
    public static final class_5321<class_2378<class_1792>> ITEM = key("item");
    public static final class_5321<class_2378<class_2248>> BLOCK = key("block");
    public static final class_5321<class_2378<class_1299<?>>> ENTITY_TYPE = key("entity_type");
    public static final class_5321<class_2378<class_1320>> ATTRIBUTE = key("attribute");
    public static final class_5321<class_2378<class_1761>> ITEM_GROUP = key("item_group");
    public static final class_5321<class_2378<class_9331<?>>> DATA_COMPONENT_TYPE = key("data_component_type");
    public static final class_5321<class_2378<class_3031<?>>> FEATURE = key("worldgen/feature");
    public static final class_5321<class_2378<class_1291>> STATUS_EFFECT = key("mob_effect");
    public static final class_5321<class_2378<class_3414>> SOUND_EVENT = key("sound_event");
    public static final class_5321<class_2378<class_2396>> PARTICLE_TYPE = key("particle_type");
    public static final class_5321<class_2378<class_8110>> DAMAGE_TYPE = key("damage_type");
    public static final class_5321<class_2378<class_6796>> field_41245 = key("worldgen/placed_feature");
    public static final class_5321<class_2378<class_7145>> field_41250 = key("worldgen/world_preset");
    public static final class_5321<class_2378<class_52>> field_50079 = key("loot_table");

    private class_7924() {
    }

    private static <T> class_5321<class_2378<T>> key(String path) {
        return class_5321.ofRegistry(class_2960.method_60656(path));
    }
}
