// Stand-in for Minecraft 1.21.1: ServerPlayNetworkHandler (the server end of a player's connection).
package net.minecraft;

import net.minecraft.server.Connection;

public class class_3244 {
    public final Connection connection;
    public class_3222 player;

    public class_3244(Connection connection, class_3222 player) {
        this.connection = connection;
        this.player = player;
    }

    public class_3222 method_32311() {
        return player;
    }
}
