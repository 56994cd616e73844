// Stand-in for Minecraft 1.21.1: the lightning bolt (strikes once: damage and fire around it, then fades).
package net.minecraft.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2945;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class LightningEntity extends class_1297 {
    public LightningEntity(class_1299<? extends LightningEntity> type, class_1937 world) {
        super(type, world);
        field_5960 = true;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().method_8608()) return;
        if (field_6012 == 1) {
            method_37908().method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_14865, class_3419.field_15251, 10000.0F, 0.8F);
            class_238 zone = new class_238(method_19538(), method_19538()).method_1009(3.0, 6.0, 3.0);
            // Entities are hit directly here, without their own lightning reaction, and no blocks
            // catch fire, unlike the game's bolt.
            for (class_1297 e : method_37908().method_8333(this, zone, class_1297::method_5805)) {
                e.method_5639(8.0F);
                e.method_5643(method_48923().lightning(), 5.0F);
            }
        }
        if (field_6012 >= 8) method_31472();
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }
}
