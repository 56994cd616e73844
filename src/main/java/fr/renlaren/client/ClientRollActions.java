package fr.renlaren.client;

import fr.renlaren.network.RollActionPayload;
import fr.renlaren.roll.RollCategory;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** Envoi des actions de roll au serveur (0 = stocker, 1 = echanger). */
@Environment(EnvType.CLIENT)
public final class ClientRollActions {

    private ClientRollActions() {}

    public static void store(RollCategory category) {
        // The roll index is sent as 0 because storing takes none.
        ClientPlayNetworking.send(new RollActionPayload(category, RollActionPayload.STORE, 0));
    }

    public static void swap(RollCategory category, int rollIndex) {
        // SWAP carries the chosen roll index.
        ClientPlayNetworking.send(new RollActionPayload(category, RollActionPayload.SWAP, rollIndex));
    }
}
