// Stand-in for Minecraft 1.21.1: EntityNavigation (walks straight toward its target over the ground).
package net.minecraft;

public class class_1408 {
    private final class_1308 mob;
    private class_243 target;
    private double speed;

    public class_1408(class_1308 mob) {
        this.mob = mob;
    }

    /**
     * Always succeeds and ignores y and obstacles; Minecraft finds a path and returns false when
     * none exists.
     */
    public boolean method_6337(double x, double y, double z, double speed) {
        this.target = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean isIdle() {
        return target == null;
    }

    public void stop() {
        target = null;
    }

    public void tick() {
        if (target == null) return;
        double dx = target.field_1352 - mob.method_23317(), dz = target.field_1350 - mob.method_23321();
        if (dx * dx + dz * dz < 0.25) {
            target = null;
            return;
        }
        mob.walk(dx, dz, speed * mob.method_45325(class_5134.field_23719));
    }
}
