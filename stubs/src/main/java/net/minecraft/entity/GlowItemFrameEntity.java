// Stand-in for Minecraft 1.21.1: the glow item frame (hangs in place holding one item).
package net.minecraft.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2945;

public class GlowItemFrameEntity extends class_1297 {
    private class_1799 held = class_1799.field_8037;

    public GlowItemFrameEntity(class_1299<? extends GlowItemFrameEntity> type, class_1937 world) {
        super(type, world);
        field_5960 = true;
        method_5875(true);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        held = class_1799.fromNbt(nbt.getCompound("Item"));
    }

    /**
     * Only the item is saved here; the game also saves facing, rotation and drop chance.
     */
    @Override
    protected void method_5652(class_2487 nbt) {
        if (!held.method_7960()) nbt.method_10566("Item", held.toNbt());
    }
}
