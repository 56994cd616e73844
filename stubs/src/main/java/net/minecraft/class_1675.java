// Stand-in for Minecraft 1.21.1: ProjectileUtil (what a projectile meets on this tick's path).
package net.minecraft;

import java.util.function.Predicate;

public final class class_1675 {
    private class_1675() {
    }

    public static class_239 method_49997(class_1297 projectile, Predicate<class_1297> predicate) {
        class_243 from = projectile.method_19538(), to = from.method_1019(projectile.method_18798());
        class_3965 block = projectile.method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, projectile));
        class_243 end = block.method_17783() == class_239.class_240.field_1333 ? to : block.method_17784();
        class_239 best = block;
        double bestT = 2;
        class_238 sweep = projectile.method_5829().stretch(end.method_1020(from)).method_1014(1.0);
        for (class_1297 e : projectile.method_37908().method_8333(projectile, sweep, predicate)) {
            double t = e.method_5829().method_1014(0.3).clip(from, end);
            if (t >= 0 && t < bestT) {
                bestT = t;
                best = new class_3966(e, from.method_35590(end, t));
            }
        }
        return best;
    }
}
