/*
 * Runs the lineage powers on the server by hooking server tick, damage, death and disconnect
 * events. Each tick, every online player's position goes into a trail capped at 40 entries and any
 * harvest countdown steps down. Every 10 ticks, OEIL holders mark nearby entities, and every
 * player is sent a StatsPayload. Damage carrying the class_8103.field_42250 tag is turned into
 * area damage under IMPACT; otherwise SILLAGE may cancel a hit by rewinding the player. Per-player
 * state lives in UUID-keyed maps that only these callbacks touch, and the disconnect hook clears
 * them.
 */
package fr.renlaren.roll;

import fr.renlaren.RenlaRen;
import fr.renlaren.network.StatsPayload;
import fr.renlaren.spell.SpellFx;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1569;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_8103;

/**
 * Execution des pouvoirs de lignee, cote serveur. Le serveur juge et applique, puis envoie
 * les statistiques au client.
 */
public final class RollPowers {

    private RollPowers() {}

    // ---- Sillage ----

    /** Cadence de l'oeil et de l'envoi des statistiques, en ticks (~0,5 s). */
    private static final int INTERVAL = 10;
    /** Retour en arriere : 40 ticks (~2 s) de parcours memorises. */
    private static final int WAKE_DELAY = 40;
    /**
     * Ticks between two rewinds (about 12 s), compared with the world time that wake reads.
     */
    private static final int WAKE_COOLDOWN = 240;
    /**
     * Oldest position at the head, newest at the tail; remember keeps at most WAKE_DELAY entries.
     */
    private static final Map<UUID, Deque<class_243>> TRAILS = new HashMap<>();
    /** Le monde ou chaque parcours a ete memorise. */
    private static final Map<UUID, class_3218> TRAIL_WORLDS = new HashMap<>();
    /**
     * World time from which the next rewind is allowed. A missing entry counts as 0, so the first
     * rewind only waits for a full trail.
     */
    private static final Map<UUID, Long> WAKE_READY = new HashMap<>();

    // ---- Predation ----

    private static final float LEECH = 0.18f;

    // ---- Impact ----

    private static final double IMPACT_RADIUS = 4.5;

    // ---- Moisson ----

    private static final int HARVEST_MAX = 5;
    /** Duree de l'etat (~8 s), renouvelee a chaque kill. */
    private static final int HARVEST_LINGER = 160;
    /** +8 % de degats d'attaque par stack (5 stacks = +40 %). */
    private static final double HARVEST_STEP = 0.08;
    /**
     * A fixed id lets applyHarvest remove the previous modifier before adding the new one, so
     * bonuses never pile up.
     */
    private static final class_2960 HARVEST_ID = class_2960.method_60655("arcage", "moisson");
    /** Par joueur : {stacks, ticks restants}. */
    private static final Map<UUID, int[]> HARVEST = new HashMap<>();

    // ---- Oeil ----

    private static final double EYE_RANGE = 22.0;

    /**
     * Call once. A second call would add every handler twice: two positions per tick would halve
     * the rewind window, and each kill would add two stacks.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // This runs for every player whether or not they hold a power, so a trail is already
            // full when SILLAGE is gained.
            for (class_3222 player : server.method_3760().method_14571()) {
                remember(player);
                harvestDecay(player);
            }
            // Fires on ticks 0, 10, 20 and so on of the server counter.
            if (server.method_3780() % INTERVAL == 0) {
                for (class_3222 player : server.method_3760().method_14571()) {
                    if (RollService.powers(player).contains(RollPower.OEIL)) {
                        reveal(player);
                    }
                    sendStats(player);
                }
            }
        });

        // Impact puis sillage : les deux annulent un dommage, dans cet ordre.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Non-players are never cancelled here.
            if (!(entity instanceof class_3222 player)) {
                return true;
            }
            Set<RollPower> powers = RollService.powers(player);
            // IMPACT is checked first, so a tagged hit on a holder of both powers never uses up
            // the wake cooldown.
            if (source.method_48789(class_8103.field_42250) && powers.contains(RollPower.IMPACT)) {
                impact(player, amount);
                return false;
            }
            // Returning false cancels the damage. Only a rewind that actually happens cancels it;
            // a cooldown or a short trail lets the hit through.
            return !(powers.contains(RollPower.SILLAGE) && wake(player));
        });

        // Predation : canaliser une part du dommage inflige.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, base, taken, blocked) -> {
            // Fully absorbed hits give no healing.
            if (taken <= 0f) {
                return;
            }
            class_1297 attacker = source.method_5529();
            if (!(attacker instanceof class_3222 player)
                    || !RollService.powers(player).contains(RollPower.PREDATION)) {
                return;
            }
            // Heals 18 % of the damage taken, for example 10 damage taken heals 1.8.
            player.method_6025(taken * LEECH);
            if (player.method_37908() instanceof class_3218 level) {
                SpellFx.beam(level, entity.method_19538().method_1031(0, entity.method_17682() * 0.5, 0),
                        player.method_19538().method_1031(0, 1.0, 0), 0.4, class_2398.field_11209);
            }
        });

        // Moisson : chaque kill du porteur empile.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            class_1297 attacker = source.method_5529();
            if (attacker instanceof class_3222 player
                    && RollService.powers(player).contains(RollPower.MOISSON)) {
                harvest(player);
            }
        });

        // Drops every map's entries. A rejoining player starts with an empty trail (no wake for
        // 40 ticks), a ready cooldown and no harvest stacks.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID id = handler.method_32311().method_5667();
            TRAILS.remove(id);
            TRAIL_WORLDS.remove(id);
            WAKE_READY.remove(id);
            HARVEST.remove(id);
        });
        RenlaRen.LOGGER.info("Pouvoirs de lignee enregistres.");
    }

    // ---- Sillage ----

    private static void remember(class_3222 player) {
        // Created on first use for each player.
        Deque<class_243> trail = TRAILS.computeIfAbsent(player.method_5667(), id -> new ArrayDeque<>());
        // A change of world starts the trail afresh, so a rewind never lands on a spot of another
        // world.
        if (TRAIL_WORLDS.put(player.method_5667(), player.method_51469()) != player.method_51469()) {
            trail.clear();
        }
        trail.addLast(player.method_19538());
        // For example, after 45 ticks in the same world the trail holds ticks 6 to 45, and the
        // head is 39 ticks older than the tail.
        while (trail.size() > WAKE_DELAY) {
            trail.removeFirst();
        }
    }

    /**
     * Revient a la position d'il y a ~2 s et efface la chute au retour.
     *
     * @return {@code true} si le retour a eu lieu
     */
    private static boolean wake(class_3222 player) {
        long now = player.method_37908().method_8510();
        if (now < WAKE_READY.getOrDefault(player.method_5667(), 0L)) {
            return false;
        }
        Deque<class_243> trail = TRAILS.get(player.method_5667());
        // Fewer than 40 entries means less than 40 ticks since joining or changing world.
        if (trail == null || trail.size() < WAKE_DELAY) {
            return false;
        }
        class_243 past = trail.peekFirst();
        class_3218 level = player.method_51469();
        // Read before the move, so the beam goes from the old spot to the new one.
        class_243 here = player.method_19538().method_1031(0, 1.0, 0);
        player.method_5859(past.field_1352, past.field_1351, past.field_1350);
        player.field_6017 = 0;
        // For example, a rewind at time 1000 allows the next one at 1240.
        WAKE_READY.put(player.method_5667(), now + WAKE_COOLDOWN);
        level.method_43128(null, past.field_1352, past.field_1351, past.field_1350, class_3417.field_43154,
                class_3419.field_15248, 1.0f, 0.6f);
        SpellFx.beam(level, here, past.method_1031(0, 1.0, 0), 0.3, class_2398.field_11207);
        SpellFx.sphere(level, past.method_1031(0, 1.0, 0), 1.1, 60, class_2398.field_23190);
        return true;
    }

    // ---- Impact ----

    private static void impact(class_3222 player, float damage) {
        class_3218 level = player.method_51469();
        class_243 origin = player.method_19538();
        // Landing this way clears the accumulated fall, like wake does.
        player.field_6017 = 0;
        level.method_60511(null, origin.field_1352, origin.field_1351, origin.field_1350, class_3417.field_15152,
                class_3419.field_15248, 0.7f, 1.5f);
        SpellFx.ring(level, origin.method_1031(0, 0.15, 0), IMPACT_RADIUS, 90, class_2398.field_11236);
        // The search box reaches 4.5 blocks sideways and 3 blocks up and down. Its corners lie
        // past the radius, where falloff is 0.
        class_238 zone = new class_238(origin, origin).method_1009(IMPACT_RADIUS, 3.0, IMPACT_RADIUS);
        for (class_1297 entity : level.method_8333(player, zone, e -> e instanceof class_1309)) {
            class_243 away = entity.method_19538().method_1020(origin);
            // dist is measured in 3D and never below 0.6. For example, an entity 1.5 blocks away
            // gets falloff 1 - 1.5/4.5 ≈ 0.67, so 9 damage becomes about 6.
            double dist = Math.max(0.6, away.method_37267());
            float falloff = (float) Math.max(0.0, 1.0 - dist / IMPACT_RADIUS);
            entity.method_5643(level.method_48963().method_48802(player), damage * falloff);
            // The sideways push scales with falloff (0.7 at most) along the direction away from
            // the player. The lift is 0.45 × falloff.
            class_243 push = away.method_1029().method_1021(0.7 * falloff);
            entity.method_5762(push.field_1352, 0.45 * falloff, push.field_1350);
            entity.field_6037 = true;
        }
    }

    // ---- Moisson ----

    private static void harvest(class_3222 player) {
        // Stacks are capped at 5, and every kill resets the timer to 160. A sixth quick kill keeps
        // +40 % and only renews the duration.
        int[] state = HARVEST.computeIfAbsent(player.method_5667(), id -> new int[] {0, 0});
        state[0] = Math.min(HARVEST_MAX, state[0] + 1);
        state[1] = HARVEST_LINGER;
        applyHarvest(player, state[0]);
        // The ring grows with stacks, for example a radius of 1.35 at 3 stacks.
        SpellFx.ring(player.method_51469(), player.method_19538().method_1031(0, 0.1, 0), 0.9 + state[0] * 0.15, 30,
                class_2398.field_22246);
    }

    /** L'etat s'estompe : tous les stacks tombent d'un coup quand le compte a rebours s'epuise. */
    private static void harvestDecay(class_3222 player) {
        int[] state = HARVEST.get(player.method_5667());
        // With no stacks the timer stays still. The entry stays in the map until disconnect.
        if (state == null || state[0] == 0) {
            return;
        }
        state[1]--;
        // 160 ticks after the last kill, every stack is dropped at once and the modifier is
        // removed.
        if (state[1] <= 0) {
            state[0] = 0;
            applyHarvest(player, 0);
        }
    }

    private static void applyHarvest(class_3222 player, int stacks) {
        class_1324 damage = player.method_5996(class_5134.field_23721);
        // With no such attribute, nothing is applied.
        if (damage == null) {
            return;
        }
        // Removing first means 0 stacks only clears the bonus. For example, 3 stacks add a
        // modifier of 0.24.
        damage.method_6200(HARVEST_ID);
        if (stacks > 0) {
            damage.method_26835(new class_1322(HARVEST_ID, stacks * HARVEST_STEP,
                    class_1322.class_1323.field_6331));
        }
    }

    /** Stacks actuellement actifs. */
    public static int harvestStacks(class_3222 player) {
        int[] state = HARVEST.get(player.method_5667());
        // Returns 0 for a player who has never killed under MOISSON.
        return state == null ? 0 : state[0];
    }

    // ---- Oeil ----

    private static void reveal(class_3222 player) {
        class_3218 level = player.method_51469();
        class_243 center = player.method_19538();
        // The zone is a cube reaching 22 blocks in every direction, not a sphere.
        class_238 zone = new class_238(center, center).method_1014(EYE_RANGE);
        // A 30-tick effect refreshed every 10 ticks stays on while the entity is in range. It
        // lapses within 30 ticks once the entity leaves range or the power ends.
        for (class_1297 entity : level.method_8333(player, zone, e -> e instanceof class_1569)) {
            ((class_1309) entity).method_6092(new class_1293(class_1294.field_5912, 30, 0, true, false, false));
        }
    }

    // ---- Projection serveur -> client ----

    private static void sendStats(class_3222 player) {
        List<Double> attrs = new ArrayList<>();
        List<Double> bases = new ArrayList<>();
        // Both lists follow the SHEET order, and the payload is read by position, so the client
        // must use the same order.
        for (class_6880<class_1320> holder : ModAttributes.SHEET) {
            attrs.add(player.method_45325(holder));
            bases.add(player.method_45326(holder));
        }
        RollPower active = ActivePowers.available(player);
        // With no active power, the payload carries -1 as the index and 0 as the cooldown.
        int activeCooldown = active == null ? 0 : ModAttributes.cooldown(player, active.cooldown());
        ServerPlayNetworking.send(player, new StatsPayload(
                attrs, bases,
                active == null ? -1 : active.ordinal(),
                ActivePowers.remaining(player),
                activeCooldown));
    }
}
