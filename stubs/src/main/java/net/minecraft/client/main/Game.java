// Stand-in for Minecraft 1.21.1: one running game (the mod loaded, the integrated server, one player), driven by input lines.
// The start (Main) and the tests drive it the same way.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1267;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1940;
import net.minecraft.class_3222;
import net.minecraft.class_7712;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.Connection;
import net.minecraft.server.MinecraftServer;

public final class Game {
    private static boolean loaded;
    public final MinecraftServer server;
    public final Connection connection = new Connection();
    private final List<String> output = new ArrayList<>();
    private int waiting;

    private Game(MinecraftServer server) {
        this.server = server;
    }

    /** Loads the mod once per process and its main entrypoint. */
    public static synchronized void loadMod() {
        if (loaded) return;
        loaded = true;
        Bootstrap.initialize();
        FabricLoaderImpl.invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
    }

    /** Opens (or creates) the flat survival world in a folder and joins it with one player. */
    public static Game start(Path worldDir) {
        loadMod();
        MinecraftServer server = new MinecraftServer(worldDir, new class_1940(worldDir.getFileName().toString(), class_1934.SURVIVAL, false,
                class_1267.NORMAL, true, new class_1928(), class_7712.field_40260), 0L);
        server.start();
        Game game = new Game(server);
        server.method_3760().connect("Player", UUID.nameUUIDFromBytes("Player".getBytes()), game.connection);
        return game;
    }

    public class_3222 player() {
        return server.method_3760().method_14571().get(0);
    }

    /** What the game printed for the player: chat and action-bar lines. */
    public List<String> output() {
        return output;
    }

    private void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    /** One line of player input; false once the player quits. */
    public boolean input(String line) {
        line = line.trim();
        if (line.equals("quit")) return false;
        if (line.startsWith("/")) connection.toServer.add(new Connection.Command(line.substring(1)));
        else if (line.startsWith("wait ")) waiting = Integer.parseInt(line.substring(5).trim());
        else if (!line.isEmpty()) print("Unknown input: " + line);
        return true;
    }

    public void tick() {
        server.tick();
        for (Object packet; (packet = connection.toClient.poll()) != null; )
            if (packet instanceof Connection.Chat chat) print((chat.overlay() ? "[ACTION BAR] " : "[CHAT] ") + chat.text().getString());
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** Runs at 20 ticks a second, reading a line of input whenever no wait is pending, until quit or the server stops. */
    public void run(BufferedReader in) throws InterruptedException {
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
            }
            lines.add("quit");
        }, "input");
        reader.setDaemon(true);
        reader.start();
        boolean playing = true;
        while (playing && server.isRunning()) {
            long start = System.nanoTime();
            for (String line; waiting == 0 && playing && (line = lines.poll()) != null; ) playing = input(line);
            if (waiting > 0) waiting--;
            tick();
            long sleep = 50 - (System.nanoTime() - start) / 1_000_000;
            if (sleep > 0) Thread.sleep(sleep);
        }
        server.shutdown();
    }
}
