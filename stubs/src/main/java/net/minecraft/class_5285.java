// Stand-in for Minecraft 1.21.1: GeneratorOptions.
package net.minecraft;

public record class_5285(long seed, boolean generateStructures, boolean bonusChest) {
}
