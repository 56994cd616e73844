// Stand-in for Minecraft 1.21.1: MinecraftServer (the integrated server: tick loop, tasks, players, commands, reloads, saving).
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1267;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1940;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_2975;
import net.minecraft.class_3031;
import net.minecraft.class_3037;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3324;
import net.minecraft.class_5455;
import net.minecraft.class_7923;

/**
 * Runs in the caller's thread, one tick per tick() call, with the overworld as its only dimension;
 * the game's server runs its own loop at 20 ticks a second with several dimensions.
 */
public class MinecraftServer implements Executor {
    private static final Gson GSON = new Gson();
    private final Path dir;
    private final class_1928 gameRules;
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324(this);
    private final Map<class_2960, class_2975<?>> configuredFeatures = new HashMap<>();
    private final class_5455 registryManager;
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private final class_1934 defaultGameMode;
    private final boolean allowCommands;
    private final long seed;
    private class_2170 commandManager;
    private int ticks;
    private boolean running = true;
    private boolean stopped;

    public MinecraftServer(Path dir, class_1940 info, long seed) {
        this.dir = dir;
        class_2487 level = read(dir.resolve("level.json"));
        this.seed = level != null ? (long) level.method_10574("Seed") : seed;
        this.gameRules = info.gameRules();
        this.defaultGameMode = level != null ? class_1934.values()[level.method_10550("GameType")] : info.gameMode();
        this.allowCommands = level != null ? level.method_10577("allowCommands") : info.allowCommands();
        class_1267 difficulty = level != null ? class_1267.values()[level.method_10550("Difficulty")] : info.difficulty();
        this.overworld = new class_3218(this, difficulty);
        this.registryManager = class_5455.BUILTIN;
        if (level != null) load(level);
    }

    public void start() {
        reloadResources();
        // Until start runs, method_3734 gives null here; the game's command manager exists as soon
        // as the server does.
        commandManager = new class_2170();
    }

    // --- getters ---

    public class_3218 method_30002() {
        return overworld;
    }

    public List<class_3218> method_3738() {
        return List.of(overworld);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_1928 method_3767() {
        return gameRules;
    }

    public int method_3780() {
        return ticks;
    }

    public class_5455 getRegistryManager() {
        return registryManager;
    }

    public class_1934 getDefaultGameMode() {
        return defaultGameMode;
    }

    public boolean areCommandsAllowed() {
        return allowCommands;
    }

    public boolean isRunning() {
        return running;
    }

    public class_2975<?> configuredFeature(class_2960 id) {
        return configuredFeatures.get(id);
    }

    // --- ticking ---

    @Override
    public void execute(Runnable task) {
        // Tasks always wait for the next tick here, even when sent from the server's own thread,
        // where the game's executor may run them at once.
        tasks.add(task);
    }

    public void tick() {
        ticks++;
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        for (class_3222 player : List.copyOf(playerManager.method_14571())) {
            Deque<Object> in = player.networkHandler.connection.toServer;
            while (!in.isEmpty()) receive(player.networkHandler.player, in.poll());
        }
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        overworld.syncAttachments();
    }

    /** Handles what a player's client sent. */
    protected void receive(class_3222 player, Object packet) {
        if (packet instanceof Connection.Payload p) ServerPlayNetworking.receive(player, p.payload());
        else if (packet instanceof Connection.Command c) commandManager.method_44252(player.method_5671(), c.line());
        else if (packet instanceof Connection.Action action) action.action().accept(player);
    }

    public void method_3747(boolean waitForShutdown) {
        // Only the running flag is cleared and waitForShutdown is ignored; the game's stop also
        // waits for the server thread when asked.
        running = false;
    }

    /** Stops the server: pending work is flushed by the stopping listeners, players leave, the world is saved. */
    public void shutdown() {
        if (stopped) return;
        running = false;
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (class_3222 player : List.copyOf(playerManager.method_14571())) playerManager.disconnect(player);
        save();
        stopped = true;
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    // --- data packs ---

    public void reloadResources() {
        Resources.scanPacks(dir.resolve("datapacks"));
        ResourceManagerHelper.get(class_3264.field_14190).listeners().forEach(l -> l.reload(class_3300.INSTANCE));
        configuredFeatures.clear();
        Resources.find("data", "worldgen/configured_feature", ".json").forEach((id, path) -> {
            try {
                JsonObject json = JsonParser.parseString(Resources.read(path)).getAsJsonObject();
                class_3031<?> feature = class_7923.field_41144.method_10223(class_2960.of(json.get("type").getAsString()));
                if (feature == null) throw new IllegalArgumentException("Unknown feature type " + json.get("type"));
                configuredFeatures.put(id, configure(feature, json.get("config")));
            } catch (RuntimeException e) {
                Resources.LOGGER.error("Couldn't load configured feature {}: {}", id, e.toString());
            }
        });
    }

    private static <FC extends class_3037> class_2975<FC> configure(class_3031<FC> feature, JsonElement config) {
        return new class_2975<>(feature, feature.getCodec().parse(JsonOps.INSTANCE, config).getOrThrow());
    }

    // --- saving ---

    private static class_2487 read(Path file) {
        if (!Files.exists(file)) return null;
        try {
            return (class_2487) NbtOps.convert(JsonOps.INSTANCE, NbtOps.INSTANCE, JsonParser.parseString(Files.readString(file)));
        } catch (IOException | RuntimeException e) {
            Resources.LOGGER.error("Couldn't read {}: {}", file, e.toString());
            return null;
        }
    }

    /**
     * Level and player data are stored as JSON files, level.json and playerdata/<uuid>.json,
     * rather than the game's NBT files level.dat and playerdata .dat.
     */
    private static void write(Path file, class_2487 nbt) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(NbtOps.convert(NbtOps.INSTANCE, JsonOps.INSTANCE, nbt)));
        } catch (IOException e) {
            Resources.LOGGER.error("Couldn't save {}: {}", file, e.toString());
        }
    }

    public class_2487 loadPlayer(UUID uuid) {
        return read(dir.resolve("playerdata").resolve(uuid + ".json"));
    }

    public void savePlayer(class_3222 player) {
        write(dir.resolve("playerdata").resolve(player.method_5667() + ".json"), player.method_5647(new class_2487()));
    }

    public void save() {
        class_2487 level = new class_2487();
        level.putValue("Seed", seed);
        level.putValue("Time", overworld.method_8510());
        level.putValue("DayTime", overworld.getTimeOfDay());
        level.method_10569("GameType", defaultGameMode.ordinal());
        level.method_10569("Difficulty", overworld.getDifficulty().ordinal());
        level.method_10556("allowCommands", allowCommands);
        level.method_10556("raining", overworld.isRaining());
        class_2487 rules = new class_2487();
        class_1928.KEYS.forEach((name, key) -> rules.putString(name, gameRules.method_20746(key).serialize()));
        level.method_10566("GameRules", rules);
        class_2499 spawn = new class_2499();
        spawn.add(overworld.spawnPos.method_10263());
        spawn.add(overworld.spawnPos.method_10264());
        spawn.add(overworld.spawnPos.method_10260());
        level.method_10566("Spawn", spawn);
        // Blocks are saved as a list of the overridden positions with any block-entity data, where
        // the game saves whole chunks in region files.
        class_2499 blocks = new class_2499();
        overworld.blockOverrides().forEach((key, state) -> {
            class_2338 pos = unpack(key);
            class_2487 entry = new class_2487();
            entry.method_10569("x", pos.method_10263());
            entry.method_10569("y", pos.method_10264());
            entry.method_10569("z", pos.method_10260());
            entry.putString("id", class_7923.field_41175.getId(state.getBlock()).toString());
            class_2586 be = overworld.method_8321(pos);
            if (be != null) entry.method_10566("data", be.writeNbt());
            blocks.add(entry);
        });
        level.method_10566("Blocks", blocks);
        write(dir.resolve("level.json"), level);
        for (class_3222 player : playerManager.method_14571()) savePlayer(player);
    }

    private static class_2338 unpack(long key) {
        return new class_2338((int) (key >> 38), (int) (key << 52 >> 52), (int) (key << 26 >> 38));
    }

    private void load(class_2487 level) {
        overworld.setTime((long) level.method_10574("Time"));
        overworld.method_29199((long) level.method_10574("DayTime"));
        overworld.setRaining(level.method_10577("raining"));
        class_2487 rules = level.getCompound("GameRules");
        class_1928.KEYS.forEach((name, key) -> {
            if (rules.method_10545(name)) gameRules.method_20746(key).method_20758(Boolean.parseBoolean(rules.getString(name)), this);
        });
        if (level.get("Spawn") instanceof class_2499 s)
            overworld.spawnPos = new class_2338(((Number) s.get(0)).intValue(), ((Number) s.get(1)).intValue(), ((Number) s.get(2)).intValue());
        if (level.get("Blocks") instanceof class_2499 blocks) {
            for (int i = 0; i < blocks.size(); i++) {
                class_2487 entry = blocks.getCompound(i);
                class_2338 pos = new class_2338(entry.method_10550("x"), entry.method_10550("y"), entry.method_10550("z"));
                class_2680 state = class_7923.field_41175.method_10223(class_2960.of(entry.getString("id"))).method_9564();
                overworld.setBlockState(pos, state);
                class_2586 be = overworld.method_8321(pos);
                if (be != null && entry.method_10545("data")) be.readNbt(entry.getCompound("data"));
            }
        }
    }
}
