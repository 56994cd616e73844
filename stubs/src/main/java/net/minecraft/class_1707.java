// Stand-in for Minecraft 1.21.1: GenericContainerScreenHandler (a chest's 27 slots above the player's inventory; shift-click moves
// between them).
package net.minecraft;

public class class_1707 extends class_1703 {
    /**
     * Always three rows here, with no type. Minecraft's handler takes a row count and checks the
     * inventory's size against it.
     */
    public class_1707(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(null, syncId);
        for (int i = 0; i < 3; i++) for (int j = 0; j < 9; j++) method_7621(new class_1735(inventory, j + i * 9, 8 + j * 18, 18 + i * 18));
        for (int i = 0; i < 3; i++) for (int j = 0; j < 9; j++) method_7621(new class_1735(playerInventory, j + (i + 1) * 9, 8 + j * 18, 85 + i * 18));
        for (int i = 0; i < 9; i++) method_7621(new class_1735(playerInventory, i, 8 + i * 18, 143));
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 before = stack.method_7972();
        if (!(index < 27 ? method_7616(stack, 27, 63, true) : method_7616(stack, 0, 27, false))) return class_1799.field_8037;
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        return before;
    }
}
