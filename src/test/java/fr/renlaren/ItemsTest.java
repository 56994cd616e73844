/*
 * Exercises the singularity, grapple, domain seal and artifact items through a scripted game
 * client. Each test starts its own named world with join, types command and input lines, advances
 * ticks, then inspects server entities, player inventories and attributes, and the lines Recorder
 * captured from rendering, particles and draws. all, guardian and use are thin helpers over that
 * loop: all filters the entities of method_30002 by type, guardian picks non-player living
 * entities by position in that list, and use types one line and then ticks. Recorder is cleared
 * just before a step whose output is checked, so indexes such as get(0) count from that step.
 */
package fr.renlaren;

import static org.junit.jupiter.api.Assertions.*;

import fr.renlaren.entity.BlackHoleEntity;
import fr.renlaren.entity.GrappleHookEntity;
import fr.renlaren.item.ArtifactKind;
import fr.renlaren.item.ArtifactPanelState;
import fr.renlaren.item.Artifacts;
import fr.renlaren.item.ModItems;
import fr.renlaren.roll.ModAttributes;
import fr.renlaren.roll.PlayerRolls;
import fr.renlaren.roll.RollCategory;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.client.main.Game;
import net.minecraft.server.Recorder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Singularity, grapple, domain seal and artifacts, as a player runs them. */
class ItemsTest {
    /**
     * One directory is shared by every test in the class; each test passes a different world name
     * to join, so their saves stay apart.
     */
    @TempDir
    static Path dir;

    /** A fresh world (the previous one left, so per-player state is cleared), the given lines typed, one tick. */
    static Game join(String world, String... lines) {
        Game game = Game.start(dir, world);
        for (String line : lines) game.input(line);
        // The single tick lets the typed commands (/give, /summon, /fill, look) take effect before
        // the test reads any state.
        game.tick();
        return game;
    }

    static <T> List<T> all(Game game, Class<T> type) {
        // toList returns a snapshot, so a list taken before later ticks does not see entities that
        // are added or removed afterwards.
        return game.server().method_30002().entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    static class_1309 guardian(Game game, int index) {
        // Index 0 is the first non-player living entity in the order entities() yields; the domain
        // test relies on that order following summon order.
        return all(game, class_1309.class).stream().filter(e -> e != game.player()).toList().get(index);
    }

    static void use(Game game, String line, int ticks) {
        game.input(line);
        game.tick(ticks);
    }

    @Test
    void singularityPullsHurtsAndCollapsesWithItsLens() {
        // NoAI keeps the guardian still, so any change in its method_23317 comes from the hole; it
        // starts at 4.5.
        Game game = join("singularity", "/give @s arcage:singularity", "/summon arcage:arcane_guardian 4.5 -60 0.5 {NoAI:1b}", "look -90 0");
        Recorder.clear();
        use(game, "mouse right", 3);
        assertEquals(1, all(game, BlackHoleEntity.class).size());
        // The item is reported by method_7357().method_7904 right after one use.
        assertTrue(game.player().method_7357().method_7904(ModItems.SINGULARITY));
        class_1309 pulled = guardian(game, 0);
        game.tick(5);
        // Five ticks after the cast, method_23317 must have grown by more than one block from 4.5.
        assertTrue(pulled.method_23317() > 5.5, "pulled toward the hole: " + pulled);
        game.tick(35);
        assertTrue(pulled.method_6032() < pulled.method_6063(), "hurt near the centre");
        // The first post line since the clear must be the lens enabling, which shows the lens
        // starts with the hole.
        assertEquals("enable arcage:lens", Recorder.lines("post").get(0));
        assertTrue(Recorder.lines("uniform").stream().anyMatch(l -> l.startsWith("arcage:lens Center")));
        use(game, "look 90 0", 2);
        // After turning to yaw 90 the hole is behind the player, and the latest post line must
        // turn the lens off again.
        assertEquals("disable arcage:lens", Recorder.lines("post").get(Recorder.lines("post").size() - 1), "out of view");
        // Counting from the cast, 3 + 5 + 35 + 2 + 275 = 320 ticks have passed when the hole is
        // required to be gone and an explosion particle recorded.
        game.tick(275);
        assertTrue(all(game, BlackHoleEntity.class).isEmpty());
        assertTrue(Recorder.lines("particle").stream().anyMatch(l -> l.startsWith("explosion ")), "collapse explodes");
    }

    @Test
    void grappleAnchorsPullsRetractsAndExpires() {
        // A wall of arcane blocks at x 20, from y -60 to -50 and z -3 to 3, lies in the direction
        // of yaw -90.
        Game game = join("grapple", "/give @s arcage:grapple", "/fill 20 -60 -3 20 -50 3 arcage:arcane_block", "look -90 -5");
        use(game, "mouse right", 3);
        // Three ticks after firing the hook is still in flight; eight ticks later it must have
        // reached the wall.
        assertFalse(all(game, GrappleHookEntity.class).get(0).isAnchored(), "flying");
        game.tick(8);
        assertTrue(all(game, GrappleHookEntity.class).get(0).isAnchored(), "anchored on the wall");
        game.tick(3);
        assertTrue(game.player().method_23317() > 2, "owner pulled: " + game.player());
        // A second right-click while a hook is out removes it instead of firing another.
        use(game, "mouse right", 2);
        assertTrue(all(game, GrappleHookEntity.class).isEmpty(), "retracted");
        // Facing yaw 90 there is no wall, so the hook flies free; within 30 ticks it must have
        // been removed, which the message puts at 42 blocks.
        use(game, "look 90 -5", 1);
        use(game, "mouse right", 2);
        assertEquals(1, all(game, GrappleHookEntity.class).size());
        game.tick(30);
        assertTrue(all(game, GrappleHookEntity.class).isEmpty(), "removed past 42 blocks");
    }

    @Test
    void domainSealBindsMonstersAndOpensOnTheClient() {
        // Guardians at x 6.5 and 20.5: with the 14-block reach named in the message, only the
        // first is in range.
        Game game = join("domain", "/give @s arcage:domain_seal", "/summon arcage:arcane_guardian 6.5 -60 0.5 {NoAI:1b}",
                "/summon arcage:arcane_guardian 20.5 -60 0.5 {NoAI:1b}");
        Recorder.clear();
        use(game, "mouse right", 3);
        // The nearer guardian must carry all four listed status effects at once after one use.
        assertTrue(guardian(game, 0).getActiveStatusEffects().keySet().containsAll(
                List.of(class_1294.field_5909, class_1294.field_5911, class_1294.field_5920, class_1294.field_5912)));
        assertTrue(guardian(game, 1).getActiveStatusEffects().isEmpty(), "beyond 14 blocks");
        List<String> draws = Recorder.lines("draw");
        // The sigil is drawn at a position whose text starts with -14., and the judgment cage is
        // drawn at the bound guardian's x of 6.5.
        assertTrue(draws.stream().anyMatch(l -> l.contains("sigil.png") && l.contains("(-14.")), "domain sigil at the centre");
        assertTrue(draws.stream().anyMatch(l -> l.startsWith("arcage:judgment") && l.contains(" 640 (6.")), "cage on the bound mob");
        game.tick(112);
        Recorder.clear();
        // Clearing after 3 + 112 ticks and then drawing two more frames checks that no sigil
        // appears between ticks 115 and 117.
        game.tick(2);
        assertTrue(Recorder.lines("draw").stream().noneMatch(l -> l.contains("sigil.png")), "closed after the duration");
    }

    @Test
    void artifactsAreWornShiftClickedAndDroppedOnDeath() {
        Game game = join("artifacts", "/give @s arcage:amulette_vent", "/give @s arcage:amulette_sang");
        // Right-clicking the first hotbar item wears it: the wind amulet must land in artifact
        // slot 0.
        use(game, "mouse right", 11);
        assertSame(ModItems.AMULETTE_VENT, Artifacts.of(game.player()).method_5438(0).method_7909());
        // The wind amulet's modifier on field_23719, under id artifact_add_multiplied_total, is
        // 0.08, matching the +8% the tooltip prints.
        assertEquals(0.08, game.player().method_5996(class_5134.field_23719)
                .method_6199(class_2960.method_60655("arcage", "artifact_add_multiplied_total")).value(), 1e-9);
        List<String> tip = new class_1799(ModItems.AMULETTE_VENT).getTooltip().stream().map(t -> t.getString()).toList();
        assertTrue(tip.contains("Artefact · Amulette") && tip.contains("+8%  Speed"), tip::toString);

        // 14 discoveries unlock the second amulet slot
        for (int i = 0; i < 14; i++) PlayerRolls.discover(game.player(), RollCategory.values()[i % 3], class_2960.method_60655("arcage", "d" + i));
        use(game, "key E", 1);
        // Screen coordinates are fixed positions of the inventory screen; the comments beside them
        // name what is clicked.
        use(game, "mouse left 158 51", 1); // the panel switch
        assertTrue(ArtifactPanelState.open());
        game.input("key LEFT_SHIFT");
        // Shift must be typed again before each shift-click; here the blood amulet from the second
        // hotbar slot goes into artifact slot 1, open after the discoveries.
        use(game, "mouse left 159 187", 2); // shift-click the second hotbar slot
        assertSame(ModItems.AMULETTE_SANG, Artifacts.of(game.player()).method_5438(1).method_7909());
        game.input("key LEFT_SHIFT");
        use(game, "mouse left 69 53", 2); // shift-click the first artifact slot
        assertTrue(Artifacts.of(game.player()).method_5438(0).method_7960());
        // Shift-clicking a worn artifact sends it back to main slot 8 of the player inventory.
        assertSame(ModItems.AMULETTE_VENT, game.player().method_31548().method_5438(8).method_7909());
        use(game, "key ESCAPE", 1);

        use(game, "/gamerule keepInventory true", 1);
        use(game, "/kill @s", 2);
        // Clicks the respawn button so game.player() refers to the respawned player before the
        // artifact slots are read.
        use(game, "mouse left 213 140", 3); // respawn
        assertSame(ModItems.AMULETTE_SANG, Artifacts.of(game.player()).method_5438(1).method_7909(), "kept");
        use(game, "/gamerule keepInventory false", 1);
        use(game, "/kill @s", 2);
        // No respawn click follows this kill; the emptied slot and the item entity on the ground
        // show the worn amulet dropped.
        assertTrue(Artifacts.of(game.player()).method_5438(1).method_7960());
        assertTrue(all(game, class_1542.class).stream().anyMatch(i -> i.method_6983().method_7909() == ModItems.AMULETTE_SANG), "dropped");
    }

    @Test
    void slotsUnlockWithDiscoveriesAndTakeOnlyTheirKind() {
        Game game = join("unlock", "/give @s arcage:amulette_vent", "/give @s arcage:amulette_sang", "/give @s arcage:scroll_race");
        // The wind amulet is worn first, so artifact slot 0 is taken before the blood amulet is
        // tried.
        use(game, "mouse right", 2);
        use(game, "key 2", 1);
        use(game, "mouse right", 2);
        // Without discoveries the right-click leaves the blood amulet in main slot 1.
        assertSame(ModItems.AMULETTE_SANG, game.player().method_31548().method_5438(1).method_7909(), "second amulet slot locked");
        for (int i = 0; i < 14; i++) PlayerRolls.discover(game.player(), RollCategory.values()[i % 3], class_2960.method_60655("arcage", "d" + i));
        assertFalse(ArtifactKind.unlocked(game.player(), 2), "third needs 28");
        use(game, "mouse right", 2);
        // The same right-click succeeds once 14 discoveries are recorded.
        assertSame(ModItems.AMULETTE_SANG, Artifacts.of(game.player()).method_5438(1).method_7909(), "unlocked at 14");

        List<class_1735> slots = game.player().field_7498.field_7761;
        // The artifact slots are the last Artifacts.SLOTS entries of the slot list in field_7498.
        int first = slots.size() - Artifacts.SLOTS;
        for (int i = 0; i < Artifacts.SLOTS; i++) {
            // the third amulet slot is still locked
            assertEquals(ArtifactKind.of(i) == ArtifactKind.AMULETTE && i < 2, slots.get(first + i).method_7680(new class_1799(ModItems.AMULETTE_VENT)), "slot " + i);
            assertFalse(slots.get(first + i).method_7680(new class_1799(ModItems.SCROLLS.get(RollCategory.RACE))));
        }
    }

    @Test
    void lockedSlotsRefuseAnAmuletByClickAndByShiftClick() {
        Game game = join("locked", "/give @s arcage:amulette_vent", "/give @s arcage:amulette_pierre");
        use(game, "key E", 1);
        use(game, "mouse left 158 51", 1); // the panel switch
        // Picks up the stone amulet by clicking, then drops it on the locked second amulet slot,
        // which must refuse it, so the next click puts it back in the hotbar.
        use(game, "mouse left 159 187", 1); // pick up the second amulet
        use(game, "mouse left 87 53", 2); // the second amulet slot, locked without discoveries
        use(game, "mouse left 159 187", 1); // put it back
        // Shift-clicks the first and second hotbar slots: the wind amulet fills slot 0 and the
        // stone amulet finds no unlocked amulet slot.
        for (String x : List.of("141", "159")) {
            game.input("key LEFT_SHIFT");
            use(game, "mouse left " + x + " 187", 2);
        }
        use(game, "mouse left 158 51", 1); // the panel closed again (its flag outlives the world)
        game.tick(10);
        Artifacts.ArtifactInventory worn = Artifacts.of(game.player());
        assertSame(ModItems.AMULETTE_VENT, worn.method_5438(0).method_7909());
        assertTrue(worn.method_5438(1).method_7960() && worn.method_5438(2).method_7960());
        assertTrue(game.player().method_31548().main.stream().anyMatch(s -> s.method_7909() == ModItems.AMULETTE_PIERRE));
        // method_45325 on field_23724 stays 0 because the stone amulet was never worn.
        assertEquals(0, game.player().method_45325(class_5134.field_23724), "no armor bonus");
    }

    @Test
    void bonusesAreSummedPerAttributeAndOperationAndLeaveWithTheItem() {
        Game game = join("bonuses");
        Artifacts.ArtifactInventory worn = Artifacts.of(game.player());
        class_1792[] items = {ModItems.AMULETTE_VENT, ModItems.AMULETTE_SANG, ModItems.AMULETTE_PIERRE};
        // method_5447 writes the artifact inventory directly; it fills slots 1 and 2 even though
        // no discoveries unlock them in this world.
        for (int i = 0; i < 3; i++) worn.method_5447(i, new class_1799(items[i]));
        game.tick(10);
        class_2960 add = class_2960.method_60655("arcage", "artifact_add_value");
        // Bonuses on the same attribute and operation are summed under one modifier id: 0.50 with
        // all three worn, and 0.25 once the stone amulet is taken out, so it gave 0.25.
        assertEquals(0.50, game.player().method_5996(ModAttributes.SPELL_HASTE).method_6199(add).value(), 1e-9);
        assertEquals(4, game.player().method_5996(class_5134.field_23724).method_6199(add).value(), 1e-9);
        assertEquals(1, game.player().method_5996(class_5134.field_23719).getModifiers().size());
        // Setting the slot to class_1799.field_8037 takes the stone amulet out; after ten ticks
        // its modifiers are gone.
        worn.method_5447(2, class_1799.field_8037);
        game.tick(10);
        assertEquals(0.25, game.player().method_5996(ModAttributes.SPELL_HASTE).method_6199(add).value(), 1e-9);
        assertNull(game.player().method_5996(class_5134.field_23724).method_6199(add), "removed with the item");
    }
}
