// Stand-in for Minecraft 1.21.1: Window (854 x 480, GUI scale 2; there is no native window, so its handle is 0).
package net.minecraft;

public class class_1041 {
    public static final int WIDTH = 854, HEIGHT = 480, SCALE = 2;

    public int method_4489() {
        return WIDTH;
    }

    public int method_4506() {
        return HEIGHT;
    }

    public long method_4490() {
        return 0L;
    }

    public int getScaledWidth() {
        return WIDTH / SCALE;
    }

    public int getScaledHeight() {
        return HEIGHT / SCALE;
    }
}
