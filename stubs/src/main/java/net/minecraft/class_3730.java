// Stand-in for Minecraft 1.21.1: SpawnReason.
package net.minecraft;

public enum class_3730 {
    NATURAL, COMMAND, SPAWN_EGG, field_16467, field_16471, field_16474
}
