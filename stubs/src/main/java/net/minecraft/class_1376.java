// Stand-in for Minecraft 1.21.1: LookAroundGoal (turns the head to a random side for a moment).
package net.minecraft;

import java.util.EnumSet;

public class class_1376 extends class_1352 {
    private final class_1308 mob;
    private int time;

    public class_1376(class_1308 mob) {
        this.mob = mob;
        setControls(EnumSet.of(Control.MOVE, Control.LOOK));
    }

    @Override
    public boolean canStart() {
        return mob.field_5974.method_43057() < 0.02F;
    }

    @Override
    public boolean shouldContinue() {
        return time > 0;
    }

    @Override
    public void start() {
        time = 20 + mob.field_5974.method_43048(20);
        // Head yaw is set once at start; Minecraft turns it through the look control each tick.
        mob.field_6241 = mob.field_5974.method_43057() * 360.0F - 180.0F;
    }

    @Override
    public void tick() {
        time--;
    }
}
