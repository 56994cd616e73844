// Stand-in for Minecraft 1.21.1: AbstractClientPlayerEntity.
package net.minecraft;

import java.util.UUID;

public abstract class class_742 extends class_1657 {
    protected class_742(class_638 world, String name, UUID uuid) {
        super(world, name, uuid);
    }

    public void setGameMode(class_1934 mode) {
        gameMode = mode;
        method_31549().field_7477 = mode == class_1934.field_9220;
    }
}
