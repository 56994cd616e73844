// Stand-in for Minecraft 1.21.1: HandledScreen (a screen over a screen handler: slots, clicks, the cursor stack, tooltips).
package net.minecraft;

import net.minecraft.server.Connection;
import org.lwjgl.glfw.GLFW;

public abstract class class_465<T extends class_1703> extends class_437 {
    protected final T field_2797;
    protected int field_2776;
    protected int field_2800;
    protected int backgroundWidth = 176;
    protected int backgroundHeight = 166;
    /** LEFT_SHIFT pressed in the screen: the next click is a shift-click. */
    private boolean shift;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    @Override
    protected void init() {
        field_2776 = (field_22789 - backgroundWidth) / 2;
        field_2800 = (field_22790 - backgroundHeight) / 2;
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    /** The grey window and a dark square under each slot. */
    protected void drawPanel(class_332 context) {
        context.method_25294(field_2776, field_2800, field_2776 + backgroundWidth, field_2800 + backgroundHeight, 0xFFC6C6C6);
        for (class_1735 slot : field_2797.field_7761)
            if (slot.method_7682()) context.method_25294(field_2776 + slot.x - 1, field_2800 + slot.y - 1, field_2776 + slot.x + 17, field_2800 + slot.y + 17, 0xFF8B8B8B);
    }

    private class_1735 slotAt(double mouseX, double mouseY) {
        for (class_1735 slot : field_2797.field_7761) {
            int sx = field_2776 + slot.x, sy = field_2800 + slot.y;
            if (slot.method_7682() && mouseX >= sx - 1 && mouseX < sx + 17 && mouseY >= sy - 1 && mouseY < sy + 17) return slot;
        }
        return null;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xA0101010);
        method_2389(context, delta, mouseX, mouseY);
        class_1735 hovered = slotAt(mouseX, mouseY);
        for (class_1735 slot : field_2797.field_7761) {
            if (!slot.method_7682()) continue;
            context.drawItem(slot.method_7677(), field_2776 + slot.x, field_2800 + slot.y);
            if (slot == hovered) context.method_25294(field_2776 + slot.x, field_2800 + slot.y, field_2776 + slot.x + 16, field_2800 + slot.y + 16, 0x80FFFFFF);
        }
        context.drawItem(field_2797.getCursorStack(), mouseX - 8, mouseY - 8);
        if (hovered != null && hovered.method_7681() && field_2797.getCursorStack().method_7960())
            context.drawTooltip(field_22793, hovered.method_7677().getTooltip(), mouseX, mouseY);
    }

    protected boolean method_2381(double mouseX, double mouseY, int left, int top, int button) {
        return mouseX < left || mouseY < top || mouseX >= left + backgroundWidth || mouseY >= top + backgroundHeight;
    }

    /** A click on a slot (or outside the window) picks up or puts down, on the client and then on the server. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        class_1735 slot = slotAt(mouseX, mouseY);
        int index = slot != null ? slot.id : method_2381(mouseX, mouseY, field_2776, field_2800, button) ? -999 : -1;
        // Shift is a flag set by a LEFT_SHIFT press and cleared by the next click, where Minecraft
        // checks whether either shift key is held at the moment of the click.
        class_1713 action = shift && slot != null ? class_1713.field_7794 : class_1713.PICKUP;
        shift = false;
        if (index == -1) return false;
        field_2797.method_7593(index, button, action, client.field_1724);
        client.getConnection().toServer.add(new Connection.Action(p -> p.currentScreenHandler.method_7593(index, button, action, p)));
        return true;
    }

    @Override
    public boolean keyPressed(int key) {
        // The key is fixed to E here, where Minecraft closes the screen on whatever key the
        // inventory binding uses.
        if (key == GLFW.GLFW_KEY_E) {
            method_25419();
            return true;
        }
        if (key == GLFW.GLFW_KEY_LEFT_SHIFT) shift = true;
        return super.keyPressed(key);
    }
}
