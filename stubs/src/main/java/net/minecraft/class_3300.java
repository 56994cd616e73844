// Stand-in for Minecraft 1.21.1: ResourceManager (the packs are read from the class path through server/Resources).
package net.minecraft;

public final class class_3300 {
    public static final class_3300 INSTANCE = new class_3300();

    private class_3300() {
    }
}
