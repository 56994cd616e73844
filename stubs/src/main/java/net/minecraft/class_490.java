// Stand-in for Minecraft 1.21.1: InventoryScreen (the player's inventory, with the player drawn beside the crafting grid).
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_490 extends class_465<class_1723> {
    public class_490(class_1657 player) {
        super(player.field_7498, player.method_31548(), class_2561.method_43471("container.crafting"));
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        drawPanel(context);
        // The player is drawn in one fixed pose, where Minecraft turns it toward the mouse.
        method_48472(context, field_2776 + 51, field_2800 + 75, 30, new Vector3f(0, 1.0F, 0),
                new Quaternionf().rotateZ((float) Math.PI), null, client.field_1724);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    protected boolean method_2381(double mouseX, double mouseY, int left, int top, int button) {
        return super.method_2381(mouseX, mouseY, left, top, button);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return super.method_25402(mouseX, mouseY, button);
    }

    /** Draws a living entity at a GUI position: size pixels a block, moved by translation, turned by rotation. */
    public static void method_48472(class_332 context, float x, float y, float size, Vector3f translation, Quaternionf rotation,
            Quaternionf cameraRotation, class_1309 entity) {
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_22904(x, y, 50.0);
        matrices.method_22905(size, size, -size);
        matrices.method_46416(translation.x, translation.y, translation.z);
        matrices.method_22907(rotation);
        // cameraRotation is never used; when it is not null, Minecraft sets the dispatcher's
        // camera rotation from it before rendering.
        class_310.method_1551().method_1561().render(entity, 0, 0, 0, 0, 1.0F, matrices, context.method_51450(), 0xF000F0);
        context.method_51450().draw();
        matrices.method_22909();
    }
}
