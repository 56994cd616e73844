package fr.renlaren.roll;

import fr.renlaren.RenlaRen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;

/**
 * Application differee des tirages : le resultat n'est applique qu'apres la
 * duree du spin de la rarete, plus une marge de latence.
 *
 * Un tirage en attente est applique sans attendre a la deconnexion du joueur
 * ou a l'arret du serveur.
 */
public final class PendingRolls {

    /** Ticks ajoutes apres le spin pour absorber la latence reseau client / serveur. */
    private static final int LATENCY_MARGIN = 2;

    /**
     * Immutable, so each tick's countdown replaces the whole entry value.
     */
    public record Pending(RollCategory category, RollService.RollResult result, int ticksLeft) {}

    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    private PendingRolls() {}

    public static void register() {
        // Decompte des tirages en attente ; application quand le delai est ecoule.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            Iterator<Map.Entry<UUID, Pending>> it = PENDING.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, Pending> entry = it.next();
                Pending pending = entry.getValue();
                // An entry with ticksLeft of 1 or less is applied on this tick. For example,
                // spinTicks 40 plus the margin of 2 gives 42, applied on the 42nd end tick.
                if (pending.ticksLeft() > 1) {
                    // Replacing the value through the entry is allowed while iterating. Putting
                    // into the map directly would throw ConcurrentModificationException.
                    entry.setValue(new Pending(pending.category(), pending.result(),
                            pending.ticksLeft() - 1));
                    continue;
                }
                class_3222 player = server.method_3760().method_14602(entry.getKey());
                // When the player is not found online, the result is discarded, not committed.
                if (player != null) {
                    RollService.commit(player, pending.category(), pending.result());
                }
                // Removal must go through the iterator while the loop runs over the entry set.
                it.remove();
            }
        });

        // Deconnexion : applique ce qui est en attente.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                flush(handler.method_32311()));

        // Connexion : normalise les tirages du joueur.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                PlayerRolls.normalize(handler.method_32311()));

        // Arret du serveur : applique tous les tirages en attente.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Each online player is flushed before shutdown, so their pending rolls are committed
            // immediately instead of waiting.
            for (class_3222 player : server.method_3760().method_14571()) {
                flush(player);
            }
        });

        RenlaRen.LOGGER.info("Tirages differes enregistres.");
    }

    /** Vrai tant qu'un tirage est en attente d'application. */
    public static boolean busy(class_3222 player) {
        return PENDING.containsKey(player.method_5667());
    }

    /**
     * Met un tirage en attente pour la duree du spin plus la marge de latence.
     * Un tirage deja en attente pour ce joueur est remplace.
     */
    public static void queue(class_3222 player, RollCategory category, RollService.RollResult result) {
        // put overwrites, so a replaced pending result is never committed.
        PENDING.put(player.method_5667(), new Pending(category, result,
                result.rarity().spinTicks() + LATENCY_MARGIN));
    }

    private static void flush(class_3222 player) {
        // Removed before committing, so the tick handler cannot commit the same roll a second
        // time.
        Pending pending = PENDING.remove(player.method_5667());
        if (pending != null) {
            RollService.commit(player, pending.category(), pending.result());
        }
    }
}
