package fr.renlaren.entity;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2945;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Trou noir arcanique : singularite qui aspire les entites voisines vers
 * son centre puis s'effondre en une explosion.
 * <p>
 * Les entites tout pres du centre subissent des degats toutes les 5 ticks.
 */
public class BlackHoleEntity extends class_1297 {
    /** Duree de vie totale avant l'effondrement final. */
    public static final int LIFETIME = 320;

    /**
     * Pull reach. The query box is 2 * RADIUS on each side, and the distance test trims it to a
     * sphere.
     */
    private static final double RADIUS = 14.0;
    private static final double PULL_STRENGTH = 1.15;
    private static final double EVENT_HORIZON = 1.8;   // distance en deca de laquelle les degats s'appliquent
    private static final float TICK_DAMAGE = 3.0F;

    private int ticksAlive;

    public BlackHoleEntity(class_1299<? extends BlackHoleEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;   // traverse les blocs
        method_5875(true);        // pas de gravite : tient en l'air
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Counted on both sides, but only the server pulls, damages and collapses.
        this.ticksAlive++;

        if (method_37908().method_8608()) {
            spawnVortex();
            return;
        }

        // Played only on the first server tick. A hole restored from NBT with a higher count stays
        // silent.
        if (this.ticksAlive == 1) {
            method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                    class_3417.field_14879, class_3419.field_15251, 2.0F, 0.35F);
        }

        pullEntities();

        // Uses >= so a saved count at or past LIFETIME still collapses on the next tick.
        if (this.ticksAlive >= LIFETIME) {
            collapse();
        }
    }

    /** Aspire les entites proches vers le centre (degats aux plus proches). */
    private void pullEntities() {
        class_243 center = method_19538();
        class_238 zone = class_238.method_30048(center, RADIUS * 2, RADIUS * 2, RADIUS * 2);
        List<class_1297> targets = method_37908().method_8333(this, zone,
                e -> !(e instanceof BlackHoleEntity) && e.method_5805());
        for (class_1297 target : targets) {
            class_243 toCenter = center.method_1020(target.method_19538());
            double distance = toCenter.method_1033();
            if (distance > RADIUS || distance < 0.0001) continue;
            // attraction avec falloff quadratique, plus forte proche du centre
            double falloff = 1.0 - (distance / RADIUS);
            double strength = PULL_STRENGTH * falloff * falloff / Math.max(distance, 0.8);
            class_243 pull = toCenter.method_1029().method_1021(strength);
            // Added to the current velocity, so the pull builds up over consecutive ticks.
            target.method_18799(target.method_18798().method_1019(pull));
            target.field_6037 = true;
            target.field_6017 = 0.0F;
            // Damage only on ticks where ticksAlive is a multiple of 5: up to 3 per 5 ticks inside
            // 1.8 blocks.
            if (distance < EVENT_HORIZON && ticksAlive % 5 == 0) {
                target.method_5643(method_48923().method_48831(), TICK_DAMAGE);
            }
        }
    }

    private void collapse() {
        method_37908().method_8437(this, method_23317(), method_23318(), method_23321(),
                3.5F, class_1937.class_7867.field_40888);
        method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_15152.comp_349(), class_3419.field_15251, 3.0F, 0.5F);
        // Removed last, after the explosion and sound have used this entity and its position.
        method_31472();
    }

    private void spawnVortex() {
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        // Only the age is saved, so a reloaded hole resumes its countdown to collapse.
        this.ticksAlive = nbt.method_10550("TicksAlive");
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10569("TicksAlive", this.ticksAlive);
    }
}
