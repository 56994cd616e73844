// Stand-in for Minecraft 1.21.1: PositionedSoundInstance.
package net.minecraft;

/**
 * Stores sound and pitch only; Minecraft also stores volume.
 */
public record class_1109(class_3414 sound, float pitch) {
    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return new class_1109(sound.comp_349(), pitch);
    }
}
