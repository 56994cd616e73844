// Stand-in for Minecraft 1.21.1: Frustum (what the camera sees: within render distance).
package net.minecraft;

public class class_4604 {
    private final class_243 camera;

    public class_4604(class_243 camera) {
        this.camera = camera;
    }

    public boolean isVisible(class_238 box) {
        return box.getCenter().method_1022(camera) < 160;
    }
}
