// Stand-in for Minecraft 1.21.1: SwimGoal (keeps the mob afloat; the flat world holds no water to swim in).
package net.minecraft;

import java.util.EnumSet;

public class class_1347 extends class_1352 {
    private final class_1308 mob;

    public class_1347(class_1308 mob) {
        this.mob = mob;
        setControls(EnumSet.of(Control.JUMP));
    }

    @Override
    public boolean canStart() {
        return mob.method_37908().method_8320(mob.method_24515()).method_51176();
    }

    @Override
    public void tick() {
        mob.method_18800(mob.method_18798().field_1352, 0.04, mob.method_18798().field_1350);
    }
}
