// Stand-in for Minecraft 1.21.1: MeleeAttackGoal (chases the target and hits it when in reach, every 20 ticks).
package net.minecraft;

import java.util.EnumSet;

public class class_1366 extends class_1352 {
    private final class_1308 mob;
    private final double speed;
    private int cooldown;

    /**
     * pauseWhenMobIdle is ignored here; in Minecraft, when it is false the goal ends once
     * navigation goes idle.
     */
    public class_1366(class_1308 mob, double speed, boolean pauseWhenMobIdle) {
        this.mob = mob;
        this.speed = speed;
        setControls(EnumSet.of(Control.MOVE, Control.LOOK));
    }

    @Override
    public boolean canStart() {
        class_1309 target = mob.method_5968();
        return target != null && target.method_5805();
    }

    @Override
    public void stop() {
        mob.method_5942().stop();
    }

    @Override
    public void tick() {
        class_1309 target = mob.method_5968();
        if (target == null) return;
        lookAt(mob, target.method_19538());
        mob.method_5942().method_6337(target.method_23317(), target.method_23318(), target.method_23321(), speed);
        cooldown = Math.max(cooldown - 1, 0);
        double reach = mob.getWidth() / 2 + target.getWidth() / 2 + 0.83;
        class_243 d = target.method_19538().method_1020(mob.method_19538());
        boolean inReach = d.method_37267() <= reach && d.field_1351 < mob.method_17682() && -d.field_1351 < target.method_17682();
        if (inReach && cooldown <= 0) {
            cooldown = 20;
            mob.method_6121(target);
        }
    }
}
