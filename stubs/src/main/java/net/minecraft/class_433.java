// Stand-in for Minecraft 1.21.1: GameMenuScreen (the pause menu).
package net.minecraft;

public class class_433 extends class_437 {
    public class_433() {
        super(class_2561.method_43471("menu.game"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // No buttons are added here, unlike Minecraft's pause menu.
        context.method_25294(0, 0, field_22789, field_22790, 0x80101010);
        context.method_51439(field_22793, title, field_22789 / 2 - field_22793.method_27525(title) / 2, 40, 0xFFFFFF, true);
    }
}
