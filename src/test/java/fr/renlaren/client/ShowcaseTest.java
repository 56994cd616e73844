package fr.renlaren.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShowcaseTest {
    @Test
    void theShowcaseBuildsItsHallAndTakesEveryShot(@TempDir Path dir) throws InterruptedException {
        Game game = AutoShotTest.runProbe("arcage.showcase", dir);
        AutoShotTest.assertShots(dir, "showcase", 21);
        assertTrue(game.output().stream().anyMatch(line -> line.matches(".*\\[showcase\\] (\\d+) / \\1 commandes appliquees.*")),
                game.output()::toString);
    }
}
