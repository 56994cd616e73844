// Stand-in for Minecraft 1.21.1: the game's start. Loads the mod through the Fabric Loader stand-in, starts the integrated
// server with one player in a flat world, ticks it 20 times a second and reads the player's input from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Game.start(Path.of("saves", "world")).run(new BufferedReader(new InputStreamReader(System.in)));
        System.exit(0);
    }
}
