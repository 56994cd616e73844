// Stand-in for Minecraft 1.21.1: WanderAroundFarGoal (now and then walks to a random spot up to 10 blocks away).
package net.minecraft;

import java.util.EnumSet;

public class class_1394 extends class_1352 {
    private final class_1308 mob;
    private final double speed;

    public class_1394(class_1308 mob, double speed) {
        this(mob, speed, 0.001F);
    }

    /**
     * probability is ignored; Minecraft uses it to choose how often a far wander target is picked.
     */
    public class_1394(class_1308 mob, double speed, float probability) {
        this.mob = mob;
        this.speed = speed;
        setControls(EnumSet.of(Control.MOVE));
    }

    @Override
    public boolean canStart() {
        return mob.method_5942().isIdle() && mob.method_5968() == null && mob.field_5974.method_43048(120) == 0;
    }

    @Override
    public boolean shouldContinue() {
        return !mob.method_5942().isIdle();
    }

    @Override
    public void start() {
        double x = mob.method_23317() + mob.field_5974.method_43048(21) - 10, z = mob.method_23321() + mob.field_5974.method_43048(21) - 10;
        mob.method_5942().method_6337(x, mob.method_23318(), z, speed);
    }
}
