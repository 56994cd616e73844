package fr.renlaren.roll;

import fr.renlaren.RenlaRen;
import fr.renlaren.spell.SpellFx;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;

/**
 * Competences actives obtenues par tirage.
 *
 *  - elan        : dash vers l'avant.
 *  - translation : teleportation sur le point vise.
 *  - ancre       : 1er appui = ancre posee, 2e = retour a l'ancre.
 *
 * Chaque pouvoir a sa propre recharge, divisee par spell_haste.
 * L'etat est en memoire ; les recharges sont oubliees a la deconnexion.
 */
public final class ActivePowers {

    /** Portee maximale de Translation, en blocs. */
    private static final double REACH = 24.0;

    /**
     * Keyed by player only. The stored tick comes from whichever power fired last, and an absent
     * entry means ready.
     */
    private static final Map<UUID, Long> READY = new HashMap<>(); // UUID -> tick ou la competence redevient prete
    /**
     * Holds at most one anchor per player, its coordinates, and in ANCHOR_WORLDS the world it was
     * set in. The entries are removed when the player returns to it.
     */
    private static final Map<UUID, class_243> ANCHORS = new HashMap<>(); // position enregistree
    private static final Map<UUID, class_3218> ANCHOR_WORLDS = new HashMap<>(); // monde de l'ancre

    private ActivePowers() {}

    public static void register() {
        // Dropping the entry makes the power ready again on the next join, since remaining()
        // returns 0 when no entry exists.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                READY.remove(handler.method_32311().method_5667()));
        RenlaRen.LOGGER.info("Competences actives enregistrees.");
    }

    /** Competence active disponible, par priorite Ancre > Translation > Elan. */
    public static RollPower available(class_1657 player) {
        Set<RollPower> powers = RollService.powers(player);
        // Only one power is usable at a time. When several are owned, the highest priority wins.
        if (powers.contains(RollPower.ANCRE)) return RollPower.ANCRE;
        if (powers.contains(RollPower.TRANSLATION)) return RollPower.TRANSLATION;
        // Returns null when none of the three is owned, and use() then does nothing.
        return powers.contains(RollPower.ELAN) ? RollPower.ELAN : null;
    }

    /** Ticks restants avant que la competence soit de nouveau prete. */
    public static int remaining(class_1657 player) {
        Long ready = READY.get(player.method_5667());
        if (ready == null) return 0;
        // Clamped to 0 once the stored tick has passed. For example, ready at tick 1200 with world
        // time 1150 leaves 50.
        return (int) Math.max(0, ready - player.method_37908().method_8510());
    }

    /** Declenche la competence active du joueur si elle est prete. */
    public static void use(class_3222 player) {
        RollPower power = available(player);
        if (power == null) return;
        int left = remaining(player);
        if (left > 0) {
            // Shown in seconds at 20 ticks per second, so 50 ticks prints "2.5". Locale.ROOT keeps
            // the dot whatever the server locale.
            player.method_7353(class_2561.method_43469("message.arcage.power_cooldown",
                    String.format(Locale.ROOT, "%.1f", left / 20f)).method_27692(class_124.field_1080), true);
            return;
        }
        class_3218 world = player.method_51469();
        // ancre returns false when it only sets the anchor, so setting an anchor starts no
        // cooldown. The default branch fires nothing either.
        boolean fired = switch (power) {
            case ELAN -> { elan(world, player); yield true; }
            case TRANSLATION -> { translation(world, player); yield true; }
            case ANCRE -> ancre(world, player);
            default -> { yield false; }
        };
        if (fired) {
            // The ready tick is the current world time plus the haste-scaled cooldown. For
            // example, a base of 100 with haste 2 gives ready 50 ticks later.
            READY.put(player.method_5667(), world.method_8510()
                    + ModAttributes.cooldown(player, power.cooldown()));
        }
    }

    /** Elan : dash vers l'avant, trajectoire aplatie. */
    private static void elan(class_3218 world, class_3222 player) {
        class_243 look = player.method_5828(1f);
        // Downward pitch is capped at -0.1 and the vertical part is scaled by 0.45 before
        // normalising to length 1.75. For example, a look of (0.8, 0.6, 0) becomes (0.8, 0.27, 0)
        // before rescaling.
        class_243 motion = new class_243(look.field_1352, Math.max(look.field_1351, -0.1) * 0.45, look.field_1350)
                .method_1029().method_1021(1.75);
        // Captured before the motion is applied, so the trail starts where the dash began.
        class_243 from = player.method_19538().method_1031(0, 0.9, 0);
        player.method_18799(motion);
        player.field_6037 = true;
        player.field_6017 = 0f; // annule les degats de chute du dash
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_47195, class_3419.field_15248, 0.8f, 1.4f);
        // Four spheres with delays 0 to 3. Each sits 0.45 motion-lengths further along and 0.18
        // larger, so radii run 0.35, 0.53, 0.71, 0.89.
        for (int i = 0; i < 4; i++) {
            int k = i;
            SpellFx.schedule(k, () -> {
                class_243 at = from.method_1019(motion.method_1021(k * 0.45));
                SpellFx.sphere(world, at, 0.35 + k * 0.18, 24, class_2398.field_11207);
            });
        }
    }

    /** Ancre : 1er appui = pose, 2e appui = retour a l'ancre. */
    private static boolean ancre(class_3218 world, class_3222 player) {
        // Remove-then-test toggles the anchor. A return consumes it, so the next press sets a new
        // one.
        class_243 mark = ANCHORS.remove(player.method_5667());
        // An anchor set in another world is dropped, and this press sets a new one here.
        if (ANCHOR_WORLDS.remove(player.method_5667()) != world) {
            mark = null;
        }
        if (mark == null) {
            class_243 here = player.method_19538();
            ANCHORS.put(player.method_5667(), here);
            ANCHOR_WORLDS.put(player.method_5667(), world);
            world.method_43128(null, here.field_1352, here.field_1351, here.field_1350,
                    class_3417.field_23116, class_3419.field_15248, 0.8f, 1.4f);
            SpellFx.ring(world, here.method_1031(0, 0.1, 0), 1.0, 40, class_2398.field_22246);
            player.method_7353(class_2561.method_43471("message.arcage.anchor_set")
                    .method_27692(class_124.field_1080), true);
            return false; // pose seule : pas de recharge
        }
        class_243 from = player.method_19538().method_1031(0, 1, 0);
        world.method_43128(null, from.field_1352, from.field_1351, from.field_1350,
                class_3417.field_23117.comp_349(), class_3419.field_15248, 0.9f, 1.1f);
        // Teleports to the stored coordinates exactly as recorded when the anchor was set, in the
        // same world.
        player.method_5859(mark.field_1352, mark.field_1351, mark.field_1350);
        // Same fall-damage reset as in elan, applied after the teleport.
        player.field_6017 = 0f;
        class_243 arrival = mark.method_1031(0, 1, 0);
        SpellFx.beam(world, from, arrival, 0.35, class_2398.field_22246);
        SpellFx.sphere(world, arrival, 1.1, 60, class_2398.field_23114);
        return true;
    }

    /** Translation : saute au point vise dans la portee REACH, 0.6 bloc en retrait. */
    private static void translation(class_3218 world, class_3222 player) {
        class_243 eyes = player.method_33571();
        class_243 end = eyes.method_1019(player.method_5828(1f).method_1021(REACH));
        class_239 hit = world.method_17742(new class_3959(eyes, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // Pulled back 0.6 block along the look direction from the hit point, so the player lands
        // just short of the surface.
        class_243 target = hit.method_17784().method_1020(player.method_5828(1f).method_1021(0.6));

        // The source and arrival points are raised 1 block so the beam runs at body height rather
        // than at the feet.
        class_243 from = player.method_19538().method_1031(0, 1, 0);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14879, class_3419.field_15248, 1f, 0.9f);
        player.method_5859(target.field_1352, target.field_1351, target.field_1350);
        player.field_6017 = 0f;
        class_243 arrival = target.method_1031(0, 1, 0);
        // Effects are delayed to tick 1, after the teleport. The spheres follow at ticks 2 to 5
        // with radii 0.5, 1.0, 1.5, 2.0.
        SpellFx.schedule(1, () -> {
            SpellFx.beam(world, from, arrival, 0.35, class_2398.field_23190);
            SpellFx.burst(world, class_2398.field_11214, arrival, 70, 0.5, 0.8);
        });
        for (int i = 0; i < 4; i++) {
            int k = i;
            SpellFx.schedule(2 + k, () -> SpellFx.sphere(world, arrival,
                    0.5 + k * 0.5, 40, class_2398.field_11207));
        }
        world.method_43128(null, target.field_1352, target.field_1351, target.field_1350,
                class_3417.field_14879, class_3419.field_15248, 1f, 1.1f);
    }
}
