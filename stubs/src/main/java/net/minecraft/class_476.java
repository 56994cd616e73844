// Stand-in for Minecraft 1.21.1: GenericContainerScreen (a chest's 27 slots with the player's inventory below); closing it tells the
// server, which gives back the stack held on the cursor.
package net.minecraft;

import net.minecraft.server.Connection;

public class class_476 extends class_465<class_1707> {
    public class_476(class_1707 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        backgroundHeight = 168;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        drawPanel(context);
        context.method_51439(field_22793, title, field_2776 + 8, field_2800 + 6, 0x404040, false);
        context.method_51439(field_22793, class_2561.method_43471("container.inventory"), field_2776 + 8, field_2800 + 74, 0x404040, false);
    }

    @Override
    public void removed() {
        if (client.getConnection() == null) return;
        client.field_1724.currentScreenHandler = client.field_1724.field_7498;
        client.getConnection().toServer.add(new Connection.Action(class_3222::closeHandledScreen));
    }
}
