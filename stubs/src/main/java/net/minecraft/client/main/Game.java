// Stand-in for Minecraft 1.21.1: one running game (the mod loaded, the client and its integrated server, one player), driven
// by input lines. The start (Main) and the tests drive it the same way.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import org.lwjgl.glfw.GLFW;

public final class Game {
    private static Game current;
    public final class_310 client;
    private final List<String> output = new ArrayList<>();
    private int waiting;

    private Game(Path runDirectory) {
        Bootstrap.initialize();
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final StringBuilder line = new StringBuilder();

            @Override
            public void write(int b) {
                console.write(b);
                if (b != '\n') {
                    line.append((char) b);
                    return;
                }
                synchronized (output) {
                    output.add(line.toString());
                }
                line.setLength(0);
            }
        }, true, java.nio.charset.StandardCharsets.ISO_8859_1));
        client = new class_310(runDirectory.toFile());
        FabricLoaderImpl.invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
        FabricLoaderImpl.invokeEntrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
        client.loadRenderers();
    }

    /** Starts the game once per process, with its run directory. */
    public static synchronized Game launch(Path runDirectory) {
        if (current == null) current = new Game(runDirectory);
        return current;
    }

    /** Starts the game and joins the given world (created flat and survival when new), leaving the one open before. */
    public static Game start(Path runDirectory, String world) {
        Game game = launch(runDirectory);
        game.client.disconnect();
        game.client.startIntegratedServer(world, null, 0L);
        return game;
    }

    public MinecraftServer server() {
        return client.method_1576();
    }

    public class_3222 player() {
        return server().method_3760().method_14571().get(0);
    }

    /** Every line the game printed: chat and action-bar messages, screens, screenshots. */
    public List<String> output() {
        synchronized (output) {
            return List.copyOf(output);
        }
    }

    /** One line of player input; false once the player quits. */
    public boolean input(String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "quit" -> {
                return false;
            }
            case "wait" -> waiting = Integer.parseInt(w[1]);
            case "key" -> client.key(keyCode(w[1]));
            case "mouse" -> client.click(w[1].equals("left") ? 0 : 1, w.length > 3 ? Integer.parseInt(w[2]) : client.mouseX,
                    w.length > 3 ? Integer.parseInt(w[3]) : client.mouseY);
            case "scroll" -> client.mouse.scroll(Double.parseDouble(w[1]));
            case "look" -> client.look(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
            default -> {
                if (line.startsWith("/")) client.chatCommand(line.trim().substring(1));
                else if (!line.isBlank()) System.out.println("Unknown input: " + line);
            }
        }
        return true;
    }

    /** GLFW key codes by name (letters and digits are their own characters). */
    private static int keyCode(String name) {
        name = name.toUpperCase();
        if (name.length() == 1) return name.charAt(0);
        if (name.matches("F\\d+")) return GLFW.GLFW_KEY_F1 - 1 + Integer.parseInt(name.substring(1));
        return switch (name) {
            case "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
            case "LEFT_SHIFT" -> GLFW.GLFW_KEY_LEFT_SHIFT;
            case "SPACE" -> GLFW.GLFW_KEY_SPACE;
            default -> throw new IllegalArgumentException("Unknown key " + name);
        };
    }

    /** One tick of the client (and its server), then one frame. */
    public void tick() {
        client.tick();
        client.render(1.0F);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks && client.isRunning(); i++) tick();
    }

    /** Ticks until the game stops by itself (or the limit is reached). */
    public void runUntilStopped(int maxTicks) {
        for (int i = 0; i < maxTicks && client.isRunning(); i++) tick();
    }

    /**
     * Runs at 20 ticks a second, reading a line of input whenever no wait is pending, until quit or a stop (the end of the input is no quit). With no world
     * open after the title's 60 ticks (a probe mode opens its own), it opens the default world.
     */
    public void run(BufferedReader in, String defaultWorld) throws InterruptedException {
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
            }
        }, "input");
        reader.setDaemon(true);
        reader.start();
        int title = 0;
        boolean playing = true;
        while (playing && client.isRunning()) {
            long start = System.nanoTime();
            if (client.field_1687 == null && ++title == 60) client.startIntegratedServer(defaultWorld, null, 0L);
            for (String line; client.field_1687 != null && waiting == 0 && playing && (line = lines.poll()) != null; ) playing = input(line);
            if (waiting > 0) waiting--;
            tick();
            long sleep = 50 - (System.nanoTime() - start) / 1_000_000;
            if (sleep > 0) Thread.sleep(sleep);
        }
        client.disconnect();
    }
}
