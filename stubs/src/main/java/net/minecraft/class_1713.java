// Stand-in for Minecraft 1.21.1: SlotActionType.
package net.minecraft;

public enum class_1713 {
    PICKUP, field_7794, THROW
}
