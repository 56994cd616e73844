package fr.renlaren;

import fr.renlaren.item.Artifacts;
import fr.renlaren.magic.SpellKnowledge;
import fr.renlaren.roll.PlayerRolls;
import fr.renlaren.roll.RollService;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

/** Transfere la magie, les tirages et les reliques du joueur a chaque
 *  reapparition et les reapplique a chaque entree dans le monde. */
public final class PlayerContinuity {

	private PlayerContinuity() {
	}

	public static void register() {
		// This runs on every respawn, whatever alive is. Data is carried over before applyAll, so
		// effects are rebuilt from the copied state.
		ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
			PlayerRolls.carry(oldPlayer, newPlayer);
			SpellKnowledge.carry(oldPlayer, newPlayer);
			Artifacts.carry(oldPlayer, newPlayer);
			RollService.applyAll(newPlayer);
		});
		// A chaque connexion, recale les reliques + effets de tirage.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			// Relics are reloaded first, so applyAll works on their reloaded state.
			Artifacts.reload(handler.method_32311());
			RollService.applyAll(handler.method_32311());
		});
		RenlaRen.LOGGER.info("Continuite du joueur enregistree.");
	}
}
