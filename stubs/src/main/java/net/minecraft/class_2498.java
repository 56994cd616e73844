// Stand-in for Minecraft 1.21.1: BlockSoundGroup.
package net.minecraft;

/**
 * Holds no sounds, volume or pitch, unlike the game's groups.
 */
public final class class_2498 {
    public static final class_2498 field_11544 = new class_2498();
    public static final class_2498 field_29033 = new class_2498();
}
