// Stand-in for Minecraft 1.21.1: the game's start. Loads the mod through the Fabric Loader stand-in, starts the client with
// an integrated server and one player in a flat world, 20 ticks a second, and reads the player's input from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Game.launch(Path.of(".")).run(new BufferedReader(new InputStreamReader(System.in)), "world");
        System.exit(0);
    }
}
