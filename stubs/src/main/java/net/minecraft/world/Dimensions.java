// Stand-in for Minecraft 1.21.1: the dimensions a world preset creates (the flat overworld).
package net.minecraft.world;

public record Dimensions(boolean flat) {
}
