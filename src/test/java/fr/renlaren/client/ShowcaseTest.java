/*
 * Launches the showcase mode and ticks until its log reports that its commands were applied,
 * requiring every command to have gone through. It then checks the world those commands built: a
 * living colossus and the title text in a block entity. After the game stops on its own, it checks
 * for 21 screenshots and a chest in the crypt.
 */
package fr.renlaren.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renlaren.entity.ArcaneColossusEntity;

import java.nio.file.Path;

import net.minecraft.class_2338;
import net.minecraft.class_2595;
import net.minecraft.client.main.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShowcaseTest {
    @Test
    void theShowcaseBuildsItsHallWithItsMobsTitleAndCryptAndTakesEveryShot(@TempDir Path dir) {
        System.setProperty("arcage.showcase", "true");
        Game game = Game.launch(dir);
        // The loop stops as soon as a line mentions the applied commands; after 300 ticks without
        // one, the next assertion fails and prints the output.
        for (int i = 0; i < 300 && game.output().stream().noneMatch(line -> line.contains("commandes appliquees")); i++) game.tick();
        // The backreference \1 matches only when the applied count equals the total, so "42 / 42"
        // passes but "41 / 42" does not.
        assertTrue(game.output().stream().anyMatch(line -> line.matches(".*\\[showcase\\] (\\d+) / \\1 commandes appliquees.*")),
                game.output()::toString);
        game.tick(2);
        var world = game.server().method_30002();
        assertTrue(world.entities().stream().anyMatch(e -> e instanceof ArcaneColossusEntity && e.method_5805()), "the colossus stays");
        assertTrue(world.method_8321(new class_2338(0, 144, -10)).writeNbt().toString().contains("Magie d'Orage"), "the title");
        game.runUntilStopped(1000);
        assertFalse(game.client.isRunning());
        AutoShotTest.assertShots(dir, "showcase", 21);
        // the crypt under the raised ground (surface y -20): its chests at (55, -45, 55) and (65, -45, 65)
        assertTrue(world.method_8321(new class_2338(65, -45, 65)) instanceof class_2595, "the crypt's chest");
    }
}
