/*
 * Runs the bench probe through AutoShotTest.runProbe, which checks that the game stopped on its
 * own. It then expects five numbered bench screenshots, the extra bench_f5 shot and the log line
 * reporting magic mode.
 */
package fr.renlaren.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BenchTest {
    @Test
    void theBenchParadesTheSpellsAndStops(@TempDir Path dir) throws InterruptedException {
        Game game = AutoShotTest.runProbe("arcage.bench", dir);
        AutoShotTest.assertShots(dir, "bench", 5);
        assertTrue(Files.isRegularFile(dir.resolve("screenshots/bench_f5.png")));
        assertTrue(game.output().contains("[main] INFO arcage - [banc] mode magique : true"), game.output()::toString);
    }
}
