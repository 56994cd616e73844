// Stand-in for Minecraft 1.21.1: ServerPlayerEntity.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.Connection;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public class_3244 networkHandler;
    /**
     * Every player starts at level 4 here, while the game takes the level from the server's
     * operator list.
     */
    private int permissionLevel = 4;
    private int syncId;

    public class_3222(MinecraftServer server, class_3218 world, String name, UUID uuid) {
        super(world, name, uuid);
        this.field_13995 = server;
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    public class_1934 getGameMode() {
        return gameMode;
    }

    public void changeGameMode(class_1934 mode) {
        gameMode = mode;
        class_1656 abilities = method_31549();
        abilities.field_7477 = mode == class_1934.field_9220;
        abilities.invulnerable = mode == class_1934.field_9220 || mode == class_1934.SPECTATOR;
        method_5875(mode == class_1934.SPECTATOR);
        field_5960 = mode == class_1934.SPECTATOR;
    }

    public void setPermissionLevel(int level) {
        permissionLevel = level;
    }

    @Override
    public class_2168 method_5671() {
        return new class_2168(field_13995, this, method_19538(), method_51469(), permissionLevel);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        if (networkHandler != null) networkHandler.connection.toClient.add(new Connection.Chat(message, overlay));
    }

    /** Opens a container's slots over the player's inventory, and its screen on the client, as the game's open screen packet does. */
    public void openHandledScreen(class_1263 inventory, class_2561 title) {
        // An open container is replaced without being closed here, while the game closes it first
        // and returns its cursor stack.
        syncId = syncId % 100 + 1;
        currentScreenHandler = new class_1707(syncId, method_31548(), inventory);
        networkHandler.connection.toClient.add(new Connection.OpenScreen(syncId, title));
    }

    /** The client closed the container: the stack on the cursor goes back to the inventory (or drops), as in the game. */
    public void closeHandledScreen() {
        class_1799 cursor = currentScreenHandler.getCursorStack();
        if (!method_31548().method_7394(cursor) || !cursor.method_7960()) method_7328(cursor, false);
        currentScreenHandler.setCursorStack(class_1799.field_8037);
        currentScreenHandler = field_7498;
    }

    @Override
    protected void tickMovement() {
        // Flying players skip all movement here, while the game still moves them.
        if (method_31549().flying) return;
        super.tickMovement();
    }

    /** Takes over the old player's state on respawn, as the game does: all of it if alive, else what keepInventory keeps. */
    public void copyFrom(class_3222 old, boolean alive) {
        boolean keep = alive || method_37908().method_8450().method_8355(class_1928.field_19389);
        if (keep) for (int i = 0; i < old.method_31548().method_5439(); i++) method_31548().method_5447(i, old.method_31548().method_5438(i));
        if (alive) {
            old.getAttributes().forEach((attr, inst) -> {
                class_1324 mine = method_5996(attr);
                if (mine != null) mine.copyFrom(inst);
            });
            method_6033(old.method_6032());
        } else {
            old.getAttributes().forEach((attr, inst) -> {
                class_1324 mine = method_5996(attr);
                if (mine != null) mine.setBaseValue(inst.getBaseValue());
            });
        }
        changeGameMode(old.gameMode);
        permissionLevel = old.permissionLevel;
        old.transferAttachments(this, !alive);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        if (nbt.method_10545("playerGameType")) changeGameMode(class_1934.values()[nbt.method_10550("playerGameType")]);
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("playerGameType", gameMode.ordinal());
    }
}
