/*
 * Boots the game twice, once as a world and once as a client. The world test checks that the
 * player is an ArtifactHolder with the SPELL_HASTE attribute, that arcage:scroll_race is in
 * class_7923.field_41178, and that /arcage demo answers in chat. The client test checks that key N
 * opens RollScreen.
 */
package fr.renlaren;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renlaren.client.RollScreen;
import fr.renlaren.item.ArtifactHolder;
import fr.renlaren.roll.ModAttributes;

import java.nio.file.Path;

import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.client.main.Game;
import net.minecraft.server.Lang;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @Test
    void theModLoadsWithItsMixinsAndAnswersItsCommand(@TempDir Path dir) {
        Game game = Game.start(dir, "world");
        assertInstanceOf(ArtifactHolder.class, game.player());
        assertNotNull(game.player().method_5996(ModAttributes.SPELL_HASTE));
        assertTrue(class_7923.field_41178.containsId(class_2960.method_60655("arcage", "scroll_race")));

        game.input("/arcage demo");
        // Two ticks let the command run before the chat output is read.
        game.tick(2);
        assertTrue(game.output().contains("[CHAT] Tout debloque : sorts, objets, mana."), game.output()::toString);
    }

    @Test
    void theClientStartsWithItsKeysAndMixins(@TempDir Path dir) {
        Game game = Game.start(dir, "client");
        game.input("key N");
        game.tick();
        assertInstanceOf(RollScreen.class, game.client.field_1755);
    }
}
