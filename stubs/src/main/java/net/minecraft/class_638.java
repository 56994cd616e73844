// Stand-in for Minecraft 1.21.1: ClientWorld (the client's own copies of the server's blocks and entities).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {
    private final class_1928 gameRules = new class_1928();

    @Override
    public boolean method_8608() {
        return true;
    }

    @Override
    public MinecraftServer getServer() {
        return null;
    }

    @Override
    public class_1928 method_8450() {
        return gameRules;
    }

    @Override
    public class_5455 getRegistryManager() {
        class_310 client = class_310.method_1551();
        return client.method_1576() == null ? null : client.method_1576().getRegistryManager();
    }

    public Iterable<class_1297> method_18112() {
        return entities();
    }

    /** Takes the server world's blocks, time and weather, as chunk and time packets would. */
    public void copyFrom(class_1937 server) {
        blocks.clear();
        blocks.putAll(server.blocks);
        blockEntities.clear();
        blockEntities.putAll(server.blockEntities);
        maxBlockY = server.maxBlockY;
        time = server.time;
        timeOfDay = server.timeOfDay;
        raining = server.raining;
    }
}
