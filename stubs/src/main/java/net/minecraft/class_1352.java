// Stand-in for Minecraft 1.21.1: Goal (a mob behaviour holding some controls while it runs).
package net.minecraft;

import java.util.EnumSet;

public abstract class class_1352 {
    public enum Control { MOVE, LOOK, JUMP, TARGET }

    private final EnumSet<Control> controls = EnumSet.noneOf(Control.class);

    protected void setControls(EnumSet<Control> controls) {
        this.controls.clear();
        this.controls.addAll(controls);
    }

    public EnumSet<Control> getControls() {
        return controls;
    }

    public abstract boolean canStart();

    public boolean shouldContinue() {
        return canStart();
    }

    public void start() {
    }

    public void stop() {
    }

    public void tick() {
    }

    /** Turns the mob's head and body toward a point. */
    protected static void lookAt(class_1308 mob, class_243 at) {
        double dx = at.field_1352 - mob.method_23317(), dz = at.field_1350 - mob.method_23321();
        if (dx * dx + dz * dz < 1e-6) return;
        float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        mob.field_6241 = yaw;
        mob.field_6283 = yaw;
        mob.method_36456(yaw);
    }
}
