/*
 * A grappling projectile that spawns 0.15 below a point taken from its owner. It moves itself each
 * tick, with drag and gravity, until it hits a block. It then anchors there and, on the server,
 * pulls its owner toward that point every tick. Before anything else in the tick, the server
 * removes the hook if the owner is missing or dead, it is older than 240 ticks, or it is over 42
 * blocks away. The pull removes it once the owner is within 2.2 blocks. Anchored state and age are
 * saved and loaded alongside the projectile's owner data.
 */
package fr.renlaren.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1675;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2945;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;

/**
 * Crochet d'accroche : projectile qui s'ancre sur un bloc, tire son
 * proprietaire vers le point d'ancrage, puis disparait a l'arrivee, par
 * distance ou par duree.
 */
public class GrappleHookEntity extends class_1676 {
    private static final double MAX_ROPE = 42.0;             // distance max proprietaire-crochet
    private static final int MAX_AGE = 240;                  // 12 s de duree de vie
    private static final double PULL = 0.62;                 // force du tir vers l'ancrage
    private static final double RELEASE_DISTANCE = 2.2;      // decroche a l'arrivee

    /**
     * Set by the block-hit handler or by loading. Once true, flyForward stops running and
     * pullOwner runs instead.
     */
    private boolean anchored;
    /**
     * Incremented every tick. Only the server compares it with MAX_AGE.
     */
    private int ticksAlive;

    public GrappleHookEntity(class_1299<? extends GrappleHookEntity> type, class_1937 world) {
        super(type, world);
    }

    public GrappleHookEntity(class_1937 world, class_1657 owner) {
        this(ModEntities.GRAPPLE_HOOK, world);
        method_7432(owner);
        method_33574(owner.method_33571().method_1023(0.0, 0.15, 0.0));
    }

    public boolean isAnchored() {
        return this.anchored;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        this.ticksAlive++;

        class_1657 owner = getOwnerPlayer();
        // Only the server removes an invalid hook; the client carries on with the rest of the
        // tick.
        if (!method_37908().method_8608() && !isStillValid(owner)) {
            method_31472();
            return;
        }

        if (method_37908().method_8608()) {
            spawnHookParticles();
        }

        // An anchored hook returns before flyForward, so it never moves again.
        if (this.anchored) {
            if (!method_37908().method_8608() && owner != null) {
                pullOwner(owner);
            }
            return;
        }

        flyForward();
    }

    /** Avance + collisions manuelles. */
    private void flyForward() {
        // Raycasts along the current velocity using method_26958 as the entity filter, so the
        // owner is skipped. Any result other than a miss goes to the collision handler.
        class_239 hit = class_1675.method_49997(this, this::method_26958);
        if (hit.method_17783() != class_239.class_240.field_1333) {
            method_7488(hit);
            // If the handler anchored or removed the hook, it stops here instead of moving past
            // the hit point.
            if (this.anchored || method_31481()) return;
        }
        class_243 velocity = method_18798();
        method_5814(method_23317() + velocity.field_1352,
                method_23318() + velocity.field_1351,
                method_23321() + velocity.field_1350);
        // The position moves by the old velocity first, then drag and gravity apply. For example,
        // (1, 0, 0) becomes (0.99, −0.035, 0) for the next tick.
        method_18799(velocity.method_1021(0.99).method_1023(0.0, 0.035, 0.0));
    }

    /** Tir continu du proprietaire vers l'ancrage. */
    private void pullOwner(class_1657 owner) {
        class_243 toHook = method_19538().method_1020(owner.method_19538());
        double distance = toHook.method_1033();
        if (distance < RELEASE_DISTANCE) {
            method_31472();   // arrive, on decroche proprement
            return;
        }
        class_243 pull = toHook.method_1029().method_1021(PULL);
        // Keeps 72% of the owner's velocity, adds the 0.62 pull and a 0.075 lift. An owner at rest
        // 10 blocks along +x at the same height gets (0.62, 0.075, 0).
        owner.method_18799(owner.method_18798().method_1021(0.72).method_1019(pull)
                .method_1031(0.0, 0.075, 0.0));
        owner.field_6037 = true;
        owner.field_6017 = 0.0F;
    }

    private boolean isStillValid(class_1657 owner) {
        if (owner == null || !owner.method_5805()) return false;
        // The test is strictly greater, so the hook survives the tick where ticksAlive reaches 240
        // and is removed when it reaches 241.
        if (this.ticksAlive > MAX_AGE) return false;
        // Measured every tick, whether flying or anchored; exactly 42 blocks still counts as
        // valid.
        return method_19538().method_1022(owner.method_19538()) <= MAX_ROPE;
    }

    @Override
    protected void method_24920(class_3965 hit) {
        super.method_24920(hit);
        // After super, anchoring zeroes velocity, stops gravity and snaps to the exact hit
        // location, so pullOwner aims at the impact point.
        this.anchored = true;
        method_18799(class_243.field_1353);
        method_5875(true);   // ne tombe plus une fois ancre
        method_33574(hit.method_17784());
        if (!method_37908().method_8608()) {
            method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                    class_3417.field_24063, class_3419.field_15248, 1.0F, 1.4F);
        }
    }

    @Override
    protected boolean method_26958(class_1297 entity) {
        // Excludes the owner from entity hits, so the shooter can never be struck by their own
        // hook.
        return super.method_26958(entity) && entity != method_24921();
    }

    private void spawnHookParticles() {
        // An anchored hook emits one particle type on a 1-in-4 draw; a flying hook emits another
        // type every client tick.
        if (this.anchored) {
            if (this.field_5974.method_43048(4) == 0) {
                method_37908().method_8406(class_2398.field_11205,
                        method_23317(), method_23318(), method_23321(), 0.0, 0.0, 0.0);
            }
        } else {
            method_37908().method_8406(class_2398.field_11251,
                    method_23317(), method_23318(), method_23321(), 0.0, 0.0, 0.0);
        }
    }

    public class_1657 getOwnerPlayer() {
        // Null when there is no owner or it is not a player, which makes the server remove the
        // hook on its next validity check.
        return method_24921() instanceof class_1657 player ? player : null;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        // The projectile's own data (its owner) first, then both fields, so a reloaded hook keeps
        // its owner, its anchored state and its age limit.
        super.method_5749(nbt);
        this.anchored = nbt.method_10577("Anchored");
        this.ticksAlive = nbt.method_10550("TicksAlive");
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        // Mirrors the loader: super first, then the same two keys the loader reads.
        super.method_5652(nbt);
        nbt.method_10556("Anchored", this.anchored);
        nbt.method_10569("TicksAlive", this.ticksAlive);
    }
}
