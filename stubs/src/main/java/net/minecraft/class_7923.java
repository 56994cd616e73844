// Stand-in for Minecraft 1.21.1: Registries (the static registries).
package net.minecraft;

/**
 * Only ten registries exist here, out of the game's many, such as fluids and block entity types.
 */
public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.ITEM, "air");
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_7924.BLOCK, "air");
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(class_7924.ENTITY_TYPE, null);
    public static final class_2378<class_1320> field_41190 = new class_2378<>(class_7924.ATTRIBUTE, null);
    public static final class_2378<class_1761> field_44687 = new class_2378<>(class_7924.ITEM_GROUP, null);
    public static final class_2378<class_9331<?>> field_49658 = new class_2378<>(class_7924.DATA_COMPONENT_TYPE, null);
    public static final class_2378<class_3031<?>> field_41144 = new class_2378<>(class_7924.FEATURE, null);
    public static final class_2378<class_1291> STATUS_EFFECT = new class_2378<>(class_7924.STATUS_EFFECT, null);
    public static final class_2378<class_3414> SOUND_EVENT = new class_2378<>(class_7924.SOUND_EVENT, null);
    public static final class_2378<class_2396> PARTICLE_TYPE = new class_2378<>(class_7924.PARTICLE_TYPE, null);

    private class_7923() {
    }
}
