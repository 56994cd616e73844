package fr.renlaren.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The probe modes run by themselves to their end, each in its own game (so its own test class and JVM). */
class AutoShotTest {
    /** Starts the game in the probe mode this flag names and plays it in real time until it stops by itself. */
    static Game runProbe(String flag, Path dir) throws InterruptedException {
        System.setProperty(flag, "true");
        Game game = Game.launch(dir);
        game.run(new BufferedReader(Reader.nullReader()), "world");
        assertFalse(game.client.isRunning());
        return game;
    }

    static void assertShots(Path dir, String prefix, int count) {
        for (int i = 0; i < count; i++) {
            Path shot = dir.resolve("screenshots").resolve(String.format("%s_%02d.png", prefix, i));
            assertTrue(Files.isRegularFile(shot), shot::toString);
        }
    }

    @Test
    void theAutoshotRunsEveryPhaseAndPassesItsChecks(@TempDir Path dir) throws InterruptedException {
        Game game = runProbe("arcage.autoshot", dir);
        assertShots(dir, "autoshot", 8);
        assertTrue(Files.isRegularFile(dir.resolve("screenshots/autoshot_53.png")));
        assertTrue(game.output().stream().anyMatch(line -> line.contains("[check] BILAN")), "no BILAN");
        assertEquals(List.of(), game.output().stream().filter(line -> line.contains("ECHEC")).toList());
    }
}
