// Stand-in for Minecraft 1.21.1: WorldPresets.
package net.minecraft;

/**
 * Only the flat preset exists here, unlike the game, which also has the default preset and others.
 */
public final class class_5317 {
    public static final class_5321<class_7145> field_25054 = class_5321.method_29179(class_7924.field_41250, class_2960.method_60656("flat"));

    private class_5317() {
    }
}
