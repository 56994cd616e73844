/*
 * Wires the client side: entity renderers, three key bindings (V for power, R for magic mode, N
 * for the roll screen), tick listeners that poll them, receivers that turn server messages into
 * HUD, screen and effect updates, and a HUD draw callback. Key presses are drained with while
 * loops, so several presses queued within one tick each act. When ProbeWindow reports a probe run,
 * the window is hidden every tick and probe world hooks register before anything else. Received
 * payloads are applied through the client's execute. The remaining client subsystems register
 * last.
 */
package fr.renlaren;

import fr.renlaren.client.ArcaneColossusRenderer;
import fr.renlaren.client.ArcaneGuardianRenderer;
import fr.renlaren.client.ArcaneHud;
import fr.renlaren.client.AutoShot;
import fr.renlaren.client.BlackHoleRenderer;
import fr.renlaren.client.CameraDirector;
import fr.renlaren.client.CharacterStats;
import fr.renlaren.client.DomainBinds;
import fr.renlaren.client.DomainEffect;
import fr.renlaren.client.DragonBendCommand;
import fr.renlaren.client.GrappleHookRenderer;
import fr.renlaren.client.JudgmentRenderer;
import fr.renlaren.client.LensEffect;
import fr.renlaren.client.LightningDragonGeoRenderer;
import fr.renlaren.client.MagicMode;
import fr.renlaren.client.ManaHud;
import fr.renlaren.client.PlayerAnimations;
import fr.renlaren.client.ProbeWindow;
import fr.renlaren.client.ProbeWorld;
import fr.renlaren.client.RiftRenderer;
import fr.renlaren.client.RollConfirmScreen;
import fr.renlaren.client.RollReveal;
import fr.renlaren.client.RollScreen;
import fr.renlaren.client.ShowcaseBuilder;
import fr.renlaren.client.SpellBench;
import fr.renlaren.client.SpellCircleRenderer;
import fr.renlaren.client.SpellLights;
import fr.renlaren.client.SpellVisual;
import fr.renlaren.entity.ModEntities;
import fr.renlaren.magic.ManaSystem;
import fr.renlaren.network.DomainPayload;
import fr.renlaren.network.ManaSyncPayload;
import fr.renlaren.network.RollConfirmPayload;
import fr.renlaren.network.RollRevealPayload;
import fr.renlaren.network.StatsPayload;
import fr.renlaren.network.UsePowerPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class RenlaRenClient implements ClientModInitializer {
	/**
	 * These stay null until onInitializeClient assigns them, so powerKey() returns null if called
	 * before initialization.
	 */
	private static class_304 rollScreenKey;
	private static class_304 powerKey;
	private static class_304 magicModeKey;

	public static class_304 powerKey() {
		return powerKey;
	}

	@Override
	public void onInitializeClient() {
		// Mode sonde : la fenetre est masquee a chaque tick.
		if (ProbeWindow.isProbeRun()) {
			// Registered before the immediate hide call, so the window is hidden right away and
			// again at the end of every tick.
			ClientTickEvents.END_CLIENT_TICK.register(ProbeWindow::hide);
			ProbeWindow.hide(class_310.method_1551());
			ProbeWorld.register();
		}
		EntityRendererRegistry.register(ModEntities.BLACK_HOLE, BlackHoleRenderer::new);
		EntityRendererRegistry.register(ModEntities.GRAPPLE_HOOK, GrappleHookRenderer::new);
		EntityRendererRegistry.register(ModEntities.SPELL_CIRCLE, SpellCircleRenderer::new);
		EntityRendererRegistry.register(ModEntities.RIFT, RiftRenderer::new);
		EntityRendererRegistry.register(ModEntities.JUDGMENT, JudgmentRenderer::new);
		EntityRendererRegistry.register(ModEntities.LIGHTNING_DRAGON, LightningDragonGeoRenderer::new);
		EntityRendererRegistry.register(ModEntities.ARCANE_GUARDIAN, ArcaneGuardianRenderer::new);
		EntityRendererRegistry.register(ModEntities.ARCANE_COLOSSUS, ArcaneColossusRenderer::new);

		// Touche de pouvoir : " V ".
		powerKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.arcage.power", class_3675.class_307.field_1668, GLFW.GLFW_KEY_V, "category.arcage.general"));
		// Mode magie : " R " bascule le mode.
		magicModeKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.arcage.magic_mode", class_3675.class_307.field_1668, GLFW.GLFW_KEY_R, "category.arcage.general"));
		// Runs at the start of each tick, so an R toggle takes effect before MagicMode.intercept
		// sees this tick's input. Each queued press flips the mode once, so two presses in one
		// tick cancel out.
		ClientTickEvents.START_CLIENT_TICK.register(client -> {
			while (magicModeKey.method_1436()) MagicMode.toggle(client);
			// Appele au debut de chaque tick.
			MagicMode.intercept(client);
		});

		// Ecran des tirages : touche " N ".
		rollScreenKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.arcage.roll_screen", class_3675.class_307.field_1668, GLFW.GLFW_KEY_N, "category.arcage.general"));
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			DomainBinds.tick();
			// Each queued N press builds a new RollScreen and hands it to method_1507.
			while (rollScreenKey.method_1436()) {
				client.method_1507(new RollScreen());
			}
			// Runs on every end tick between domain and key handling, whether or not any key was
			// pressed.
			CharacterStats.tick();
			// Chaque appui envoie une demande d'utilisation du pouvoir au serveur.
			while (powerKey.method_1436()) {
				// Each press sends one empty payload. The server's receiver calls
				// ActivePowers.use, so whether the power fires is decided there.
				ClientPlayNetworking.send(new UsePowerPayload());
			}
		});

		ClientPlayNetworking.registerGlobalReceiver(ManaSyncPayload.ID, (payload, context) ->
				context.client().execute(() -> {
					// Both HUDs get the same mana value against ManaSystem.MAX_MANA. That constant
					// is shared with the server, so only the current mana travels over the
					// network.
					ArcaneHud.setMana(payload.mana(), ManaSystem.MAX_MANA);
					ManaHud.setMana(payload.mana(), ManaSystem.MAX_MANA);
				}));
		ClientPlayNetworking.registerGlobalReceiver(DomainPayload.ID,
				(payload, context) -> context.client().execute(
						() -> {
							// Both calls take the same payload.duration, keeping the visual effect
							// and the bound keys on one timeframe. DomainBinds.tick then runs on
							// every end tick.
							DomainEffect.open(payload.duration(), payload.x(), payload.y(), payload.z());
							DomainBinds.bind(payload.bound(), payload.duration());
						}));

		// Client half of the two-way RollConfirmPayload: the screen is built from the category,
		// worn and rarity values the server sent.
		ClientPlayNetworking.registerGlobalReceiver(RollConfirmPayload.ID,
				(payload, context) -> context.client().execute(() ->
						context.client().method_1507(new RollConfirmScreen(
								payload.category(), payload.worn(), payload.rarity()))));

		ClientPlayNetworking.registerGlobalReceiver(StatsPayload.ID,
				(payload, context) -> context.client().execute(
						() -> CharacterStats.accept(payload)));

		ClientPlayNetworking.registerGlobalReceiver(RollRevealPayload.ID,
				(payload, context) -> context.client().execute(() -> RollReveal.begin(payload)));

		// The partial tick from method_60637(false) is read once per HUD draw and passed to both
		// renderers. ArcaneHud draws first, so RollReveal is drawn over it.
		HudRenderCallback.EVENT.register((context, tickCounter) -> {
			float delta = tickCounter.method_60637(false);
			ArcaneHud.render(context, delta);
			RollReveal.render(context, delta);
		});
		// These run after the probe check, renderers, keys and receivers, in the order listed.
		DragonBendCommand.register();
		CameraDirector.register();
		DomainEffect.register();
		DomainBinds.register();
		SpellVisual.register();
		RollReveal.register();
		LensEffect.register();
		PlayerAnimations.register();
		SpellLights.register();
		AutoShot.register();
		SpellBench.register();
		ShowcaseBuilder.register();

		RenlaRen.LOGGER.info("Rendu et commandes client enregistres.");
	}
}
