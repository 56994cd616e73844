package fr.renlaren.spell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Rendu serveur des effets de sort en particules vanilla, et planificateur
 * de tâches en ticks pour étaler un effet dans le temps.
 */
public final class SpellFx {
    private SpellFx() {}

    /**
     * Static and shared by every world. A task stays here until it runs or clear() is called.
     * These are plain ArrayLists, so schedule and tick must be used from one thread.
     */
    private static final List<Task> TASKS = new ArrayList<>();
    /**
     * Collects tasks added since the last tick, so an action that schedules more work never
     * touches TASKS while it is being iterated.
     */
    private static final List<Task> PENDING = new ArrayList<>();

    private static final class Task {
        private final Runnable action;
        private int delay;

        private Task(Runnable action, int delay) {
            this.action = action;
            this.delay = delay;
        }
    }

    /** Exécute {@code action} dans {@code delay} ticks. */
    public static void schedule(int delay, Runnable action) {
        // Delay counts tick() calls: 1 runs on the next call, and 0 or a negative delay also runs
        // on the next call, since the check is --delay <= 0.
        PENDING.add(new Task(action, delay));
    }

    public static void clear() {
        // Queued actions are dropped without running.
        TASKS.clear();
        PENDING.clear();
    }

    /** Fait avancer d'un tick les tâches, y compris celles planifiées depuis le dernier tick. */
    public static void tick(MinecraftServer server) {
        // Pending tasks join before the decrement. A task scheduled from inside an action
        // therefore gets its first decrement on the following call.
        TASKS.addAll(PENDING);
        PENDING.clear();
        Iterator<Task> it = TASKS.iterator();
        while (it.hasNext()) {
            Task t = it.next();
            if (--t.delay <= 0) {
                t.action.run();
                it.remove();
            }
        }
    }

    /** Anneau horizontal de particules, rayon explicite. */
    public static void ring(class_3218 world, class_243 c, double radius, int points, class_2394 particle) {
        for (int i = 0; i < points; i++) {
            // Points are spaced 2π/points apart. Zero points draws nothing.
            double angle = 2 * Math.PI * i / points;
            spawn(world, particle, c.field_1352 + Math.cos(angle) * radius, c.field_1351,
                    c.field_1350 + Math.sin(angle) * radius);
        }
    }

    /** Anneau vertical de particules, dans le plan Y-Z. */
    public static void verticalRing(class_3218 world, class_243 c, double radius, int points, class_2394 particle) {
        for (int i = 0; i < points; i++) {
            double angle = 2 * Math.PI * i / points;
            spawn(world, particle, c.field_1352, c.field_1351 + Math.sin(angle) * radius,
                    c.field_1350 + Math.cos(angle) * radius);
        }
    }

    /** Trait continu de particules entre deux points, espacées d'environ {@code spacing}. */
    public static void beam(class_3218 world, class_243 a, class_243 b, double spacing, class_2394 particle) {
        class_243 delta = b.method_1020(a);
        // Truncated, but at least 1. The loop is inclusive, so both ends get a particle: 4 blocks
        // at spacing 0.3 gives 13 steps and 14 particles.
        int steps = Math.max(1, (int) (delta.method_1033() / spacing));
        for (int i = 0; i <= steps; i++) {
            class_243 p = a.method_1019(delta.method_1021((double) i / steps));
            spawn(world, particle, p.field_1352, p.field_1351, p.field_1350);
        }
    }

    /** Hélice montante : {@code turns} tours sur {@code height} blocs. */
    public static void helix(class_3218 world, class_243 base, double radius, double height, int points,
                             double turns, class_2394 particle) {
        for (int i = 0; i < points; i++) {
            // t stops at (points−1)/points, so the top particle sits just below base + height.
            double t = (double) i / points;
            double angle = t * turns * Math.PI * 2;
            spawn(world, particle, base.field_1352 + Math.cos(angle) * radius, base.field_1351 + t * height,
                    base.field_1350 + Math.sin(angle) * radius);
        }
    }

    /** Sphère de particules (répartition de Fibonacci). */
    public static void sphere(class_3218 world, class_243 c, double radius, int points, class_2394 particle) {
        // The golden angle, about 2.4 radians between consecutive points.
        double golden = Math.PI * (3.0 - Math.sqrt(5.0));
        for (int i = 0; i < points; i++) {
            // y runs from 1 at i = 0 down to −1 at the last point. This needs at least two points.
            double y = 1.0 - (double) i / (points - 1) * 2.0;
            // max() keeps rounding near the poles from producing a negative root.
            double r = Math.sqrt(Math.max(0.0, 1.0 - y * y));
            double theta = golden * i;
            spawn(world, particle, c.field_1352 + Math.cos(theta) * r * radius, c.field_1351 + y * radius,
                    c.field_1350 + Math.sin(theta) * r * radius);
        }
    }

    /** Éclatement : {@code count} particules dispersées dans le rayon donné. */
    public static void burst(class_3218 world, class_2394 particle, class_243 c, int count, double spread, double speed) {
        // spread is used for all three axes.
        world.method_14199(particle, c.field_1352, c.field_1351, c.field_1350, count, spread, spread, spread, speed);
    }

    private static void spawn(class_3218 world, class_2394 particle, double x, double y, double z) {
        // Count 1 with zero offset and zero speed places the particle exactly at the given point.
        world.method_14199(particle, x, y, z, 1, 0, 0, 0, 0);
    }
}
