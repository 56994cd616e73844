// Stand-in for Minecraft 1.21.1: ActiveTargetGoal (every 10 ticks, targets the nearest entity of a class within follow range).
package net.minecraft;

import java.util.Comparator;
import java.util.EnumSet;

public class class_1400<T extends class_1309> extends class_1352 {
    private final class_1308 mob;
    private final Class<T> targetClass;

    /**
     * checkVisibility is ignored, so targets are found through walls; in Minecraft, true requires
     * line of sight.
     */
    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
        this.mob = mob;
        this.targetClass = targetClass;
        setControls(EnumSet.of(Control.TARGET));
    }

    private boolean valid(class_1309 e) {
        return e != mob && e.method_5805() && !(e instanceof class_1657 p && (p.method_7337() || p.isSpectator()));
    }

    @Override
    public boolean canStart() {
        if (mob.method_5968() != null || mob.field_5974.method_43048(10) != 0) return false;
        double range = mob.method_45325(class_5134.field_23717);
        T found = mob.method_37908().method_8390(targetClass, mob.method_5829().method_1009(range, 4.0, range), this::valid).stream()
                .filter(e -> e.method_19538().method_1022(mob.method_19538()) <= range)
                .min(Comparator.comparingDouble(e -> e.method_19538().method_1025(mob.method_19538()))).orElse(null);
        if (found != null) mob.method_5980(found);
        return found != null;
    }

    @Override
    public boolean shouldContinue() {
        class_1309 target = mob.method_5968();
        return target != null && valid(target) && target.method_19538().method_1022(mob.method_19538()) <= mob.method_45325(class_5134.field_23717);
    }

    @Override
    public void stop() {
        mob.method_5980(null);
    }
}
