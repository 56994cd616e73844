// Stand-in for Minecraft 1.21.1: EntityPose.
package net.minecraft;

public enum class_4050 {
    STANDING, field_18079, field_18081
}
