package fr.renlaren.spell;

import fr.renlaren.entity.JudgmentEntity;
import fr.renlaren.entity.LightningDragonEntity;
import fr.renlaren.entity.RiftEntity;
import fr.renlaren.entity.SpellCircleEntity;
import fr.renlaren.network.SpellAnimPayload;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_5743;

import org.joml.Vector3f;

/**
 * The eight runes, with their mana cost and cooldown.
 *
 *  - Mineurs: LIGHTNING, BLINK, FROST.
 *  - Majeurs: SHOCKWAVE, AEGIS, RIFT.
 *  - Ultimes: DRAGON, JUDGMENT.
 *
 * Targeting: {@link #isSelfCentered()} = the power hits the caster's
 * surroundings — FROST and SHOCKWAVE. The aimed runes take a reach-capped aim
 * point that stops at the first block hit.
 */
public enum Spell {

    /**
     * Arguments run id, nature, rank, cooldown, mana cost, so LIGHTNING has cooldown 60 and costs
     * 22 mana. Declaration order is the deck order for next() and byIndex(), so reordering changes
     * which rune an index selects.
     */
    LIGHTNING("lightning", SpellNature.ORAGE, SpellRank.MINEUR, 60, 22),
    BLINK("blink", SpellNature.ARCANE, SpellRank.MINEUR, 30, 12),
    FROST("frost", SpellNature.GIVRE, SpellRank.MINEUR, 80, 28),
    SHOCKWAVE("shockwave", SpellNature.FORCE, SpellRank.MAJEUR, 70, 26),
    DRAGON("dragon", SpellNature.ORAGE, SpellRank.ULTIME, 160, 75),
    AEGIS("aegis", SpellNature.LUMIERE, SpellRank.MAJEUR, 120, 34),
    RIFT("rift", SpellNature.ARCANE, SpellRank.MAJEUR, 200, 60),
    JUDGMENT("judgment", SpellNature.LUMIERE, SpellRank.ULTIME, 240, 70);

    /** Reach-capped target range. */
    private static final double REACH = 40.0;

    /**
     * One instance is shared by every glow() call.
     */
    private static final Vector3f WHITE = new Vector3f(1.0F, 1.0F, 1.0F);

    /** Max mobs decorated with frost particles so a swarm never stalls the server. */
    private static final int MAX_DECORATED_TARGETS = 8;

    private final String id;
    private final SpellNature nature;
    private final SpellRank rank;
    private final int cooldown;
    private final int manaCost;

    Spell(String id, SpellNature nature, SpellRank rank, int cooldown, int manaCost) {
        this.id = id;
        this.nature = nature;
        this.rank = rank;
        this.cooldown = cooldown;
        this.manaCost = manaCost;
    }

    public SpellRank rank() { return rank; }

    public SpellNature nature() { return nature; }

    public Vector3f deep() { return nature.deep(); }

    public int getManaCost() {
        return manaCost;
    }

    public String id() {
        return id;
    }

    /**
     * FROST gives "spell.arcage.frost", so the id strings double as language keys.
     */
    public String getTranslationKey() {
        return "spell.arcage." + id;
    }

    public class_124 getColor() {
        return nature.colour();
    }

    public int getCooldown() {
        return cooldown;
    }

    /** Frost and shockwave are centred on the caster. */
    public boolean isSelfCentered() {
        // This also picks the ground-circle size in castAura and whether the upright sigil is
        // drawn.
        return this == FROST || this == SHOCKWAVE;
    }

    /** The brightest colour of the rune. */
    public Vector3f rgb() {
        return nature.bright();
    }

    /** Dust version of the rune, for the spell effects. */
    public class_2390 dust(float scale) {
        return new class_2390(nature.bright(), scale);
    }

    /** A coloured glowing core for the beams and the explosions. */
    public class_5743 glow(float scale) {
        return new class_5743(nature.bright(), WHITE, scale);
    }

    /** Next rune in the deck, wrapping around. */
    public Spell next() {
        Spell[] all = values();
        // Wraps from JUDGMENT back to LIGHTNING.
        return all[(ordinal() + 1) % all.length];
    }

    /** Rune at an index, wrapped into range. */
    public static Spell byIndex(int index) {
        Spell[] all = values();
        // floorMod keeps negatives in range: -1 gives JUDGMENT and 8 gives LIGHTNING.
        return all[Math.floorMod(index, all.length)];
    }

    /**
     * Casts the spell. Server only: does nothing on a client world.
     */
    public void cast(class_1937 world, class_1657 user) {
        if (!(world instanceof class_3218)) return;
        class_3218 serverWorld = (class_3218) world;

        // Every rune first draws its circle around the caster.
        castAura(serverWorld, user);

        // The aura above is spawned before the rune runs, so for BLINK its circle marks the
        // departure point, not the arrival.
        switch (this) {
            case LIGHTNING: castLightning(serverWorld, user); break;
            case BLINK: castBlink(serverWorld, user); break;
            case FROST: castFrost(serverWorld, user); break;
            case SHOCKWAVE: castShockwave(serverWorld, user); break;
            case DRAGON: castDragon(serverWorld, user); break;
            case AEGIS: castAegis(serverWorld, user); break;
            case RIFT: castRift(serverWorld, user); break;
            case JUDGMENT: castJudgment(serverWorld, user); break;
        }
    }

    /**
     * The ritual every cast owns: a {@link SpellCircleEntity} at the caster's
     * feet and, for aimed runes, a small upright sigil beside the caster's hand.
     */
    private void castAura(class_3218 world, class_1657 user) {
        class_243 feet = user.method_19538();
        // Self-centred runes get a wide ground circle, aimed runes a small one.
        float ground = isSelfCentered() ? 1.55F : 0.4F;
        world.method_8649(SpellCircleEntity.create(world, feet, this, ground));

        // The upright sigil sits ahead of the eyes, offset to the right and
        // slightly lowered, facing the caster's yaw.
        if (!isSelfCentered()) {
            class_243 ahead = user.method_5828(1.0F);
            // Look × world up points to the caster's right: looking along +Z gives -X. Looking
            // straight up or down makes this cross product zero.
            class_243 right = ahead.method_1036(new class_243(0.0, 1.0, 0.0)).method_1029();
            // The sigil sits at the eyes + 1.5 ahead + 0.75 right − 0.55 down.
            class_243 aboveHead = user.method_33571().method_1019(ahead.method_1021(1.5))
                    .method_1019(right.method_1021(0.75)).method_1023(0.0, 0.55, 0.0);
            world.method_8649(SpellCircleEntity.createUpright(
                    world, aboveHead, this, 0.22F, user.method_36454()));
        }

        world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                class_3417.field_14891, class_3419.field_15248, 0.7F, 1.7F);
    }

    /** LIGHTNING — a real bolt at the reachable aim point, preceded by a beam from the hand. */
    private void castLightning(class_3218 world, class_1657 user) {
        // The aim point is fixed at cast time, and every delayed step below reuses it even if the
        // caster turns.
        class_243 target = raycast(world, user);
        class_243 from = user.method_33571().method_1023(0.0, 0.25, 0.0);

        // The beam travels from the hand to the target in four segments.
        for (int i = 0; i < 4; i++) {
            final int step = i;
            // Segment i appears on tick 2 + i and covers fractions i/4 to (i+1)/4, so the beam
            // reaches the target on tick 5, one tick before the bolt.
            SpellFx.schedule(2 + step, () -> {
                class_243 a = from.method_35590(target, step / 4.0);
                class_243 b = from.method_35590(target, (step + 1) / 4.0);
                SpellFx.beam(world, a, b, 0.3, glow(1.2F));
                SpellFx.burst(world, class_2398.field_29644, b, 8, 0.3, 0.5);
            });
        }

        // Then the bolt strikes, with a circle at the impact point.
        SpellFx.schedule(6, () -> {
            class_1297 bolt = class_1299.field_6112.method_5883(world);
            // The factory may yield null. The impact particles and circle are drawn either way.
            if (bolt != null) {
                bolt.method_29495(target);
                world.method_8649(bolt);
            }
            SpellFx.burst(world, class_2398.field_11207, target.method_1031(0.0, 0.5, 0.0), 40, 0.4, 0.9);
            world.method_8649(SpellCircleEntity.create(world, target, this, 1.7F));
        });

        // Widening rings around the impact.
        for (int i = 0; i < 7; i++) {
            final int step = i;
            // One ring per tick from 7 to 13, with radii 0.7 to 5.8 blocks and 22 to 52 points.
            SpellFx.schedule(7 + step, () ->
                    SpellFx.ring(world, target.method_1031(0.0, 0.15, 0.0), 0.7 + step * 0.85, 22 + step * 5, glow(1.4F)));
        }
    }

    /** BLINK — teleports the caster just short of the reachable aim point. */
    private void castBlink(class_3218 world, class_1657 user) {
        class_243 target = raycast(world, user);
        // If you aim at a wall, you stop just before it.
        class_243 dest = target.method_1020(user.method_5828(1.0F).method_1021(0.6));
        // Taken before the teleport below, so the beam starts where the caster stood. The first
        // sound also plays at the departure point for the same reason.
        class_243 origin = user.method_19538().method_1031(0.0, 1.0, 0.0);
        world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                class_3417.field_14879, class_3419.field_15248, 1.0F, 1.2F);

        // Teleport, then a beam from the origin and a flash at the arrival.
        user.method_5859(dest.field_1352, dest.field_1351, dest.field_1350);
        user.field_6017 = 0.0F;
        class_243 d = dest.method_1031(0.0, 1.0, 0.0);
        world.method_8649(SpellCircleEntity.create(world, dest, this, 1.25F));
        SpellFx.schedule(1, () -> {
            SpellFx.beam(world, origin, d, 0.35, glow(1.0F));
            SpellFx.burst(world, class_2398.field_23190, d, 60, 0.5, 0.7);
        });
        // Expanding spheres around the arrival point.
        for (int i = 0; i < 5; i++) {
            final int step = i;
            // Radii 0.5 to 2.7 blocks over ticks 2 to 6.
            SpellFx.schedule(2 + step, () ->
                    SpellFx.sphere(world, d, 0.5 + step * 0.55, 50, glow(1.3F)));
        }
        world.method_43128(null, dest.field_1352, dest.field_1351, dest.field_1350,
                class_3417.field_14879, class_3419.field_15248, 1.0F, 1.2F);
    }

    /** FROST — slows, freezes and damages every living mob around the caster. */
    private void castFrost(class_3218 world, class_1657 user) {
        class_238 box = class_238.method_30048(user.method_19538(), 16, 10, 16);
        List<class_1297> targets = world.method_8333(user, box,
                e -> e instanceof class_1309 && e.method_5805());

        int decorated = 0;
        // Every target is slowed, frozen and damaged. The particle cap below only skips
        // decoration, and its post-increment lets targets 0 to 7 through.
        for (class_1297 entity : targets) {
            class_1309 living = (class_1309) entity;
            living.method_6092(new class_1293(class_1294.field_5909, 140, 4));
            living.method_6092(new class_1293(class_1294.field_5911, 140, 1));
            living.method_32317(300); // freeze
            living.method_5643(user.method_48923().method_48836(), 4.0F);

            // Only the first few targets get particles.
            if (decorated++ >= MAX_DECORATED_TARGETS) continue;
            // Rising rings and falling flakes on the frozen target.
            final class_243 at = entity.method_19538();
            for (int i = 0; i < 6; i++) {
                final int step = i;
                SpellFx.schedule(1 + step, () -> {
                    // Six rings stacked 0.25 apart, climbing to 1.25 blocks over ticks 1 to 6.
                    SpellFx.ring(world, at.method_1031(0.0, 0.25 * step, 0.0), 0.75, 12, glow(1.2F));
                    SpellFx.burst(world, class_2398.field_28013, at.method_1031(0.0, 0.9, 0.0), 6, 0.4, 0.05);
                });
            }
        }

        // The nova widens around the caster.
        class_243 center = user.method_19538().method_1031(0.0, 0.12, 0.0);
        for (int i = 0; i < 10; i++) {
            final int ring = i;
            SpellFx.schedule(1 + ring, () -> {
                // The outer dust ring grows from 1.0 to 8.2 blocks and the inner glow ring from
                // 0.7 to 7.9, over ticks 1 to 10.
                SpellFx.ring(world, center, 1.0 + ring * 0.8, 26 + ring * 4, dust(1.5F));
                SpellFx.ring(world, center, 0.7 + ring * 0.8, 18 + ring * 3, glow(1.0F));
            });
        }

        world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                class_3417.field_15081, class_3419.field_15248, 1.2F, 0.6F);
    }

    /** SHOCKWAVE — blast around the caster: knockback away from the caster + damage. */
    private void castShockwave(class_3218 world, class_1657 user) {
        class_238 box = class_238.method_30048(user.method_19538(), 14, 10, 14);
        List<class_1297> targets = world.method_8333(user, box, class_1297::method_5805);

        for (class_1297 entity : targets) {
            class_243 dir = entity.method_19538().method_1020(user.method_19538());
            double dist = dir.method_1033();
            // An entity on the caster's exact spot has no direction to normalize, so it is left
            // alone.
            if (dist < 1.0e-4) continue;

            // The closer, the harder: 2.4 at 0, 0.36 from 5.95 blocks on, plus an upward bounce.
            double power = 2.4 * (1.0 - Math.min(dist / 7.0, 0.85));
            // Replaces the entity's motion outright with the push plus 0.45 upward. The rift pull
            // works differently and builds on existing motion.
            entity.method_18799(dir.method_1029().method_1021(power).method_1031(0.0, 0.45, 0.0));
            entity.field_6037 = true;

            // Non-living entities are pushed but take no damage.
            if (entity instanceof class_1309) {
                entity.method_5643(user.method_48923().method_48831(), 5.0F);
            }
        }

        // Eight expanding shells from the caster's chest, core first.
        final class_243 o = user.method_19538().method_1031(0.0, 1.0, 0.0);
        for (int i = 0; i < 8; i++) {
            final int ring = i;
            SpellFx.schedule(1 + ring, () -> {
                // Shells grow from 1.0 to 7.65 blocks over ticks 1 to 8. The ring sits 0.9 below
                // the chest, near foot height.
                double radius = 1.0 + ring * 0.95;
                SpellFx.sphere(world, o, radius, 70, dust(1.6F));
                SpellFx.ring(world, o.method_1023(0.0, 0.9, 0.0), radius, 30, glow(1.5F));
                SpellFx.burst(world, class_2398.field_11240, o, 10, radius * 0.4, 0.25);
            });
        }
        world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                class_3417.field_15152.comp_349(), class_3419.field_15248, 1.4F, 1.4F);
    }

    /** DRAGON — summons a storm drake that flies to the reachable aim point. */
    private void castDragon(class_3218 world, class_1657 user) {
        // The drake spawned on tick 8 flies to this cast-time aim point, wherever the caster looks
        // by then.
        class_243 target = raycast(world, user);

        // The drake appears high in the sky, six blocks ahead of the caster's eyes.
        class_243 beast = user.method_33571().method_1019(user.method_5828(1.0F).method_1021(6.0))
                .method_1031(0.0, 15.0, 0.0);
        // The circle marks the spawn point at once, eight ticks before the drake appears.
        world.method_8649(SpellCircleEntity.create(world, beast, this, 2.4F));
        world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                class_3417.field_14671, class_3419.field_15251, 2.5F, 1.35F);
        SpellFx.schedule(8, () -> {
            world.method_8649(LightningDragonEntity.create(world, beast, target));
            world.method_43128(null, beast.field_1352, beast.field_1351, beast.field_1350,
                    class_3417.field_14865, class_3419.field_15251, 2.0F, 1.6F);
        });

        // A circle marks the target later on.
        SpellFx.schedule(60, () ->
                world.method_8649(SpellCircleEntity.create(world, target, this, 2.0F)));
    }

    /** Sends the cast animation to the caster and to every player tracking them. */
    private static void playCastAnimation(class_1657 caster, class_2960 animation) {
        // Only server-side players get the animation. Any other caster skips it silently.
        if (!(caster instanceof class_3222)) return;
        class_3222 player = (class_3222) caster;
        SpellAnimPayload payload = new SpellAnimPayload(player.method_5628(), animation);
        // Sent to the caster directly. The loop below covers the other players tracking them.
        ServerPlayNetworking.send(player, payload);
        for (class_3222 watching : PlayerLookup.tracking(player)) {
            ServerPlayNetworking.send(watching, payload);
        }
    }

    /** JUDGMENT — a divine column planted on the reachable aim point, then the impact. */
    private void castJudgment(class_3218 world, class_1657 user) {
        class_243 target = raycast(world, user);

        playCastAnimation(user, class_2960.method_60655("arcage", "rift_cast"));

        world.method_8649(JudgmentEntity.create(world, target, 2.3F));

        // The seal on the ground.
        SpellCircleEntity circle = SpellCircleEntity.create(world, target.method_1031(0.0, 0.05, 0.0), this, 1.35F);
        world.method_8649(circle);

        // The seal's rings spread while the column builds up.
        for (int i = 0; i < 14; i += 3) {
            // i = 0, 3, 6, 9, 12 gives five rings spreading from 1.0 to 3.64 blocks, all done
            // before the impact on tick 20.
            final int growth = i;
            final double spread = 1.0 + i * 0.22;
            SpellFx.schedule(growth, () ->
                    SpellFx.ring(world, target.method_1031(0.0, 0.12, 0.0), spread, 40, glow(1.4F)));
        }

        // Twenty ticks later, the impact.
        SpellFx.schedule(20, () -> judgmentImpact(world, user, target));

        // This sound plays at the target at cast time, not at impact.
        world.method_43128(null, target.field_1352, target.field_1351, target.field_1350,
                class_3417.field_14891, class_3419.field_15248, 1.6F, 0.7F);
    }

    /** The column falls: damages and ignites living entities within 4.5 blocks. */
    private void judgmentImpact(class_3218 world, class_1657 user, class_243 target) {
        class_238 box = class_238.method_30048(target, 9, 12, 9);
        for (class_1297 entity : world.method_8333(user, box, class_1297::method_5805)) {
            if (!(entity instanceof class_1309)) continue;
            class_1309 living = (class_1309) entity;
            double distance = living.method_19538().method_1022(target);
            // The box reaches beyond this cut-off. Damage falls from 22 at the centre to 11 at 4.5
            // blocks, and never reaches zero here.
            if (distance > 4.5) continue;
            // Brutal at the core, lighter at the edge of the blast.
            float damage = (float) (22.0 * (1.0 - distance / 9.0));
            living.method_5643(user.method_48923().method_48831(), damage);
            living.method_5639(4.0F); // sets them on fire
        }

        // The impact wave spreads out from the target.
        for (int i = 0; i < 6; i++) {
            final int ring = i;
            // Delays 0 and 1 both run on the next tick() (see SpellFx.schedule), so the first two
            // rings appear together. Radii run 1.4 to 8.9.
            SpellFx.schedule(ring, () -> {
                double radius = 1.4 + ring * 1.5;
                SpellFx.ring(world, target.method_1031(0.0, 0.15, 0.0), radius, 60, glow(2.0F));
                SpellFx.burst(world, class_2398.field_11207, target, 24, radius * 0.5, 0.35);
            });
        }
        world.method_43128(null, target.field_1352, target.field_1351, target.field_1350,
                class_3417.field_14865, class_3419.field_15248, 2.0F, 0.85F);
    }

    /**
     * RIFT — a black hole opens near the reachable point: it pulls entities
     * inward for a while, then collapses after 3.5s.
     */
    private void castRift(class_3218 world, class_1657 user) {
        playCastAnimation(user, class_2960.method_60655("arcage", "rift_cast"));
        class_243 target = raycast(world, user);
        // It opens 1.6 blocks short of the aim point, back toward the caster.
        class_243 toward = target.method_1020(user.method_33571());
        // When the aim point sits at the eyes there is no direction to normalize, so a constant
        // vector is used instead.
        class_243 forward = toward.method_1027() < 1.0e-4
                ? class_243.field_1353 : toward.method_1029().method_1021(-1.6);
        class_243 center = target.method_1019(forward).method_1031(0.0, 1.0, 0.0);
        world.method_8649(RiftEntity.create(world, center, 3.3F));

        // A pull every two ticks from tick 16, then the collapse at tick 70.
        for (int tick = RiftEntity.OPEN_TICKS; tick < RiftEntity.COLLAPSE_TICK; tick += 2) {
            // 27 pulses on ticks 16, 18, …, 68. The collapse follows two ticks after the last one.
            SpellFx.schedule(tick, () -> pullIntoRift(world, user, center));
        }
        SpellFx.schedule(RiftEntity.COLLAPSE_TICK, () -> collapseRift(world, user, center));

        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_14703, class_3419.field_15248, 1.5F, 0.55F);
    }

    /** One gravity pulse: 0.34 attraction at the centre, 0 at 9 blocks. */
    private void pullIntoRift(class_3218 world, class_1657 user, class_243 center) {
        // Width 18 matches the 9-block cut-off below. Box corners beyond 9 blocks are dropped by
        // the distance check.
        class_238 box = class_238.method_30048(center, 18, 18, 18); // reach 9
        for (class_1297 entity : world.method_8333(user, box, class_1297::method_5805)) {
            class_243 toward = center.method_1020(entity.method_19538());
            double dist = toward.method_1033();
            if (dist < 0.6 || dist > 9.0) continue; // already swallowed, or untouched
            // The nearest pulled entity, at 0.6 blocks, gets about 0.317; one at 4.5 blocks gets
            // 0.17.
            double strength = 0.34 * (1.0 - dist / 9.0);
            // Adds to the entity's current motion, so successive pulses accumulate.
            entity.method_18799(entity.method_18798().method_1019(toward.method_1029().method_1021(strength)));
            entity.field_6037 = true;
        }
        // Drawn on every pulse, whether or not anything was pulled.
        SpellFx.sphere(world, center, 4.2, 22, glow(1.1F));
    }

    /** The rift collapses: damage proportional to closeness, within 4.5 blocks. */
    private void collapseRift(class_3218 world, class_1657 user, class_243 center) {
        class_238 box = class_238.method_30048(center, 10, 10, 10);
        for (class_1297 entity : world.method_8333(user, box, class_1297::method_5805)) {
            double dist = entity.method_19538().method_1022(center);
            // Damage runs from 16 at the centre to 8 at 4.5 blocks. Non-living entities in range
            // are ignored.
            if (dist > 4.5) continue;
            if (entity instanceof class_1309) {
                float damage = (float) (16.0 * (1.0 - dist / 9.0));
                entity.method_5643(user.method_48923().method_48831(), damage);
                entity.method_18800(0.0, 0.75, 0.0); // thrown upward
                entity.field_6037 = true;
            }
        }
        for (int i = 0; i < 5; i++) {
            final int ring = i;
            // Delays 0 and 1 land on the same tick. Radii run 1.2 to 6.8.
            SpellFx.schedule(ring, () -> SpellFx.sphere(world, center, 1.2 + ring * 1.4, 90, glow(2.0F)));
        }
        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_15152.comp_349(), class_3419.field_15248, 1.6F, 0.6F);
    }

    /** AEGIS — protective effects on the caster, with a shrinking dome of particles. */
    private void castAegis(class_3218 world, class_1657 user) {
        user.method_6092(new class_1293(class_1294.field_5907, 240, 2));
        user.method_6092(new class_1293(class_1294.field_5898, 240, 2));
        user.method_6092(new class_1293(class_1294.field_5918, 240, 0));
        world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                class_3417.field_14931, class_3419.field_15248, 1.0F, 1.6F);
        // The dome closes in around the caster.
        class_243 centre = user.method_19538().method_1031(0.0, 1.0, 0.0);
        for (int i = 0; i < 8; i++) {
            final int layer = i;
            SpellFx.schedule(1 + layer, () -> {
                // Shrinks from 3.2 to 1.66 by layer 7, one layer per tick from 1 to 8.
                double radius = 3.2 - layer * 0.22;
                SpellFx.sphere(world, centre, radius, 60, glow(1.3F));
                SpellFx.ring(world, centre.method_1023(0.0, 0.9, 0.0), radius, 24, dust(1.4F));
            });
        }
        // A few later pulses around the caster's current position.
        for (int i = 0; i < 4; i++) {
            final int hit = i;
            // Reads the caster's position when each pulse fires (ticks 14, 20, 26, 32), so these
            // follow a moving caster while the dome above stays where it was cast.
            SpellFx.schedule(14 + hit * 6, () ->
                    SpellFx.sphere(world, user.method_19538().method_1031(0.0, 1.0, 0.0), 1.6 + hit * 0.1, 40, dust(1.0F)));
        }
    }

    /** Raycast capped at {@link #REACH}: the aim point the power converges on. */
    private static class_243 raycast(class_1937 world, class_1657 user) {
        class_243 start = user.method_33571();
        class_243 end = start.method_1019(user.method_5828(1.0F).method_1021(REACH));
        class_239 hit = world.method_17742(new class_3959(start, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, user));
        // A miss returns the full-reach end point, so aimed runes land up to 40 blocks away in
        // open air.
        return hit.method_17783() == class_239.class_240.field_1333 ? end : hit.method_17784();
    }
}
