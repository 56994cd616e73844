// Stand-in for Minecraft 1.21.1: ResourceType.
package net.minecraft;

public enum class_3264 {
    CLIENT_RESOURCES, field_14190
}
