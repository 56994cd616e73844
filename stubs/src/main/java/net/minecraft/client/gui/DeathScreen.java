// Stand-in for Minecraft 1.21.1: the death screen; a click on its respawn button asks the server to respawn, and the respawn closes it.
package net.minecraft.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class DeathScreen extends class_437 {
    public DeathScreen() {
        super(class_2561.method_43471("deathScreen.title"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0x80FF0000);
        context.method_51439(field_22793, title, field_22789 / 2 - field_22793.method_27525(title) / 2, 60, 0xFFFFFF, true);
        context.method_25294(field_22789 / 2 - 100, field_22790 / 4 + 72, field_22789 / 2 + 100, field_22790 / 4 + 92, 0xFF6F6F6F);
        class_2561 respawn = class_2561.method_43471("deathScreen.respawn");
        context.method_51439(field_22793, respawn, field_22789 / 2 - field_22793.method_27525(respawn) / 2, field_22790 / 4 + 78, 0xFFFFFF, true);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The button answers from the first frame; the game keeps its death-screen buttons
        // inactive for about a second and adds a title-screen button.
        if (Math.abs(mouseX - field_22789 / 2.0) > 100 || mouseY < field_22790 / 4.0 + 72 || mouseY >= field_22790 / 4.0 + 92) return false;
        client.field_1724.method_7331();
        return true;
    }

    @Override
    public boolean keyPressed(int key) {
        return false;
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
