/*
 * A GeckoLib-animated hostile mob that spawns on its own terms or through the colossus's summon.
 * Each attack sets a tracked counter to 16. Every tick lowers that counter, and the animation
 * controller reads it to choose the attack or idle animation; isAttacking exposes the same check.
 * The tick override also emits ambient particles on the client, and death emits a particle burst
 * in a server world.
 */
package fr.renlaren.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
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
 * Gardien Arcanique : monstre hostile qui frappe au contact, aussi invoque
 * par l'{@link ArcaneColossusEntity}.
 */
public class ArcaneGuardianEntity extends class_1588 implements GeoEntity {
    private static final RawAnimation IDLE =
            RawAnimation.begin().thenLoop("animation.arcane_guardian.idle");
    private static final RawAnimation ATTACK =
            RawAnimation.begin().thenPlay("animation.arcane_guardian.attack");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Ticks left in the attack animation: 16 after each attack, counting down to 0. Tracked, so
     * the client's controller sees the server's count.
     */
    private static final class_2940<Integer> ATTACK_ANIMATION =
            class_2945.method_12791(ArcaneGuardianEntity.class, class_2943.field_13327);

    public ArcaneGuardianEntity(class_1299<? extends ArcaneGuardianEntity> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Same seven attribute keys as the colossus with smaller values, e.g. 44 against 260 for the
     * first.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 44.0)
                .method_26868(class_5134.field_23719, 0.26)
                .method_26868(class_5134.field_23721, 6.0)
                .method_26868(class_5134.field_23724, 8.0)
                .method_26868(class_5134.field_23717, 28.0)
                .method_26868(class_5134.field_23718, 0.6)
                .method_26868(class_5134.field_47761, 1.0);
    }

    /**
     * An extra priority-1 goal runs ahead of the melee goal. Unlike the colossus, the melee goal
     * is built with false as its third argument.
     */
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.0, false));
        this.field_6201.method_6277(6, new class_1394(this, 0.8));
        this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 14.0F));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Counts down one per tick from 16, so the attack animation is selected for 16 ticks after
        // each attack.
        int attackAnimation = this.field_6011.method_12789(ATTACK_ANIMATION);
        if (attackAnimation > 0) {
            this.field_6011.method_12778(ATTACK_ANIMATION, attackAnimation - 1);
        }
        // petites particules arcaniques
        if (method_37908().method_8608() && this.field_5974.method_43048(4) == 0) {
            method_37908().method_8406(class_2398.field_11207,
                    method_23317() + (this.field_5974.method_43058() - 0.5) * 1.4,
                    method_23318() + 0.9 + this.field_5974.method_43058() * 0.8,
                    method_23321() + (this.field_5974.method_43058() - 0.5) * 1.4,
                    0.0, -0.02, 0.0);
        }
    }

    @Override
    public boolean method_6121(class_1297 target) {
        // Set before super, so the animation starts whether or not the hit lands; a new attack
        // restarts the count at 16.
        this.field_6011.method_12778(ATTACK_ANIMATION, 16);
        return super.method_6121(target);
    }

    @Override
    public boolean method_5679(class_1282 source) {
        // Two damage-type checks return true before the superclass is consulted; the colossus
        // checks these two plus two more.
        if (source.method_49708(class_8111.field_42340)
                || source.method_49708(class_8111.field_42345)) {
            return true;
        }
        return super.method_5679(source);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // The counter starts at 0, so a new guardian shows idle until it first attacks.
        builder.method_56912(ATTACK_ANIMATION, 0);
    }

    @Override public boolean method_5810() { return false; }

    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        return false;
    }

    @Override
    protected class_3414 method_5994() { return class_3417.field_26980; }
    @Override
    protected class_3414 method_6011(class_1282 source) { return class_3417.field_26979; }
    @Override
    protected class_3414 method_6002() { return class_3417.field_26942; }

    @Override
    public void method_6078(class_1282 source) {
        // Sixty particles burst only in a server world, and super still runs afterwards in every
        // case.
        if (method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_11207, method_23317(), method_23318() + 1.0, method_23321(),
                    60, 0.6, 0.8, 0.6, 0.25);
        }
        super.method_6078(source);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The attack animation is chosen while the counter is positive, otherwise idle; 5 is the
        // transition length passed to the controller.
        controllers.add(new AnimationController<>(this, "main", 5, state -> {
            if (this.field_6011.method_12789(ATTACK_ANIMATION) > 0) {
                return state.setAndContinue(ATTACK);
            }
            return state.setAndContinue(IDLE);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /** Vrai tant que l'animation d'attaque est en cours. */
    public boolean isAttacking(class_1309 ignored) {
        return this.field_6011.method_12789(ATTACK_ANIMATION) > 0;
    }
}
