// Stand-in for Minecraft 1.21.1: RevengeGoal (targets whoever last hurt the mob).
package net.minecraft;

import java.util.EnumSet;

public class class_1399 extends class_1352 {
    private final class_1308 mob;
    private final Class<?>[] noRevengeTypes;

    public class_1399(class_1308 mob, Class<?>... noRevengeTypes) {
        this.mob = mob;
        this.noRevengeTypes = noRevengeTypes;
        setControls(EnumSet.of(Control.TARGET));
    }

    @Override
    public boolean canStart() {
        class_1309 attacker = mob.getAttacker();
        if (attacker == null || !attacker.method_5805() || attacker == mob.method_5968()) return false;
        if (attacker instanceof class_1657 player && player.method_7337()) return false;
        for (Class<?> type : noRevengeTypes) if (type.isInstance(attacker)) return false;
        return true;
    }

    @Override
    public boolean shouldContinue() {
        // Ends right after start, leaving the target set; Minecraft's version keeps running while
        // the target stays valid.
        return false;
    }

    @Override
    public void start() {
        mob.method_5980(mob.getAttacker());
    }
}
