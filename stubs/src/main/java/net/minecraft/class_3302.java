// Stand-in for Minecraft 1.21.1: ResourceReloader.
package net.minecraft;

public interface class_3302 {
    void reload(class_3300 manager);
}
