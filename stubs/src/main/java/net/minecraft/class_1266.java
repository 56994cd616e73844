// Stand-in for Minecraft 1.21.1: LocalDifficulty.
package net.minecraft;

public record class_1266(class_1267 difficulty) {
}
