// Stand-in for Minecraft 1.21.1: ScreenHandlerType.
package net.minecraft;

public final class class_3917<T extends class_1703> {
}
