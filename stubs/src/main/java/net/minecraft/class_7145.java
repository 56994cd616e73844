// Stand-in for Minecraft 1.21.1: WorldPreset (only the flat world exists).
package net.minecraft;

public final class class_7145 {
    public net.minecraft.world.Dimensions method_45546() {
        return new net.minecraft.world.Dimensions(true);
    }
}
