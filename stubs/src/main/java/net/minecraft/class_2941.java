// Stand-in for Minecraft 1.21.1: TrackedDataHandler (how a tracked value crosses to the client).
package net.minecraft;

public record class_2941<T>(class_9139<class_2540, T> codec) {
}
