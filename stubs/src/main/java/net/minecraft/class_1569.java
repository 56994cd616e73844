// Stand-in for Minecraft 1.21.1: Monster (marks hostile mobs).
package net.minecraft;

public interface class_1569 {
}
