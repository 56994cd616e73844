// Stand-in for Minecraft 1.21.1: SimpleParticleType.
package net.minecraft;

public class class_2400 extends class_2396 implements class_2394 {
    @Override
    public class_2396 getType() {
        return this;
    }
}
