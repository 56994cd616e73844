// Stand-in for Minecraft 1.21.1: ServerCommandSource.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.Resources;

public class class_2168 {
    private static final SimpleCommandExceptionType REQUIRES_PLAYER = new SimpleCommandExceptionType(new LiteralMessage(
            "A player is required to run this command here"));
    private final MinecraftServer server;
    private final class_1297 entity;
    private final class_243 position;
    private final class_3218 world;
    private final int level;
    private final boolean silent;

    public class_2168(MinecraftServer server, class_1297 entity, class_243 position, class_3218 world, int level) {
        this(server, entity, position, world, level, false);
    }

    private class_2168(MinecraftServer server, class_1297 entity, class_243 position, class_3218 world, int level, boolean silent) {
        this.server = server;
        this.entity = entity;
        this.position = position;
        this.world = world;
        this.level = level;
        this.silent = silent;
    }

    public class_2168 method_9206(int level) {
        return new class_2168(server, entity, position, world, level, silent);
    }

    public class_2168 method_9217() {
        return new class_2168(server, entity, position, world, level, true);
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) return player;
        throw REQUIRES_PLAYER.create();
    }

    public class_1297 getEntity() {
        return entity;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public class_3218 getWorld() {
        return world;
    }

    public class_243 getPosition() {
        return position;
    }

    /**
     * broadcastToOps is ignored, so feedback reaches only this source and never other operators,
     * unlike the game.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        if (!silent) send(feedback.get());
    }

    public void sendError(class_2561 message) {
        if (!silent) send(message.method_27661().method_27692(class_124.field_1061));
    }

    private void send(class_2561 message) {
        if (entity instanceof class_3222 player) player.method_7353(message, false);
        else Resources.LOGGER.info(message.getString());
    }
}
