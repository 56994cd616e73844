// Stand-in for Minecraft 1.21.1: LookAtEntityGoal (watches the nearest entity of a class in range for a while).
package net.minecraft;

import java.util.EnumSet;

public class class_1361 extends class_1352 {
    private final class_1308 mob;
    private final Class<? extends class_1309> targetType;
    private final float range;
    private class_1297 target;
    private int time;

    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range) {
        this.mob = mob;
        this.targetType = targetType;
        this.range = range;
        setControls(EnumSet.of(Control.LOOK));
    }

    @Override
    public boolean canStart() {
        if (mob.field_5974.method_43057() >= 0.02F) return false;
        target = mob.method_37908().method_8390(targetType, mob.method_5829().method_1014(range), e -> e != mob).stream()
                .min(java.util.Comparator.comparingDouble(e -> e.method_19538().method_1025(mob.method_19538()))).orElse(null);
        return target != null;
    }

    @Override
    public boolean shouldContinue() {
        // Does not end when the target leaves range, unlike Minecraft, which also stops once it is
        // farther than the range.
        return target != null && target.method_5805() && time > 0;
    }

    @Override
    public void start() {
        time = 40 + mob.field_5974.method_43048(40);
    }

    @Override
    public void tick() {
        time--;
        lookAt(mob, target.method_19538());
    }
}
