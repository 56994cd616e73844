/*
 * Covers the roll system from end to end: scroll draws with their reveal and commit, the confirm
 * screen, the roll screen's tabs, storing and swapping, and keeping state through death and
 * restart. It also covers pity floors, weighted draws, catalogue loading, active power priority,
 * slot growth and the merging of bonuses. put writes a family's state directly, mod reads the
 * merged modifier a family places on an attribute, draws feeds chosen numbers to the roll code,
 * and load pushes JSON straight into a family's reload listener. Tests that call load end with
 * /reload, which brings back the catalogue from the data.
 */
package fr.renlaren.roll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import fr.renlaren.client.RollConfirmScreen;
import fr.renlaren.client.RollReveal;
import fr.renlaren.item.Artifacts;
import fr.renlaren.item.ModItems;
import fr.renlaren.magic.ManaSystem;
import fr.renlaren.magic.SpellKnowledge;
import fr.renlaren.spell.Spell;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1268;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_5134;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.client.gui.DeathScreen;
import net.minecraft.client.main.Game;
import net.minecraft.server.Lang;
import net.minecraft.server.Recorder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RollsTest {
    /**
     * ADD is the operation that bonuses without an "operation" field end up under, as the merge
     * test shows.
     */
    private static final RollCategory RACE = RollCategory.RACE, AURA = RollCategory.AURA, SANG = RollCategory.SANG;
    private static final class_1322.class_1323 ADD = class_1322.class_1323.field_6328;

    /**
     * Shared by every test, so each world opens as its own save under one directory.
     */
    @TempDir
    static Path dir;

    /** Leaves the world of the previous test (committing what it left pending) and opens a new one. */
    private static Game start(String world) {
        // Clears the text recorded by the previous test, so checks on Recorder lines see only this
        // world.
        Recorder.clear();
        return Game.start(dir, world);
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("arcage", path);
    }

    private static List<class_2960> ids(String... paths) {
        return java.util.Arrays.stream(paths).map(RollsTest::id).toList();
    }

    /** Sets what the player wears, stores and has found in one family. */
    private static void put(class_3222 p, RollCategory c, String worn, int pity, int deep, int slots, List<String> stored, String... found) {
        // The arguments follow the state's order: category, worn id, stored, pity, deep pity,
        // slots, discovered. applyAll comes after so the modifiers match the new state.
        PlayerRolls.setState(p, new PlayerRolls.CategoryState(c, id(worn), ids(stored.toArray(String[]::new)), pity, deep, slots, ids(found)));
        RollService.applyAll(p);
    }

    private static void put(class_3222 p, RollCategory c, String worn) {
        // Defaults to no pity, one slot, and nothing stored or discovered.
        put(p, c, worn, 0, 0, 1, List.of());
    }

    /** The roll modifier of a family on an attribute, for one operation. */
    private static Double mod(class_3222 p, class_6880<class_1320> attribute, RollCategory c, class_1322.class_1323 op) {
        // There is one modifier per family and operation, named from the family's method_15434 and
        // the lowercased operation name; null means the family adds nothing there.
        class_1322 m = p.method_5996(attribute).method_6199(id("roll_" + c.method_15434() + "_" + op.name().toLowerCase(Locale.ROOT)));
        return m == null ? null : m.value();
    }

    private static int held(class_3222 p) {
        return p.method_5998(class_1268.field_5808).method_7947();
    }

    /** A random that answers the given draws in order. */
    private static class_5819 draws(Integer... values) {
        ArrayDeque<Integer> queue = new ArrayDeque<>(List.of(values));
        // Every method called on the proxy returns the next queued value, so each draw the roll
        // code makes uses one number, in order.
        return (class_5819) Proxy.newProxyInstance(class_5819.class.getClassLoader(), new Class<?>[] {class_5819.class}, (o, m, a) -> queue.poll());
    }

    /** Loads a catalogue of the family through its reload listener, as a data pack would (id, json, id, json...). */
    private static void load(RollCategory c, String... files) {
        Map<class_2960, com.google.gson.JsonElement> map = new HashMap<>();
        // Ids and JSON alternate, so the loop steps by two and the list must hold an even number
        // of strings.
        for (int i = 0; i < files.length; i += 2) map.put(id(files[i]), JsonParser.parseString(files[i + 1]));
        // Only the listener with Fabric id arcage:rolls_<family> receives the map, given null for
        // its other two arguments.
        ResourceManagerHelper.get(class_3264.field_14190).listeners().stream()
                .filter(l -> l.getFabricId().equals(id("rolls_" + c.method_15434())))
                .forEach(l -> ((RollRegistry) l).apply(map, null, null));
    }

    @Test
    void aScrollRollIsDrawnRevealedThenCommittedWithItsBonuses() {
        Game game = start("scroll");
        class_3222 p = game.player();
        game.input("/give @s arcage:scroll_race 2");
        game.tick();
        game.input("mouse right");
        game.tick(3);
        // The first right click spends one of the two scrolls and starts a pending roll while the
        // client reveal plays.
        assertTrue(PendingRolls.busy(p) && RollReveal.active());
        assertEquals(1, held(p));
        game.input("mouse right");
        int ticks = 3;
        // The second right click leaves the stack at one. Counting starts at 3, the ticks already
        // run, and stops when the commit raises pity; 200 is the limit.
        for (; PlayerRolls.state(p, RACE).pity() == 0 && ticks < 200; ticks++) game.tick();

        PlayerRolls.CategoryState state = PlayerRolls.state(p, RACE);
        RollEntry entry = RollRegistry.get(RACE, state.equipped());
        // The commit lands at the rarity's spinTicks plus 2, so a rarity with 40 spin ticks
        // commits at tick 42.
        assertEquals(entry.rarity().spinTicks() + 2, ticks);
        assertEquals(List.of(1, 1, List.of(entry.id())), List.of(held(p), state.pity(), state.discovered()));
        assertTrue(Recorder.lines("text").contains(Lang.translate(entry.translationKey())));
        assertEquals(entry.bonuses().size(), RollService.modifierCount(p));
        // Each bonus of the entry becomes its own modifier, holding the value it declares under
        // its family and operation.
        for (RollEntry.Bonus b : entry.bonuses()) assertEquals(b.value(), mod(p, b.attribute(), RACE, b.operation()));

        put(p, RACE, "humain");
        game.input("/gamemode creative");
        game.input("mouse right");
        game.tick(2);
        assertTrue(PendingRolls.busy(p));
        // In creative mode the scroll still starts a roll but the stack stays at one.
        assertEquals(1, held(p));
    }

    @Test
    void aPreciousRollAsksBeforeRerolling() {
        Game game = start("confirm");
        class_3222 p = game.player();
        game.input("/give @s arcage:scroll_race 2");
        // titan is worn before the scroll is used, so using it opens RollConfirmScreen instead of
        // rolling.
        put(p, RACE, "titan");
        game.tick();
        game.input("mouse right");
        game.tick(3);
        assertInstanceOf(RollConfirmScreen.class, game.client.field_1755);
        // Clicking at 172 152 closes the screen without rolling: both scrolls remain, nothing is
        // pending, and titan is still worn.
        game.input("mouse left 172 152");
        game.tick(3);
        assertNull(game.client.field_1755);
        assertEquals(List.of(2, false, id("titan")), List.of(held(p), PendingRolls.busy(p), PlayerRolls.equipped(p, RACE)));

        game.input("mouse right");
        game.tick(3);
        // Clicking at 243 152 confirms: one scroll is spent and a roll is pending.
        game.input("mouse left 243 152");
        game.tick(3);
        assertNull(game.client.field_1755);
        assertEquals(List.of(1, true), List.of(held(p), PendingRolls.busy(p)));
    }

    @Test
    void theRollScreenSwitchesTabsAndFamiliesStoresAndSwaps() {
        Game game = start("screen");
        class_3222 p = game.player();
        // eclat is worn and already discovered, so the discoveries tab reads 1 out of 10.
        put(p, RACE, "eclat", 0, 0, 1, List.of(), "eclat");
        put(p, AURA, "braise");
        // Twelve ticks cover at least one ten-tick stats send before the screen opens and shows
        // Elan with its key.
        game.tick(12);
        game.input("key N");
        game.tick(2);
        List<String> text = Recorder.lines("text");
        assertTrue(text.contains("Elan  [V]") && text.contains("+0.01"), text::toString);

        game.input("mouse left 30 98");
        game.tick(2);
        assertTrue(Recorder.lines("text").contains(class_2561.method_43469("screen.arcage.found", 1, 10).getString()));
        game.input("mouse left 30 118");
        // Back on the first tab, storing eclat leaves humain worn and eclat stored, and eclat's
        // field_6330 modifier on field_23719 disappears.
        game.input("mouse left 170 75");
        game.tick(3);
        assertEquals(List.of(id("humain"), ids("eclat")), List.of(PlayerRolls.equipped(p, RACE), PlayerRolls.state(p, RACE).stored()));
        assertNull(mod(p, class_5134.field_23719, RACE, class_1322.class_1323.field_6330));
        // Swapping back puts eclat on again with its 0.08 and empties the store.
        game.input("mouse left 220 113");
        game.tick(3);
        assertEquals(List.of(id("eclat"), List.of()), List.of(PlayerRolls.equipped(p, RACE), PlayerRolls.state(p, RACE).stored()));
        assertEquals(0.08, mod(p, class_5134.field_23719, RACE, class_1322.class_1323.field_6330));

        // The click at 133 58 switches to the aura family; storing braise there leaves aucune worn
        // and removes braise's add modifier on field_23721.
        game.input("mouse left 133 58");
        game.tick(2);
        game.input("mouse left 170 75");
        game.tick(3);
        assertEquals(List.of(id("aucune"), ids("braise")), List.of(PlayerRolls.equipped(p, AURA), PlayerRolls.state(p, AURA).stored()));
        assertNull(mod(p, class_5134.field_23721, AURA, ADD));
    }

    @Test
    void rollsSpellsAndArtifactsOutliveDeathLeavingAndRestarts() {
        Game game = start("continuity");
        game.input("/arcage demo");
        game.input("/gamerule keepInventory true");
        game.tick();
        game.input("mouse right");
        game.tick(2);
        // Six discoveries are set with one slot; after the restart the race family shows 2 slots,
        // the value slotsFor gives for 6.
        put(game.player(), RACE, "titan", 0, 0, 1, List.of(), "humain", "nain", "sylvain", "eclat", "sanguin", "titan");
        game.input("/kill");
        game.tick(2);
        assertInstanceOf(DeathScreen.class, game.client.field_1755);
        // The click at 213 140 respawns the player. p is fetched again afterwards because the
        // respawned player is a new object.
        game.input("mouse left 213 140");
        game.tick(3);
        class_3222 p = game.player();
        assertEquals(List.of(id("titan"), 10.0, true, Spell.values().length),
                List.of(PlayerRolls.equipped(p, RACE), mod(p, class_5134.field_23716, RACE, ADD), Artifacts.wearing(p, ModItems.AMULETTE_COMMUNE), SpellKnowledge.knownCount(p)));

        game.input("/give @s arcage:scroll_aura");
        game.tick();
        game.input("key 1");
        game.input("mouse right");
        game.tick();
        assertTrue(PendingRolls.busy(p));
        // The aura roll is left pending and mana is set to 37 just before the disconnect. After
        // reopening, aura pity is 1, so the roll was committed, and the mana is kept.
        ManaSystem.set(p, 37);
        game.client.disconnect();
        // Disconnecting saves the world, and startIntegratedServer loads it again under the same
        // name.
        game.client.startIntegratedServer("continuity", null, 0L);
        p = game.player();
        assertEquals(List.of(1, 2, 10.0, 37, Spell.values().length, true),
                List.of(PlayerRolls.state(p, AURA).pity(), PlayerRolls.state(p, RACE).slots(), mod(p, class_5134.field_23716, RACE, ADD),
                        ManaSystem.get(p), SpellKnowledge.knownCount(p), Artifacts.wearing(p, ModItems.AMULETTE_COMMUNE)));
    }

    @Test
    void pityFloorsAt250And2500AndTheirReset() {
        class_3222 p = start("pity").player();
        // At pity 248, a roll with both draws at 0 gives COMMUN without the pity trigger, and its
        // commit raises pity to 249. The next roll hits the 250 floor and gives EPIQUE.
        put(p, RACE, "humain", 248, 0, 1, List.of());
        RollService.RollResult plain = RollService.roll(p, RACE, draws(0, 0));
        assertEquals(List.of(Rarity.COMMUN, false), List.of(plain.rarity(), plain.pityTriggered()));
        RollService.commit(p, RACE, plain);
        RollService.RollResult epic = RollService.roll(p, RACE, draws(0, 0));
        assertEquals(List.of(Rarity.EPIQUE, true), List.of(epic.rarity(), epic.pityTriggered()));
        RollService.commit(p, RACE, epic);
        // The epic's commit resets pity to 0, while deep pity counts both rolls and reaches 2.
        assertEquals(List.of(0, 2), List.of(PlayerRolls.state(p, RACE).pity(), PlayerRolls.state(p, RACE).deepPity()));

        // Deep pity at 2499 makes this the 2500th roll, which gives MYTHIQUE; its commit resets
        // both counters, including the pity of 100.
        put(p, RACE, "humain", 100, 2499, 1, List.of());
        RollService.RollResult mythic = RollService.roll(p, RACE, draws(0, 0));
        assertEquals(List.of(Rarity.MYTHIQUE, true), List.of(mythic.rarity(), mythic.pityTriggered()));
        RollService.commit(p, RACE, mythic);
        assertEquals(List.of(0, 0), List.of(PlayerRolls.state(p, RACE).pity(), PlayerRolls.state(p, RACE).deepPity()));
    }

    @Test
    void tiersAndEntriesAreDrawnByWeightAboveAFloorLoweredToTheBestStockedTier() {
        Game game = start("weights");
        class_3222 p = game.player();
        put(p, AURA, "aucune", 0, 2499, 1, List.of());
        // With aura deep pity at 2499 the roll is forced to the top floor, and draws of 0 pick
        // eclipse.
        assertEquals(id("eclipse"), RollService.roll(p, AURA, draws(0, 0)).entry().id());
        // A tier draw of 506_324 still gives COMMUN, 506_325 is the first INHABITUEL value, and
        // 999_999 reaches TRANSCENDANT.
        assertEquals(List.of(Rarity.COMMUN, Rarity.INHABITUEL, Rarity.TRANSCENDANT), List.of(RollService.roll(p, RACE, draws(506_324, 0)).rarity(),
                RollService.roll(p, RACE, draws(506_325, 0)).rarity(), RollService.roll(p, RACE, draws(999_999, 0)).rarity()));

        // bad has an unknown rarity and is skipped, leaving a and b.
        load(SANG, "a", "{\"rarity\":\"commun\",\"weight\":3}", "b", "{\"rarity\":\"commun\"}", "bad", "{\"rarity\":\"nope\"}");
        assertEquals(2, RollRegistry.all(SANG).size());
        List<class_2960> picks = java.util.stream.Stream.of(0, 1, 2, 3).map(d -> RollRegistry.pick(SANG, Rarity.COMMUN, draws(d)).id()).toList();
        // Draws 0 to 3 pick a three times and b once: a's weight of 3 against b's 1, the weight b
        // gets without a "weight" field.
        assertEquals(List.of(3, 1), List.of(java.util.Collections.frequency(picks, id("a")), java.util.Collections.frequency(picks, id("b"))));
        game.input("/reload");
        game.tick();
        // /reload replaces the test catalogue with the five SANG entries from the data.
        assertEquals(5, RollRegistry.all(SANG).size());
    }

    @Test
    void aWorldDataPackAddsItsRollsAtReloadAndABrokenFileIsSkipped() throws IOException {
        Game game = start("pack");
        // The pack sits in this world's datapacks folder, holding a valid golem.json and a
        // broken.json cut off mid-object.
        Path pack = dir.resolve("saves/pack/datapacks/mypack"), race = pack.resolve("data/mypack/rolls/race");
        Files.createDirectories(race);
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":48,\"description\":\"\"}}");
        Files.writeString(race.resolve("golem.json"), "{\"rarity\":\"rare\"}");
        Files.writeString(race.resolve("broken.json"), "{\"rarity\":");
        game.input("/reload");
        game.tick();
        assertEquals(Rarity.RARE, RollRegistry.get(RACE, class_2960.method_60655("mypack", "golem")).rarity());
        // The race family now loads 11 entries: golem plus the ten that the screen test counts.
        assertTrue(game.output().contains("[main] INFO arcage - Famille race : 11 entrees chargees."));
        assertTrue(game.output().stream().anyMatch(l -> l.contains("Couldn't parse data file 'mypack:broken'")));
    }

    @Test
    void activePowerPriorityIsAncreThenTranslationThenElan() {
        Game game = start("priority");
        class_3222 p = game.player();
        // Two test aura entries carry one power each, so pairing them with race rolls ranks the
        // powers: ELAN alone, then TRANSLATION from neant over it, then ANCRE over both.
        load(AURA, "t_elan", "{\"rarity\":\"commun\",\"powers\":[\"elan\"]}", "t_ancre", "{\"rarity\":\"commun\",\"powers\":[\"ancre\"]}");
        put(p, AURA, "t_elan");
        assertEquals(RollPower.ELAN, ActivePowers.available(p));
        put(p, RACE, "neant");
        assertEquals(RollPower.TRANSLATION, ActivePowers.available(p));
        put(p, AURA, "t_ancre");
        assertEquals(RollPower.ANCRE, ActivePowers.available(p));
        game.input("/reload");
        // /reload brings back the aura catalogue that load replaced.
        game.tick();
    }

    @Test
    void storeAndSwapFollowTheSlotsThatDiscoveriesEarn() {
        class_3222 p = start("store").player();
        put(p, RACE, "humain");
        // With humain worn and nothing stored, store is refused. It is also refused when the
        // single slot already holds nain, while swap with slot 0 exchanges the worn and stored
        // rolls.
        assertFalse(PlayerRolls.store(p, RACE));
        put(p, RACE, "eclat", 0, 0, 1, List.of("nain"));
        assertFalse(PlayerRolls.store(p, RACE));
        assertTrue(PlayerRolls.swap(p, RACE, 0));
        assertEquals(List.of(id("nain"), ids("eclat")), List.of(PlayerRolls.equipped(p, RACE), PlayerRolls.state(p, RACE).stored()));
        put(p, RACE, "humain", 0, 0, 2, List.of("nain", "eclat"));
        // With two slots, swapping slot 0 and then storing nain leaves humain worn and the store
        // holding eclat then nain; humain does not go into the store.
        assertTrue(PlayerRolls.swap(p, RACE, 0) && PlayerRolls.store(p, RACE));
        assertEquals(List.of(id("humain"), ids("eclat", "nain")), List.of(PlayerRolls.equipped(p, RACE), PlayerRolls.state(p, RACE).stored()));

        // slotsFor turns discovery counts into slots: 0 gives 1, 6 and 11 give 2, 12 gives 3, and
        // 18 and 30 give 4.
        assertEquals(List.of(1, 2, 2, 3, 4, 4), java.util.stream.Stream.of(0, 6, 11, 12, 18, 30).map(PlayerRolls::slotsFor).toList());
        put(p, RACE, "humain", 0, 0, 1, List.of(), "humain", "nain", "sylvain", "eclat", "sanguin");
        // Five discoveries plus the newly committed spectre make six, which raises slots from 1 to
        // 2.
        RollService.commit(p, RACE, new RollService.RollResult(RollRegistry.get(RACE, id("spectre")), Rarity.RARE, id("humain"), false, true));
        assertEquals(2, PlayerRolls.state(p, RACE).slots());
    }

    @Test
    void conditionalBonusesWakeWithTheirPartnerAndModifiersMergePerAttributeAndOperation() {
        Game game = start("bonuses");
        class_3222 p = game.player();
        put(p, RACE, "sanguin");
        put(p, SANG, "indistinct");
        // sanguin's conditional bonus on field_23721 stays off while the SANG roll is indistinct,
        // and turns on at 1.0 with pourpre.
        assertNull(mod(p, class_5134.field_23721, RACE, ADD));
        put(p, SANG, "pourpre");
        assertEquals(1.0, mod(p, class_5134.field_23721, RACE, ADD));

        // Entry m has add bonuses of 2 and 3, an add_multiplied_base of 0.5, and a conditional 1
        // that applies while sanguin is the worn race, all on max_health.
        load(SANG, "m", "{\"rarity\":\"commun\",\"bonuses\":[{\"attribute\":\"minecraft:generic.max_health\",\"value\":2},"
                + "{\"attribute\":\"minecraft:generic.max_health\",\"value\":3},{\"attribute\":\"minecraft:generic.max_health\",\"value\":0.5,"
                + "\"operation\":\"add_multiplied_base\"}],\"conditional\":[{\"when\":{\"race\":[\"arcage:sanguin\"]},"
                + "\"bonuses\":[{\"attribute\":\"minecraft:generic.max_health\",\"value\":1}]}]}");
        put(p, SANG, "m");
        // Bonuses with the same attribute and operation merge into one modifier, so the add
        // modifier is 2 + 3 + 1 = 6 while the 0.5 stays separate; method_6063 then reads 42.
        assertEquals(List.of(6.0, 0.5, 42.0), List.of(mod(p, class_5134.field_23716, SANG, ADD),
                mod(p, class_5134.field_23716, SANG, class_1322.class_1323.field_6330), (double) p.method_6063()));
        game.input("/reload");
        // /reload brings back the SANG catalogue that load replaced.
        game.tick();
    }
}
