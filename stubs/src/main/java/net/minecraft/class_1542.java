// Stand-in for Minecraft 1.21.1: ItemEntity (falls, is picked up by a player it touches, despawns after 5 minutes).
package net.minecraft;

public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;
    private int pickupDelay;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.ITEM, world);
        method_5814(x, y, z);
        resetPosition();
        this.stack = stack;
        pickupDelay = 10;
    }

    public class_1799 method_6983() {
        return stack;
    }

    public void setPickupDelay(int ticks) {
        pickupDelay = ticks;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (world.method_8608()) return;
        if (pickupDelay > 0) pickupDelay--;
        class_243 v = method_18798();
        move(v);
        v = method_18798();
        method_18800(v.field_1352 * (onGround ? 0.55 : 0.98), hasNoGravity() ? 0 : (v.field_1351 - 0.04) * 0.98, v.field_1350 * (onGround ? 0.55 : 0.98));
        if (pickupDelay == 0) {
            for (class_3222 player : world.method_8390(class_3222.class, method_5829().method_1009(1.0, 0.5, 1.0), p -> p.method_5805() && !p.isSpectator())) {
                player.method_31548().method_7394(stack);
                if (stack.method_7960()) {
                    method_31472();
                    return;
                }
            }
        }
        if (field_6012 >= 6000 || stack.method_7960()) method_31472();
    }

    /**
     * Registers no tracked data; Minecraft tracks the stack here so clients see it.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        // Only the stack is saved and read back; Minecraft also keeps age, pickup delay, health
        // and owner.
        stack = class_1799.fromNbt(nbt.getCompound("Item"));
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        if (!stack.method_7960()) nbt.method_10566("Item", stack.toNbt());
    }
}
