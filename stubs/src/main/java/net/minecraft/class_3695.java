// Stand-in for Minecraft 1.21.1: Profiler (nothing is measured).
package net.minecraft;

public interface class_3695 {
    class_3695 DUMMY = new class_3695() {
    };
}
