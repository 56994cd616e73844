/*
 * A GeckoLib-animated boss mob with a boss bar, a fixed attribute set and melee and targeting
 * goals. Its update override keeps the bar in step with health and records its first position as
 * an anchor. With no target and more than 26 blocks from the anchor, it walks back. It also counts
 * down two tracked animation counters. Below half health it enrages once and then summons
 * guardians every 160 updates. Melee hits and the enrage both call shockwave. The animation
 * controller reads the same tracked counters to pick the summon, slam or idle animation.
 */
package fr.renlaren.entity;

import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8111;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Colosse Arcanique : boss avec barre de boss, ancre a son point d'apparition.
 * <p>
 * Ses frappes declenchent une onde de choc ; sous la moitie de sa vie il
 * s'enrage et invoque periodiquement des {@link ArcaneGuardianEntity}.
 */
public class ArcaneColossusEntity extends class_1588 implements GeoEntity {
    private static final RawAnimation IDLE =
            RawAnimation.begin().thenLoop("animation.arcane_colossus.idle");
    private static final RawAnimation SLAM =
            RawAnimation.begin().thenPlay("animation.arcane_colossus.slam");
    private static final RawAnimation SUMMON =
            RawAnimation.begin().thenPlay("animation.arcane_colossus.summon");

    /**
     * Also the starting value of summonCooldown, which only counts down while enraged. The enrage
     * update already takes it to 159, so the first recurring summon comes 159 updates after that
     * tick.
     */
    private static final int SUMMON_INTERVAL = 160;   // 8 s entre invocations
    /**
     * Victims must be no farther than this from the boss. The query box is twice this wide, so the
     * distance check later drops entities in its corners.
     */
    private static final double SHOCKWAVE_RADIUS = 7.0;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final class_3213 bossBar =
            new class_3213(method_5476(),
                    class_1259.class_1260.field_5780,
                    class_1259.class_1261.field_5796);

    /**
     * Null until the first update stores the current position. No save code in this class writes
     * it, so after a reload the anchor is taken afresh from wherever the boss stands.
     */
    private class_243 anchor;
    /**
     * Only checked when the boss has no target, so a chasing boss can stray farther than this.
     */
    private static final double LEASH = 26.0;

    /** Animation counters, tracked so the client's controller sees the server's counts. */
    private static final class_2940<Integer> SLAM_ANIMATION =
            class_2945.method_12791(ArcaneColossusEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> SUMMON_ANIMATION =
            class_2945.method_12791(ArcaneColossusEntity.class, class_2943.field_13327);
    private int summonCooldown = SUMMON_INTERVAL;
    /**
     * Set once and never cleared, so healing back above half health does not leave phase two.
     */
    private boolean enraged;

    public ArcaneColossusEntity(class_1299<? extends ArcaneColossusEntity> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 250;   // XP eleve : boss
        this.bossBar.method_5406(true);
    }

    /**
     * Extends the hostile-mob defaults with seven values. ArcaneGuardianEntity uses the same seven
     * keys with lower values.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 260.0)
                .method_26868(class_5134.field_23719, 0.23)
                .method_26868(class_5134.field_23721, 11.0)
                .method_26868(class_5134.field_23724, 12.0)
                .method_26868(class_5134.field_23717, 40.0)
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_47761, 1.5);
    }

    /**
     * Movement goals sit at priorities 2 and 6 to 8, and the targeting goals at 1 and 2 in a
     * separate selector.
     */
    protected void method_5959() {
        this.field_6201.method_6277(2, new class_1366(this, 1.0, true));
        this.field_6201.method_6277(6, new class_1394(this, 0.7, 0.0F));
        this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 24.0F));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    protected void method_5958() {
        super.method_5958();

        // barre de boss + ancrage : sans cible, revient vers son point d'apparition
        this.bossBar.method_5408(method_6032() / method_6063());
        if (this.anchor == null) {
            this.anchor = method_19538();
        }
        // The navigation call is repeated on every update while the boss both lacks a target and
        // is beyond LEASH.
        if (method_5968() == null && method_19538().method_1022(this.anchor) > LEASH) {
            method_5942().method_6337(this.anchor.field_1352, this.anchor.field_1351,
                    this.anchor.field_1350, 1.0);
        }

        // minuteries des animations
        int slamAnimation = this.field_6011.method_12789(SLAM_ANIMATION);
        int summonAnimation = this.field_6011.method_12789(SUMMON_ANIMATION);
        if (slamAnimation > 0) this.field_6011.method_12778(SLAM_ANIMATION, slamAnimation - 1);
        if (summonAnimation > 0) this.field_6011.method_12778(SUMMON_ANIMATION, summonAnimation - 1);

        // phase 2 : enrage a 50 %
        if (!this.enraged && method_6032() < method_6063() * 0.5F) {
            this.enraged = true;
            this.bossBar.method_5416(class_1259.class_1260.field_5783);
            onEnrage();
        }

        // phase 2 : invocation recurrente
        if (this.enraged && --this.summonCooldown <= 0) {
            this.summonCooldown = SUMMON_INTERVAL;
            summonGuardians();
        }
    }

    // --- capacites ---

    private void onEnrage() {
        // Outside a server world this returns at once, so the sound, particles and 6-damage
        // shockwave happen only server-side.
        if (!(method_37908() instanceof class_3218 world)) return;
        // Because the controller checks the summon counter before slam, setting it to 32 overrides
        // any slam in progress.
        this.field_6011.method_12778(SUMMON_ANIMATION, 32);
        world.method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_38075, class_3419.field_15251, 4.0F, 0.6F);
        world.method_14199(class_2398.field_22246, method_23317(), method_23318() + 2.0, method_23321(),
                120, 2.0, 2.0, 2.0, 0.4);
        shockwave(6.0F);
    }

    private void summonGuardians() {
        if (!(method_37908() instanceof class_3218 world)) return;
        this.field_6011.method_12778(SUMMON_ANIMATION, 32);
        world.method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_14703, class_3419.field_15251, 3.0F, 0.7F);
        // Two guardians per call. When the create call returns null, that guardian is skipped, so
        // fewer may appear.
        for (int i = 0; i < 2; i++) {
            ArcaneGuardianEntity guardian =
                    ModEntities.ARCANE_GUARDIAN.method_5883(world);
            if (guardian == null) continue;
            // Places each guardian on a circle of radius 4 around the boss at its height. For
            // example, angle 0 gives an offset of +4 on x and 0 on z.
            double angle = this.field_5974.method_43058() * Math.PI * 2.0;
            guardian.method_5808(method_23317() + Math.cos(angle) * 4.0, method_23318(),
                    method_23321() + Math.sin(angle) * 4.0,
                    this.field_5974.method_43057() * 360.0F, 0.0F);
            // The guardian is initialized, then handed the boss's current target (possibly null),
            // and only then added to the world.
            guardian.method_5943(world, world.method_8404(guardian.method_24515()),
                    class_3730.field_16471, null);
            guardian.method_5980(method_5968());
            world.method_8649(guardian);
        }
    }

    /** Onde de choc repoussante : degats de zone et projection des entites proches. */
    @SuppressWarnings("deprecation")
    private void shockwave(float damage) {
        if (!(method_37908() instanceof class_3218 world)) return;
        class_238 zone = class_238.method_30048(method_19538(),
                SHOCKWAVE_RADIUS * 2.0, 6.0, SHOCKWAVE_RADIUS * 2.0);
        var targets = world.method_8333(this, zone,
                e -> e instanceof class_1309 && e.method_5805()
                        && !(e instanceof ArcaneGuardianEntity));
        for (class_1297 victim : targets) {
            class_243 away = victim.method_19538().method_1020(method_19538());
            double distance = away.method_1033();
            // Skips entities in the box corners beyond the radius, and any entity sitting exactly
            // at the centre, where there is no direction to push along.
            if (distance > SHOCKWAVE_RADIUS || distance < 0.0001) continue;
            victim.method_5643(method_48923().method_48812(this), damage);
            // Replaces the victim's velocity with the unit direction away from the boss times 1.1,
            // plus 0.55 upward. A victim 3 blocks along +x at the same height gets (1.1, 0.55, 0).
            victim.method_18799(away.method_1029().method_1021(1.1).method_1031(0.0, 0.55, 0.0));
            victim.field_6037 = true;
        }
        // anneaux de particules
        for (int ring = 1; ring <= 7; ring++) {
            double radius = ring * 1.0;
            for (int i = 0; i < 24; i++) {
                double a = Math.PI * 2.0 * i / 24.0;
                world.method_14199(class_2398.field_11207,
                        method_23317() + Math.cos(a) * radius, method_23318() + 0.3,
                        method_23321() + Math.sin(a) * radius, 1, 0.0, 0.02, 0.0, 0.0);
            }
        }
    }

    @Override
    public boolean method_6121(class_1297 target) {
        // The slam counter is set before the attack resolves, so the animation plays on misses
        // too. Only a successful hit triggers the 4-damage shockwave, which can strike the target
        // again if it is within range.
        this.field_6011.method_12778(SLAM_ANIMATION, 24);
        boolean hit = super.method_6121(target);
        if (hit) shockwave(4.0F);   // la frappe propulse les voisins
        return hit;
    }

    @Override
    public boolean method_5679(class_1282 source) {
        // Four damage-type checks return true before the superclass is consulted; the guardian
        // checks only the first two of these.
        if (source.method_49708(class_8111.field_42340)
                || source.method_49708(class_8111.field_42345)
                || source.method_49708(class_8111.field_42341)
                || source.method_49708(class_8111.field_42342)) return true;
        return super.method_5679(source);
    }

    @Override
    public void method_6078(class_1282 source) {
        // Death particles and sound are produced only in a server world, before the superclass
        // death handling runs.
        if (method_37908() instanceof class_3218 world) {
            world.method_14199(class_2398.field_11207, method_23317(), method_23318() + 2.0, method_23321(),
                    250, 1.6, 2.4, 1.6, 0.5);
            world.method_43128(null, method_23317(), method_23318(), method_23321(),
                    class_3417.field_14773, class_3419.field_15251, 3.0F, 1.4F);
        }
        super.method_6078(source);
    }

    // --- boss bar + immunites ---

    @Override public void method_5837(class_3222 player) { super.method_5837(player); this.bossBar.method_14088(player); }
    /**
     * These two overrides forward the player to the boss bar after the superclass call. They must
     * stay paired so the bar's player set matches.
     */
    @Override public void method_5742(class_3222 player) { super.method_5742(player); this.bossBar.method_14089(player); }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // Both counters start at 0, so a freshly spawned boss shows the idle animation.
        builder.method_56912(SLAM_ANIMATION, 0).method_56912(SUMMON_ANIMATION, 0);
    }

    @Override public boolean method_5810() { return false; }
    @Override public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) { return false; }
    @Override public boolean method_5822(boolean allowVehicles) { return false; }

    @Override
    protected class_3414 method_5994() { return class_3417.field_38060; }
    @Override
    protected class_3414 method_6011(class_1282 source) { return class_3417.field_28973; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The counters are re-read on each evaluation: summon takes precedence over slam, and idle
        // is the fallback. The 6 is the transition length given to the controller.
        controllers.add(new AnimationController<>(this, "main", 6, state -> {
            if (this.field_6011.method_12789(SUMMON_ANIMATION) > 0) return state.setAndContinue(SUMMON);
            if (this.field_6011.method_12789(SLAM_ANIMATION) > 0) return state.setAndContinue(SLAM);
            return state.setAndContinue(IDLE);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
