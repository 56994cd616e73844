package fr.renlaren.client;

import com.zigythebird.playeranim.animation.PlayerAnimationController;
import com.zigythebird.playeranim.api.PlayerAnimationAccess;
import com.zigythebird.playeranim.api.PlayerAnimationFactory;
import com.zigythebird.playeranimcore.animation.layered.IAnimation;
import com.zigythebird.playeranimcore.enums.PlayState;

import fr.renlaren.RenlaRen;
import fr.renlaren.network.SpellAnimPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_742;

/**
 * Registers a spell animation layer for players and plays animations on it when the server sends a
 * SpellAnimPayload. The layer's own handler always returns STOP, so it stays idle until play
 * triggers an animation by id on the targeted player. The receiver hands each payload to the
 * client's task queue, and play then looks up the player in the current world.
 */
@Environment(EnvType.CLIENT)
public final class PlayerAnimations {

    private static final class_2960 LAYER = class_2960.method_60655("arcage", "spell_layer");
    private static final int PRIORITY = 1000;

    public static final class_2960 RIFT_CAST =
            class_2960.method_60655("arcage", "rift_cast");

    private PlayerAnimations() {}

    public static void register() {
        // Couche qui ne joue rien d'elle-meme : les animations y sont declenchees
        // a la reception d'un SpellAnimPayload.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                LAYER, PRIORITY, player -> new PlayerAnimationController(player,
                        (controller, data, setter) -> PlayState.STOP));

        ClientPlayNetworking.registerGlobalReceiver(SpellAnimPayload.ID, (payload, context) ->
                context.client().execute(() -> play(context.client(), payload)));

        RenlaRen.LOGGER.info("Animations de joueur enregistrees.");
    }

    private static void play(class_310 client, SpellAnimPayload payload) {
        // A payload that arrives while no world is loaded plays nothing.
        if (client.field_1687 == null) return;
        // The id is resolved in the current world, and anything that is not a class_742, including
        // a missing entity, is ignored.
        if (!(client.field_1687.method_8469(payload.playerId()) instanceof class_742 player)) return;

        IAnimation layer = PlayerAnimationAccess.getPlayerAnimationLayer(player, LAYER);
        // Only a layer that is a PlayerAnimationController can be triggered; any other result,
        // null included, is skipped.
        if (layer instanceof PlayerAnimationController controller) {
            controller.triggerAnimation(payload.animation());
        }
    }
}
