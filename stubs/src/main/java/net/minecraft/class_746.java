// Stand-in for Minecraft 1.21.1: ClientPlayerEntity (the local player: shows messages, plays sounds, asks to respawn).
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.Connection;
import net.minecraft.server.Recorder;

public class class_746 extends class_742 {
    private final Connection connection;

    public class_746(class_638 world, String name, UUID uuid, Connection connection) {
        super(world, name, uuid);
        this.connection = connection;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        class_310.method_1551().inGameHud.addMessage(message, overlay);
    }

    @Override
    public void method_5783(class_3414 sound, float volume, float pitch) {
        // Records the sound instead of playing it, so volume and pitch are dropped.
        if (!isSilent()) Recorder.record("sound", sound.id() + " player");
    }

    @Override
    public void method_7331() {
        connection.toServer.add(new Connection.Action(dead -> {
            if (dead.isDead()) dead.field_13995.method_3760().respawn(dead, false);
        }));
    }
}
