package fr.renlaren.client;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_2561;

/**
 * Commande client {@code /dragonbend <lacet> <tangage>} : regle les signes des rotations des os
 * du dragon (1 ou -1), pour le faire plier dans l'autre sens.
 */
@Environment(EnvType.CLIENT)
public final class DragonBendCommand {

    private DragonBendCommand() {}

    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal("dragonbend")
                        .then(ClientCommandManager.argument("yaw", IntegerArgumentType.integer(-1, 1))
                                .then(ClientCommandManager.argument("pitch", IntegerArgumentType.integer(-1, 1))
                                        .executes(ctx -> {
                                            // Zero would flatten the bones, so it keeps the positive sign.
                                            LightningDragonModel.yawSign = IntegerArgumentType.getInteger(ctx, "yaw") < 0 ? -1f : 1f;
                                            LightningDragonModel.pitchSign = IntegerArgumentType.getInteger(ctx, "pitch") < 0 ? -1f : 1f;
                                            ctx.getSource().sendFeedback(class_2561.method_43470("Courbure du dragon : lacet "
                                                    + LightningDragonModel.yawSign + ", tangage " + LightningDragonModel.pitchSign));
                                            return 1;
                                        })))));
    }
}
