// Stand-in for Minecraft 1.21.1: ParticleType.
package net.minecraft;

public class class_2396 {
}
