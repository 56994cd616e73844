/*
 * Runs the roll probe until the game stops, allowing 4000 steps to runUntilStopped. It then
 * requires the probe's save folder, a summary line reporting 39 of 39 checks passed, and no line
 * containing ECHEC.
 */
package fr.renlaren.roll;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.main.Game;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RollProbeTest {
    @Test
    void theRollProbeOpensItsWorldPassesEveryCheckAndStopsTheGame(@TempDir Path dir) {
        // Set before the game launches in this test's own JVM.
        System.setProperty("arcage.rollprobe", "true");
        Game game = Game.launch(dir);
        game.runUntilStopped(4000);
        List<String> out = game.output();
        assertFalse(game.client.isRunning());
        assertTrue(dir.resolve("saves/arcage_rollprobe").toFile().isDirectory());
        assertTrue(out.stream().anyMatch(l -> l.contains("BILAN : 39 / 39 VERIFICATIONS PASSEES")), () -> String.join("\n", out));
        assertTrue(out.stream().noneMatch(l -> l.contains("ECHEC")));
    }
}
