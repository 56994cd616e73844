// Stand-in for Fabric API: the source of a client-side command.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public record FabricClientCommandSource(class_310 getClient) {
    public void sendFeedback(class_2561 message) {
        getClient.inGameHud.addMessage(message, false);
    }

    public void sendError(class_2561 message) {
        getClient.inGameHud.addMessage(message.method_27661().method_27692(class_124.field_1061), false);
    }
}
