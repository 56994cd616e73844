// Stand-in for Minecraft 1.21.1: StatusEffects.
package net.minecraft;

/**
 * Only seven effects, each with just a beneficial flag; the game registers many, each with a
 * category and a color.
 */
public final class class_1294 {
    public static final class_6880<class_1291> field_5909 = register("slowness", false);
    public static final class_6880<class_1291> field_5907 = register("resistance", true);
    public static final class_6880<class_1291> field_5918 = register("fire_resistance", true);
    public static final class_6880<class_1291> field_5911 = register("weakness", false);
    public static final class_6880<class_1291> field_5920 = register("wither", false);
    public static final class_6880<class_1291> field_5898 = register("absorption", true);
    public static final class_6880<class_1291> field_5912 = register("glowing", false);

    private class_1294() {
    }

    private static class_6880<class_1291> register(String id, boolean beneficial) {
        return class_2378.register(class_7923.STATUS_EFFECT, id, new class_1291(beneficial));
    }
}
