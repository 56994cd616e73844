// Stand-in for Minecraft 1.21.1: EntityData (what initialize may hand on to the next spawn).
package net.minecraft;

public interface class_1315 {
}
