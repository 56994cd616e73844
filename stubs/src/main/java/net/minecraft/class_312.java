// Stand-in for Minecraft 1.21.1: Mouse (the wheel: to the open screen, else through the hotbar).
package net.minecraft;

public class class_312 {
    private final class_310 client;

    public class_312(class_310 client) {
        this.client = client;
    }

    private void method_1598(long window, double horizontal, double vertical) {
        if (client.field_1755 != null) {
            client.field_1755.mouseScrolled(0, 0, horizontal, vertical);
        } else if (client.field_1724 != null && vertical != 0) {
            class_1661 inventory = client.field_1724.method_31548();
            inventory.field_7545 = Math.floorMod(inventory.field_7545 - (int) Math.signum(vertical), 9);
        }
    }

    /** A wheel turn from the player's input. */
    public void scroll(double amount) {
        method_1598(client.method_22683().method_4490(), 0, amount);
    }
}
