// Stand-in for Minecraft 1.21.1: CommandRegistryAccess.
package net.minecraft;

public final class class_7157 {
}
