package fr.renlaren.item;

import fr.renlaren.network.RollConfirmPayload;
import fr.renlaren.network.RollRevealPayload;
import fr.renlaren.roll.PendingRolls;
import fr.renlaren.roll.PlayerRolls;
import fr.renlaren.roll.Rarity;
import fr.renlaren.roll.RollCategory;
import fr.renlaren.roll.RollEntry;
import fr.renlaren.roll.RollRegistry;
import fr.renlaren.roll.RollService;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Parchemin — une catégorie de roll à la main.
 *
 * Clic-droit : le roll est tiré côté serveur, mis en attente via PendingRolls
 * et annoncé au client. Au-delà d'un seuil de rareté du roll équipé, le clic
 * demande d'abord confirmation au client.
 */
public class ScrollItem extends class_1792 {

	/** À partir de cette rareté, lancer exige une confirmation explicite. */
	public static final Rarity CONFIRM_FROM = Rarity.LEGENDAIRE;

	private final RollCategory category;

	public ScrollItem(RollCategory category, class_1792.class_1793 settings) {
		super(settings);
		this.category = category;
	}

	public RollCategory category() {
		return this.category;
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		// The client only acknowledges the use. The roll, the consumption and the networking
		// happen on the server.
		if (!(world instanceof class_3218 serverWorld)) {
			return class_1271.method_29237(stack, true);
		}
		if (!(user instanceof class_3222 player)) {
			return class_1271.method_22431(stack);
		}

		// Un seul lancer en attente à la fois : pas de rafale qui vide la pile.
		if (PendingRolls.busy(player)) {
			return class_1271.method_22431(stack);
		}

		// Demande confirmation avant de remplacer un roll équipé de haute rareté.
		RollEntry current = RollRegistry.get(this.category, PlayerRolls.equipped(player, this.category));

		// Nothing is consumed or queued on this path. The roll is left to a later perform() call.
		if (current != null && current.rarity().atLeast(CONFIRM_FROM)) {
			ServerPlayNetworking.send(player, new RollConfirmPayload(
				this.category, current.id(), current.rarity().ordinal()));
			return class_1271.method_22431(stack);
		}

		return perform(player, serverWorld, this.category, hand)
			? class_1271.method_29237(stack, false)
			: class_1271.method_22431(stack);
	}

	/**
	 * Lance le roll : consomme, met en attente, annonce. La main est
	 * re-vérifiée avant de tirer.
	 */
	public static boolean perform(class_3222 player, class_3218 world, RollCategory category, class_1268 hand) {
		// This is checked again because perform() can run apart from the use event, for example
		// after confirmation.
		if (PendingRolls.busy(player)) {
			return false;
		}

		class_1799 stack = player.method_5998(hand);

		// The held stack may have changed since confirmation. It must still be a scroll of the
		// same category.
		if (!(stack.method_7909() instanceof ScrollItem scroll) || scroll.category() != category) {
			return false;
		}

		RollService.RollResult result = RollService.roll(player, category, world.method_8409());

		// With no result, the scroll is kept and nothing is queued.
		if (result == null) {
			return false;
		}

		// Creative players keep the scroll.
		if (!player.method_31549().field_7477) {
			stack.method_7934(1);
		}

		// The roll is queued before it is revealed, so any reply from the client finds it pending.
		PendingRolls.queue(player, category, result);

		// Rarity is sent as an ordinal, so both sides must declare Rarity in the same order.
		ServerPlayNetworking.send(player, new RollRevealPayload(
			category.method_15434(),
			result.entry().id(),
			result.rarity().ordinal(),
			result.pityTriggered(),
			result.firstDiscovery()));

		return true;
	}

	@Override
	public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
		tooltip.add(class_2561.method_43469("item.arcage.scroll.tip", class_2561.method_43471(this.category.translationKey()))
			.method_27692(class_124.field_1080));
		tooltip.add(class_2561.method_43471("item.arcage.scroll.warning").method_27692(class_124.field_1079));
	}
}
