// Stand-in for Minecraft 1.21.1: RenderTickCounter.
package net.minecraft;

public class class_9779 {
    public float tickDelta;

    public float method_60637(boolean ignoreFreeze) {
        return tickDelta;
    }
}
