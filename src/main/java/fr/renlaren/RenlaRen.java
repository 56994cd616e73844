/*
 * Sets up the mod's common side when the mod loader calls onInitialize. It runs each subsystem's
 * register method in a fixed order, declares every network message type, and attaches a server
 * receiver to each type that comes from clients. Two server tick listeners drive spells and mana,
 * and a stop listener clears spell state. Every receiver defers its work through an execute call
 * instead of acting inside the networking callback, and the store or swap handler reapplies roll
 * effects after changing the player's rolls.
 */
package fr.renlaren;

import fr.renlaren.block.ModBlocks;
import fr.renlaren.command.DemoCommand;
import fr.renlaren.entity.ModEntities;
import fr.renlaren.item.Artifacts;
import fr.renlaren.item.ModComponents;
import fr.renlaren.item.ModItems;
import fr.renlaren.item.ScrollItem;
import fr.renlaren.magic.MagicState;
import fr.renlaren.magic.ManaSystem;
import fr.renlaren.magic.SpellCasting;
import fr.renlaren.magic.SpellKnowledge;
import fr.renlaren.network.CastSpellPayload;
import fr.renlaren.network.DomainPayload;
import fr.renlaren.network.MagicModePayload;
import fr.renlaren.network.ManaSyncPayload;
import fr.renlaren.network.RollActionPayload;
import fr.renlaren.network.RollConfirmPayload;
import fr.renlaren.network.RollRevealPayload;
import fr.renlaren.network.SpellAnimPayload;
import fr.renlaren.network.StatsPayload;
import fr.renlaren.network.UsePowerPayload;
import fr.renlaren.roll.ActivePowers;
import fr.renlaren.roll.ModAttributes;
import fr.renlaren.roll.PendingRolls;
import fr.renlaren.roll.PlayerRolls;
import fr.renlaren.roll.RollPowers;
import fr.renlaren.roll.RollProbe;
import fr.renlaren.roll.RollRegistry;
import fr.renlaren.roll.RollService;
import fr.renlaren.spell.SpellFx;
import fr.renlaren.world.ModWorldGen;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RenlaRen implements ModInitializer {
	/**
	 * Also names the logger, and the client's key binding translation keys share the same "arcage"
	 * prefix.
	 */
	public static final String MOD_ID = "arcage";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		ModComponents.register();
		SpellKnowledge.register();
		PlayerRolls.register();
		ModAttributes.register();
		RollRegistry.register();
		PendingRolls.register();
		RollPowers.register();
		ActivePowers.register();
		Artifacts.register();
		// PlayerContinuity hooks respawn and join. It carries rolls, spell knowledge and artifacts
		// from the old player object to the new one and reapplies roll effects.
		PlayerContinuity.register();
		RollProbe.register();
		DemoCommand.register();
		ModBlocks.register();
		ModItems.register();
		ModEntities.register();
		ModWorldGen.register();

		// The two END_SERVER_TICK listeners below fire in the order they are registered, so each
		// tick advances spells before it generates mana.
		registerNetworking();

		// Avance les sorts en cours serveur.
		ServerTickEvents.END_SERVER_TICK.register(SpellFx::tick);

		// Generation et regeneration de l'energie magique.
		ServerTickEvents.END_SERVER_TICK.register(ManaSystem::tick);

		// Clearing on stop keeps spell work held by SpellFx from surviving into a later server
		// started in the same process.
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> SpellFx.clear());

		LOGGER.info("Initialisation terminee.");
	}

	/**
	 * Registers six server-to-client and five client-to-server types. Each client-to-server type
	 * gets exactly one receiver here, added after its type is declared.
	 */
	private void registerNetworking() {
		// Types de messages et leurs recepteurs serveur.
		PayloadTypeRegistry.playS2C().register(ManaSyncPayload.ID, ManaSyncPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(SpellAnimPayload.ID, SpellAnimPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(DomainPayload.ID, DomainPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(RollActionPayload.ID, RollActionPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(RollRevealPayload.ID, RollRevealPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(UsePowerPayload.ID, UsePowerPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(CastSpellPayload.ID, CastSpellPayload.CODEC);
		// L'etat du mode magie passe du client au serveur.
		PayloadTypeRegistry.playC2S().register(MagicModePayload.ID, MagicModePayload.CODEC);
		// The receiver only reads the payload. MagicState changes inside the deferred task, not in
		// the networking callback.
		ServerPlayNetworking.registerGlobalReceiver(MagicModePayload.ID, (payload, context) ->
				context.player().field_13995.execute(() -> MagicState.set(context.player(), payload.active())));

		// Casting and power use follow the same pattern: the client sends only an index or
		// nothing, and the server-side methods decide what happens.
		ServerPlayNetworking.registerGlobalReceiver(CastSpellPayload.ID, (payload, context) ->
				context.player().field_13995.execute(() -> SpellCasting.cast(context.player(), payload.index())));

		ServerPlayNetworking.registerGlobalReceiver(UsePowerPayload.ID, (payload, context) ->
				context.player().field_13995.execute(() -> ActivePowers.use(context.player())));

		PayloadTypeRegistry.playS2C().register(StatsPayload.ID, StatsPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(RollConfirmPayload.ID, RollConfirmPayload.CODEC);
		// The same ID and codec are registered in both directions. The server sends this payload
		// so the client opens its confirmation screen, and the client's reply arrives at the
		// receiver below.
		PayloadTypeRegistry.playC2S().register(RollConfirmPayload.ID, RollConfirmPayload.CODEC);
		// Confirmation d'un tirage : essaie chaque main jusqu'a ce que le parchemin agisse.
		ServerPlayNetworking.registerGlobalReceiver(RollConfirmPayload.ID, (payload, context) ->
				context.player().field_13995.execute(() -> {
					class_3222 player = context.player();
					// The order of values() decides which hand is tried first. The loop stops at
					// the first hand where perform returns true, so at most one hand's scroll acts
					// per confirmation, and nothing further happens if none succeeds.
					for (class_1268 hand : class_1268.values()) {
						if (ScrollItem.perform(player, player.method_51469(),
								payload.category(), hand)) {
							break;
						}
					}
				}));

		// Actions du joueur sur son tirage (stocker / remplacer).
		ServerPlayNetworking.registerGlobalReceiver(RollActionPayload.ID, (payload, context) ->
				context.server().execute(() -> {
					// Unlike the other receivers, this one defers through context.server() rather
					// than the player's field_13995, and the player is looked up inside the
					// deferred task.
					class_3222 player = context.player();
					// STORE stores the roll and every other value swaps it, using slot. Effects
					// are reapplied in both cases.
					if (payload.action() == RollActionPayload.STORE) {
						PlayerRolls.store(player, payload.category());
					} else {
						PlayerRolls.swap(player, payload.category(), payload.slot());
					}
					RollService.applyAll(player);
				}));
	}
}
