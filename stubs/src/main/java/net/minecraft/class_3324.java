// Stand-in for Minecraft 1.21.1: PlayerManager (joins, leaves, respawns; player data saved with the world).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.Connection;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    public class_3222 connect(String name, UUID uuid, Connection connection) {
        class_3218 world = server.method_30002();
        class_3222 player = new class_3222(server, world, name, uuid);
        class_2487 saved = server.loadPlayer(uuid);
        if (saved != null) {
            player.readNbt(saved);
        } else {
            player.method_5808(world.spawnPos.method_10263() + 0.5, world.spawnPos.method_10264(), world.spawnPos.method_10260() + 0.5, 0, 0);
            player.changeGameMode(server.getDefaultGameMode());
        }
        // The permission level here depends only on whether commands are allowed, not on an
        // operator list as on a Minecraft server.
        player.setPermissionLevel(server.areCommandsAllowed() ? 4 : 0);
        player.networkHandler = new class_3244(connection, player);
        world.method_8649(player);
        players.add(player);
        world.syncAllAttachments(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.networkHandler, payload -> ServerPlayNetworking.send(player, payload), server);
        return player;
    }

    public void disconnect(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.networkHandler, server);
        server.savePlayer(player);
        server.method_30002().removeEntity(player);
        players.remove(player);
    }

    public class_3222 respawn(class_3222 old, boolean alive) {
        class_3218 world = server.method_30002();
        class_3222 player = new class_3222(server, world, old.getNameString(), old.method_5667());
        player.setId(old.method_5628());
        player.networkHandler = old.networkHandler;
        player.networkHandler.player = player;
        player.copyFrom(old, alive);
        // A respawn always lands at the world spawn here, whereas Minecraft first tries the
        // player's bed or respawn anchor.
        player.method_5808(world.spawnPos.method_10263() + 0.5, world.spawnPos.method_10264(), world.spawnPos.method_10260() + 0.5, 0, 0);
        world.removeEntity(old);
        old.method_31472();
        world.method_8649(player);
        players.set(players.indexOf(old), player);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, alive);
        world.syncAllAttachments(player);
        player.networkHandler.connection.toClient.add(new Connection.Respawn(player.method_5628()));
        return player;
    }
}
