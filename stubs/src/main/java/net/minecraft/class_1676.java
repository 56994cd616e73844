// Stand-in for Minecraft 1.21.1: ProjectileEntity.
package net.minecraft;

import java.util.UUID;

public abstract class class_1676 extends class_1297 {
    private UUID ownerUuid;
    private class_1297 owner;

    public class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    public void method_7432(class_1297 owner) {
        this.owner = owner;
        this.ownerUuid = owner == null ? null : owner.method_5667();
    }

    public class_1297 method_24921() {
        if (owner != null && !owner.method_31481()) return owner;
        if (ownerUuid == null || world == null) return null;
        for (class_1297 e : world.entities()) if (ownerUuid.equals(e.method_5667()) && !e.method_31481()) return owner = e;
        return null;
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        // The owner is read and written as a UUID string here. Minecraft stores it as an int array
        // through putUuid.
        if (nbt.method_10545("Owner")) ownerUuid = UUID.fromString(nbt.getString("Owner"));
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        if (ownerUuid != null) nbt.putString("Owner", ownerUuid.toString());
    }

    protected void method_7488(class_239 hit) {
        // Entity hits are dropped here. Minecraft also passes them on to onEntityHit.
        if (hit instanceof class_3965 block) method_24920(block);
    }

    protected void method_24920(class_3965 hit) {
    }

    protected boolean method_26958(class_1297 entity) {
        return entity.canHit() && entity.method_5805();
    }
}
