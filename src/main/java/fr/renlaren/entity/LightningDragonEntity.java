/*
 * Drives a lightning dragon from an origin toward a fixed target point. create picks a starting
 * heading angled off the straight line. Each server-side method_5773 then turns that heading by a
 * bounded amount toward the target plus a sine weave, moves SPEED blocks, hits nearby living
 * entities once each, and detonates once at the target. The trail is filled on both sides so
 * sampleTrail can return points behind the head along the recent path. Only startPos, targetPos
 * and detonated go to NBT; heading, trail and struck start over after loading.
 */
package fr.renlaren.entity;

import fr.renlaren.spell.SpellFx;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Dragon de foudre : serpente vers la cible en virage borne, frappe les creatures qu'il croise,
 * puis explose a l'arrivee (ou a la fin du vol).
 */
public class LightningDragonEntity extends class_1297 implements GeoEntity {
    /** Duree max du vol avant la detonation. */
    public static final int TRAVEL_TICKS = 52;
    /** Duree totale de vie. */
    public static final int LIFETIME = 78;

    /**
     * Blocks moved per update along heading; over TRAVEL_TICKS of 52 that is at most about 37.4
     * blocks before the flight timer forces detonation.
     */
    private static final double SPEED = 0.72;
    /**
     * Largest heading change per update, enforced by turnToward; a 180 degree reversal needs about
     * 28 updates.
     */
    private static final double MAX_TURN = Math.toRadians(6.5);
    /**
     * Weight of the sideways weave added to the unit direction in steer; the vertical weave uses
     * half of it.
     */
    private static final double WEAVE = 0.55;
    /**
     * Below this distance the weave fades linearly: at 7 blocks from the target it is scaled by
     * 0.5, and from 14 blocks out it is at full strength.
     */
    private static final double COMMIT_RANGE = 14.0;
    /**
     * Detonation triggers on the first update where the dragon is closer than this to targetPos.
     */
    private static final double STRIKE_RANGE = 2.5;
    private static final double PATH_AMPLITUDE = 2.4;
    private static final double PATH_WAVES = 1.3;
    private static final double AIM_WEIGHT = 0.72;
    /** Degats au contact du dragon. */
    private static final float CONTACT_DAMAGE = 8.0f;

    private static final RawAnimation SWIM = RawAnimation.begin().thenLoop("animation.lightning_dragon.swim");
    private static final RawAnimation ROAR = RawAnimation.begin().thenPlay("animation.lightning_dragon.roar");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Ids from method_5628 of entities already hit; strikeNearby relies on Set.add returning false
     * to skip repeats, and the set is never cleared.
     */
    private final Set<Integer> struck = new HashSet<>();
    /** Trajectoire recente (positions des derniers ticks, plus ancien -> plus recent). */
    private final List<class_243> trail = new ArrayList<>();
    /**
     * Cap on trail entries; at one entry per update the trail spans the last 96 updates, dropping
     * the oldest first.
     */
    private static final int TRAIL_LENGTH = 96;
    /** Direction de marche courante (unitaire). */
    private class_243 heading = class_243.field_1353;
    private class_243 startPos = class_243.field_1353;
    private class_243 targetPos = class_243.field_1353;
    /**
     * Guards detonate so it runs once, and is saved to NBT so a reloaded dragon does not explode
     * again.
     */
    private boolean detonated;

    public LightningDragonEntity(class_1299<? extends LightningDragonEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
        this.method_5875(true);
    }

    /**
     * If target equals origin (squared length at most 1e-6) the direction falls back to straight
     * down; if the direction is vertical its cross product with up vanishes and the side axis
     * falls back to +X.
     */
    public static LightningDragonEntity create(class_1937 world, class_243 origin, class_243 target) {
        LightningDragonEntity dragon = new LightningDragonEntity(ModEntities.LIGHTNING_DRAGON, world);
        dragon.method_33574(origin);
        dragon.startPos = origin;
        dragon.targetPos = target;
        class_243 dir = target.method_1020(origin);
        dir = dir.method_1027() > 1e-6 ? dir.method_1029() : new class_243(0, -1, 0);
        // Cap initial decale sur le cote de la ligne droite : le dragon part en arc.
        class_243 side = dir.method_1036(new class_243(0, 1, 0));
        side = side.method_1027() > 1e-6 ? side.method_1029() : new class_243(1, 0, 0);
        // For a horizontal dir, forward and side are perpendicular unit vectors, so 0.6 and 0.8
        // give length 1 (0.36 + 0.64) and a heading about 53 degrees off the target line.
        dragon.heading = dir.method_1021(0.6).method_1019(side.method_1021(0.8)).method_1029();
        dragon.applyRotation(dragon.heading);
        return dragon;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Recorded before the client return so both sides build the trail that sampleTrail reads;
        // on the server this is the position before this update's move.
        trail.add(this.method_19538());
        if (trail.size() > TRAIL_LENGTH) trail.remove(0);
        if (this.method_37908().method_8608()) return; // trajectoire = serveur
        steer();
        class_3218 sw = (class_3218) this.method_37908();
        strikeNearby(sw);
        // Visuel de marche : etincelles tous les 2 ticks.
        if (this.field_6012 % 2 == 0) {
            SpellFx.burst(sw, class_2398.field_29644, this.method_19538(), 4, 0.7, 0.3);
        }
        // IMPACT : detone a l'arrivee sur la cible ou a la fin du vol.
        boolean reached = this.method_19538().method_1022(targetPos) < STRIKE_RANGE;
        // After detonation the dragon keeps steering and can still hit entities until LIFETIME, at
        // most 26 updates later when the timer triggered it.
        if (!detonated && (reached || this.field_6012 >= TRAVEL_TICKS)) {
            detonate(sw);
        }
        if (this.field_6012 >= LIFETIME) this.method_31472();
    }

    /** Oriente le cap vers la cible (virage borne + tissage serpentin) puis avance d'un pas. */
    private void steer() {
        class_243 toTarget = targetPos.method_1020(this.method_19538());
        double distance = toTarget.method_1033();
        // Returns without moving when already on the target, which also avoids the division below.
        if (distance < 1e-3) return;
        class_243 desired = toTarget.method_1021(1.0 / distance);
        // Tissage autour de la ligne droite vers la cible, amorti a l'approche.
        double flourish = class_3532.method_15350(distance / COMMIT_RANGE, 0.0, 1.0);
        class_243 side = desired.method_1036(new class_243(0, 1, 0));
        // side is near zero when desired is vertical; the weave is then skipped and desired stays
        // the plain direction.
        if (side.method_1027() > 1e-6) {
            side = side.method_1029();
            // up is perpendicular to both side and desired, giving a second weave axis.
            class_243 up = side.method_1036(desired);
            // Phase grows 0.22 radians per update, so the sideways sine repeats about every 28.6
            // updates; the vertical one runs at 0.7 of that rate with a 1.1 offset so the two do
            // not line up.
            double phase = this.field_6012 * 0.22;
            desired = desired
                    .method_1019(side.method_1021(Math.sin(phase) * WEAVE * flourish))
                    .method_1019(up.method_1021(Math.sin(phase * 0.7 + 1.1) * WEAVE * 0.5 * flourish))
                    .method_1029();
        }
        // Bounding the turn makes the dragon swing wide instead of snapping onto desired; the move
        // below uses the new heading.
        heading = turnToward(heading, desired, MAX_TURN);
        this.method_33574(this.method_19538().method_1019(heading.method_1021(SPEED)));
        applyRotation(heading);
    }

    /** Tourne le cap vers desired d'au plus maxRadians par tick. */
    private static class_243 turnToward(class_243 current, class_243 desired, double maxRadians) {
        // A near-zero current, as heading is after loading, takes desired outright.
        if (current.method_1027() < 1e-6) return desired;
        // Clamping keeps acos defined when rounding pushes the dot product just outside -1..1.
        double dot = class_3532.method_15350(current.method_1029().method_1026(desired), -1.0, 1.0);
        double angle = Math.acos(dot);
        if (angle <= maxRadians) return desired;
        double t = maxRadians / angle;
        // Linear blend then renormalize: at an angle of 13 degrees, t = 0.5 and the result is the
        // bisector, exactly 6.5 degrees from each.
        return current.method_1021(1.0 - t).method_1019(desired.method_1021(t)).method_1029();
    }

    /** Point de la trajectoire recente a {@code distance} derriere la tete (le plus ancien point
     *  si la trace est plus courte). */
    public class_243 sampleTrail(double distance) {
        // Before any entry exists, the current position is returned.
        if (trail.isEmpty()) return this.method_19538();
        if (distance <= 0) return trail.get(trail.size() - 1);
        double remaining = distance;
        // Walks newest to oldest, spending remaining along each segment; with entries 0.72 apart
        // and distance 1.0, the newest segment is used up and the next is interpolated at 0.28 /
        // 0.72, about 0.39.
        for (int i = trail.size() - 1; i > 0; i--) {
            class_243 here = trail.get(i), before = trail.get(i - 1);
            double seg = here.method_1022(before);
            // Skips segments where the dragon did not move, which also avoids dividing by zero.
            if (seg < 1e-6) continue;
            if (remaining <= seg) return here.method_35590(before, remaining / seg);
            remaining -= seg;
        }
        // A distance longer than the whole trail clamps to the oldest point.
        return trail.get(0);
    }

    /** Art oriente dans son sens de vol : l'yaw suit l'axe horizontal, le pitch leve/baisse. */
    private void applyRotation(class_243 heading) {
        // method_15349 gets z then x here: a +Z heading gives 90 - 90 = 0 yaw, a -X heading gives
        // 180 - 90 = 90.
        float yaw = (float) (class_3532.method_15349(heading.field_1350, heading.field_1352) * 180.0 / Math.PI) - 90f;
        double horizontal = Math.sqrt(heading.field_1352 * heading.field_1352 + heading.field_1350 * heading.field_1350);
        // Negated so a rising heading gives negative pitch; straight up gives -90.
        float pitch = (float) -(class_3532.method_15349(heading.field_1351, horizontal) * 180.0 / Math.PI);
        this.method_36456(yaw);
        this.method_36457(pitch);
        // The same angles go into field_5982 and field_6004 so both stored copies agree.
        this.field_5982 = yaw;
        this.field_6004 = pitch;
    }

    private void strikeNearby(class_3218 world) {
        class_238 box = class_238.method_30048(this.method_19538(), 5.0, 5.0, 5.0);
        // The dragon is passed as the excluded entity; the filter keeps class_1309 instances that
        // pass method_5805.
        List<class_1297> nearby = world.method_8333(this, box,
                e -> e instanceof class_1309 && e.method_5805());
        for (class_1297 hit : nearby) {
            if (!struck.add(hit.method_5628())) continue; // un seul contact par entite
            hit.method_5643(this.method_48923().method_48831(), CONTACT_DAMAGE);
            // Repousse la victime loin du dragon, un peu vers le haut.
            hit.method_18799(hit.method_19538().method_1020(this.method_19538()).method_1029().method_1021(0.8)
                    .method_1031(0.0, 0.4, 0.0));
            // The push is a unit vector away from the dragon scaled to 0.8, plus 0.4 upward.
            hit.field_6037 = true;
        }
    }

    /** L'IMPACT : explosion, tonnerre et gerbe d'etincelles sur la cible. */
    private void detonate(class_3218 world) {
        // Set first so the guard in method_5773 sees it; the blast centres on targetPos rather
        // than on the dragon, so a timed-out flight still strikes the target point.
        detonated = true;
        class_243 point = targetPos;
        world.method_8437(this, point.field_1352, point.field_1351, point.field_1350, 2.5f,
                class_1937.class_7867.field_40888);
        // Volume 3.0 and pitch 0.7; the null first argument leaves out no player.
        world.method_43128(null, point.field_1352, point.field_1351, point.field_1350, class_3417.field_14865,
                class_3419.field_15251, 3.0f, 0.7f);
        SpellFx.burst(world, class_2398.field_29644, point, 140, 1.8, 1.4);
    }

    /**
     * The body controller loops SWIM with a 4-tick blend; the roar controller plays ROAR while age
     * is under 24, then falls back to SWIM.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "body", 4,
                state -> state.setAndContinue(SWIM)));
        controllers.add(new AnimationController<>(this, "roar", 0,
                state -> this.field_6012 < 24 ? state.setAndContinue(ROAR) : state.setAndContinue(SWIM)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Registers no tracked values, so targetPos, heading and detonated exist only where they are
     * set or loaded.
     */
    @Override protected void method_5693(class_2945.class_9222 builder) {}
    @Override protected void method_5749(class_2487 nbt) {
        // StartX alone decides whether both positions are read; without it they keep their
        // defaults, and Detonated reads false when absent.
        if (nbt.method_10545("StartX")) {
            startPos = new class_243(nbt.method_10574("StartX"), nbt.method_10574("StartY"), nbt.method_10574("StartZ"));
            targetPos = new class_243(nbt.method_10574("TargetX"), nbt.method_10574("TargetY"), nbt.method_10574("TargetZ"));
        }
        detonated = nbt.method_10577("Detonated");
    }
    @Override protected void method_5652(class_2487 nbt) {
        // Each vector is stored as three doubles under keys that method_5749 must match.
        nbt.method_10549("StartX", startPos.field_1352); nbt.method_10549("StartY", startPos.field_1351); nbt.method_10549("StartZ", startPos.field_1350);
        nbt.method_10549("TargetX", targetPos.field_1352); nbt.method_10549("TargetY", targetPos.field_1351); nbt.method_10549("TargetZ", targetPos.field_1350);
        nbt.method_10556("Detonated", detonated);
    }
}
