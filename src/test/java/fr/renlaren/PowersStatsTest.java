/*
 * Runs the roll powers in a live game and checks what they do. Each test opens its own world with
 * join, which uses the class's temporary directory. It then puts a race roll on with wear and
 * drives key presses, clicks, teleports and ticks. Finally it reads positions, health, attribute
 * modifiers, status effects and what CharacterStats holds on the client. When a test swaps to
 * another roll partway through, it waits out the previous cooldown with ActivePowers.remaining
 * before pressing V again.
 */
package fr.renlaren;

import static fr.renlaren.ItemsTest.guardian;
import static fr.renlaren.ItemsTest.use;
import static org.junit.jupiter.api.Assertions.*;

import fr.renlaren.client.CharacterStats;
import fr.renlaren.roll.ActivePowers;
import fr.renlaren.roll.PlayerRolls;
import fr.renlaren.roll.RollCategory;
import fr.renlaren.roll.RollPower;
import fr.renlaren.roll.RollPowers;
import fr.renlaren.roll.RollService;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.client.main.Game;
import net.minecraft.server.Lang;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Active and passive powers of the worn rolls, and the stats sent to the client. */
class PowersStatsTest {
    /**
     * Static so JUnit injects one directory for the whole class, which join passes on to ItemsTest
     * before each world opens.
     */
    @TempDir
    static Path dir;

    static Game join(String world, String... lines) {
        // Points ItemsTest's directory at this class's temporary directory before delegating to
        // its join.
        ItemsTest.dir = dir;
        return ItemsTest.join(world, lines);
    }

    /** Wears a roll as a committed roll does: the state, then the bonuses. */
    static void wear(Game game, RollCategory category, String roll) {
        // The state holds the roll id with no stored rolls, zero pity and deep pity, one slot and
        // no discoveries. applyAll must come after it so the bonuses follow the state just
        // written.
        PlayerRolls.setState(game.player(), new PlayerRolls.CategoryState(category, class_2960.method_60655("arcage", roll), List.of(), 0, 0, 1, List.of()));
        RollService.applyAll(game.player());
    }

    static class_3222 player(Game game) {
        return game.player();
    }

    @Test
    void activePowerActsThenCoolsDown() {
        // The fill builds a column of arcane_block at x 14 for the aimed powers to stop against,
        // and the look command sets the aim before any power is used.
        Game game = join("active", "/fill 14 -60 -3 14 -50 3 arcage:arcane_block", "look -90 0");
        wear(game, RollCategory.RACE, "eclat");
        use(game, "key V", 6);
        assertTrue(player(game).method_23317() > 3, "elan dash: " + player(game));
        // This press comes while the dash is still cooling down, so the action bar must show the
        // cooldown message instead of a second dash.
        use(game, "key V", 4);
        // Cutting "%s s" out of the translation leaves only the text before the seconds, so the
        // prefix match holds whatever time is left.
        String cooling = Lang.translate("message.arcage.power_cooldown").replace("%s s", "");
        assertTrue(game.output().stream().anyMatch(l -> l.startsWith("[ACTION BAR] " + cooling)), game.output()::toString);

        wear(game, RollCategory.RACE, "neant");
        // The wait after the teleport is one more than ActivePowers.remaining, so the cooldown
        // left by the previous power is over before V is pressed.
        use(game, "/tp @s 0.5 -60 0.5", 1 + ActivePowers.remaining(player(game)));
        use(game, "key V", 4);
        // With the blocks at x 14, the player must land at 13.4, give or take 0.05, short of the
        // wall rather than inside it.
        assertEquals(13.4, player(game).method_23317(), 0.05, "teleported before the aimed wall");

        wear(game, RollCategory.RACE, "souverain");
        use(game, "/tp @s 0.5 -60 0.5", 1 + ActivePowers.remaining(player(game)));
        use(game, "key V", 4);
        assertTrue(game.output().contains("[ACTION BAR] " + Lang.translate("message.arcage.anchor_set")));
        // Setting the anchor leaves remaining at 0, so the next press can act at once; only the
        // return to the anchor starts the cooldown, checked below.
        assertEquals(0, ActivePowers.remaining(player(game)), "setting the anchor starts no cooldown");
        use(game, "/tp @s 5.5 -60 5.5", 1);
        use(game, "key V", 4);
        // The return brings method_23321 back from the 5.5 the teleport set to the anchor's 0.5.
        assertEquals(0.5, player(game).method_23321(), 1e-6, "back to the anchor");
        assertTrue(ActivePowers.remaining(player(game)) > 0);
    }

    @Test
    void passivePowersActOnTheirEvents() {
        // NoAI keeps the guardian in place at 3.5, so every later hit, shockwave and glow lands on
        // the same target.
        Game game = join("passive", "/summon arcage:arcane_guardian 3.5 -60 0.5 {NoAI:1b}", "look -90 0");
        class_1309 target = guardian(game, 0);
        wear(game, RollCategory.RACE, "sanguin"); // PREDATION
        // Health is set to 10 so the heal shows: after the hit it must be 10 plus 0.18 of the
        // damage, so 5 damage gives 10.9.
        player(game).method_6033(10);
        use(game, "mouse left", 3);
        // Damage dealt is the guardian's method_6063 minus its method_6032; it is kept to tell the
        // shockwave's damage apart from this first hit.
        float dealt = target.method_6063() - target.method_6032();
        assertTrue(dealt > 0);
        assertEquals(10 + 0.18f * dealt, player(game).method_6032(), 1e-4);

        wear(game, RollCategory.RACE, "titan"); // IMPACT
        player(game).method_6033(20);
        // The teleport puts the player 15 above the -60 floor. Health must stay 20, and the
        // guardian must lose more than 1 on top of the first hit.
        use(game, "/tp @s 2.5 -45 0.5", 40);
        assertEquals(20, player(game).method_6032(), "the fall is cancelled");
        assertTrue(target.method_6032() < target.method_6063() - dealt - 1, "the shockwave hits");

        wear(game, RollCategory.RACE, "vide"); // SILLAGE and OEIL
        // Ten ticks with vide worn are enough for the glowing effect, field_5912, to reach the
        // guardian.
        game.tick(10);
        assertTrue(target.getActiveStatusEffects().containsKey(class_1294.field_5912), "glowing");
        use(game, "/tp @s 0.5 -50 0.5", 30);
        assertEquals(20, player(game).method_6032(), "the fall is cancelled by stepping back");
        // The trail reaches back to before the teleport, so stepping back 40 ticks puts the player
        // at the 2.5 it had after the titan fall.
        assertEquals(2.5, player(game).method_23317(), 1e-6, "40 ticks back");

        wear(game, RollCategory.RACE, "souverain"); // MOISSON
        // The ~ coordinates place the one-health guardian 1.5 from the player, so a single hit
        // kills it and adds one harvest stack.
        use(game, "/summon arcage:arcane_guardian ~1.5 ~ ~ {NoAI:1b,Health:1f}", 1);
        use(game, "mouse left", 3);
        assertEquals(1, RollPowers.harvestStacks(player(game)));
        // One stack gives 0.08 on field_23721 under arcage:moisson; the harvest test below expects
        // five stacks to give 0.40.
        assertEquals(0.08, player(game).method_5996(class_5134.field_23721).method_6199(class_2960.method_60655("arcage", "moisson")).value(), 1e-9);
    }

    @Test
    void statsReachTheClientEveryTenTicks() {
        Game game = join("stats");
        wear(game, RollCategory.RACE, "souverain");
        // Eleven ticks span at least one ten-tick send, after which the client sees ANCRE and a
        // max health of 26 against a base of 20.
        game.tick(11);
        assertEquals(RollPower.ANCRE, CharacterStats.power());
        assertEquals(26, CharacterStats.value(0, -1), "max health with the roll");
        assertEquals(20, CharacterStats.base(0, -1));
        // The first press sets the anchor and the second returns to it, which starts the cooldown;
        // its ratio is still above 0.9 a few ticks later.
        use(game, "key V", 4);
        use(game, "key V", 12);
        assertTrue(CharacterStats.cooldownRatio() > 0.9, "cooling down");
    }

    @Test
    void sillageNeedsAFullTrail() {
        Game game = join("trail");
        wear(game, RollCategory.RACE, "spectre");
        // The fall comes right after spectre is put on, so the trail is shorter than 40 ticks, the
        // fall is not cancelled and health drops below 20.
        use(game, "/tp @s 0.5 -50 0.5", 25);
        assertTrue(player(game).method_6032() < 20, "a trail under 40 ticks lets the fall through");
    }

    @Test
    void harvestStacksUpToFiveAndFadesAfterItsLinger() {
        Game game = join("harvest", "look -90 0");
        wear(game, RollCategory.RACE, "souverain");
        // Six kills against a cap of five; each guardian has one health, and 25 ticks let its body
        // vanish before the next one is summoned in the same spot.
        for (int i = 0; i < 6; i++) {
            use(game, "/summon arcage:arcane_guardian 1.5 -60 0.5 {NoAI:1b,Health:1f}", 1);
            use(game, "mouse left", 25); // the body goes after its death animation
        }
        assertEquals(5, RollPowers.harvestStacks(player(game)));
        class_2960 id = class_2960.method_60655("arcage", "moisson");
        assertEquals(0.40, player(game).method_5996(class_5134.field_23721).method_6199(id).value(), 1e-9);
        // 130 ticks after the sixth kill the five stacks remain because that kill renewed them; 8
        // ticks later they are gone, so the linger ends between these checks.
        game.tick(130);
        assertEquals(5, RollPowers.harvestStacks(player(game)), "renewed by the last kill");
        game.tick(8);
        assertEquals(0, RollPowers.harvestStacks(player(game)));
        // When the stacks reach 0 the modifier is removed entirely, not left at a value of 0.
        assertNull(player(game).method_5996(class_5134.field_23721).method_6199(id));
    }
}
