// Stand-in for Minecraft 1.21.1: GameOptions (the vanilla key bindings and the view settings the mod reads).
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    public final class_304 field_1904 = key("key.use", GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    public final class_304 attackKey = key("key.attack", GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    public final class_304 field_1832 = key("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final class_304 inventoryKey = key("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory");
    public final class_304 togglePerspectiveKey = key("key.togglePerspective", GLFW.GLFW_KEY_F5, "key.categories.misc");
    public final class_304 screenshotKey = key("key.screenshot", GLFW.GLFW_KEY_F2, "key.categories.misc");
    public final class_304[] field_1852 = new class_304[9];
    public boolean field_1837 = true;
    public boolean field_1842;
    public boolean bobView = true;
    private class_5498 perspective = class_5498.field_26664;

    /**
     * Options start at these defaults here, while the game loads them from its options file.
     */
    public class_315() {
        for (int i = 0; i < 9; i++) field_1852[i] = key("key.hotbar." + (i + 1), GLFW.GLFW_KEY_1 + i, "key.categories.inventory");
    }

    private static class_304 key(String name, int code, String category) {
        return new class_304(name, code < 8 ? class_3675.class_307.MOUSE : class_3675.class_307.field_1668, code, category);
    }

    public class_5498 method_31044() {
        return perspective;
    }

    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }
}
