/*
 * Covers the arcane guardian and colossus, their boss bar and client animations, the
 * world-generation features, the /arcage demo command and the creative inventory tabs. The tests
 * share one static temporary directory and start a differently named world each; play starts it
 * and types lines through in, which always runs two ticks afterwards. tickUntil keeps ticking
 * until a condition holds or a limit is reached, then asserts the condition, so slow behaviour
 * fails with the limit in its message. all keeps only entities whose method_5805 is true, and bar
 * finds the boss bar that shows the current player.
 */
package fr.renlaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renlaren.block.ModBlocks;
import fr.renlaren.entity.ArcaneColossusEntity;
import fr.renlaren.entity.ArcaneGuardianEntity;
import fr.renlaren.entity.ModEntities;
import fr.renlaren.item.ModItems;
import fr.renlaren.magic.ManaSystem;
import fr.renlaren.magic.SpellKnowledge;
import fr.renlaren.roll.RollCategory;
import fr.renlaren.spell.Spell;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.class_1259;
import net.minecraft.class_1297;
import net.minecraft.class_1317;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2595;
import net.minecraft.class_3213;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.client.main.Game;
import net.minecraft.server.Lang;
import net.minecraft.server.Recorder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Guardian and colossus, their animations, world generation, the demo command and the creative tab. */
class MobsWorldDemoTabTest {
    @TempDir
    static Path dir;

    private static Game play(String world, String... lines) {
        Game game = Game.start(dir, world);
        in(game, lines);
        return game;
    }

    private static void in(Game game, String... lines) {
        for (String line : lines) game.input(line);
        game.tick(2);
    }

    private static void tickUntil(Game game, int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) game.tick();
        // The check runs again after the loop so a condition met on the last allowed tick still
        // passes.
        assertTrue(done.getAsBoolean(), "not within " + max + " ticks");
    }

    private static <T extends class_1297> List<T> all(class_1937 world, Class<T> type) {
        return world.entities().stream().filter(e -> type.isInstance(e) && e.method_5805()).map(type::cast).toList();
    }

    private static class_3213 bar(Game game) {
        // orElseThrow fails the test if no boss bar lists the player.
        return class_3213.SHOWN.stream().filter(b -> b.getPlayers().contains(game.player())).findFirst().orElseThrow();
    }

    private static class_2248 block(Game game, int x, int y, int z) {
        return game.server().method_30002().method_8320(new class_2338(x, y, z)).getBlock();
    }

    @Test
    void guardianAndColossusComeWithTheirAttributesGoalsImmunitiesAndBossBar() {
        // Summoned 12 blocks up so the landing shows whether fall damage applies.
        Game game = play("mobs", "/summon arcage:arcane_guardian ~3 ~12 ~");
        var world = game.server().method_30002();
        ArcaneGuardianEntity fallen = all(world, ArcaneGuardianEntity.class).get(0);
        assertEquals(8.0, fallen.method_45325(class_5134.field_23724));
        tickUntil(game, 60, fallen::isOnGround);
        // The guardian lands still at 44 health, so the fall hurt it nothing.
        assertEquals(44.0F, fallen.method_6032(), "no fall damage");
        tickUntil(game, 100, () -> game.player().method_6032() < 20);   // its goals find and hit the player
        // Health is reset so the colossus half starts from a full 20 and its hit can be detected.
        game.player().method_6033(20);
        // The guardian is registered for natural spawning with weight 6 and has a spawn
        // restriction entry.
        assertTrue(BiomeModifications.SPAWNS.stream().anyMatch(s -> s.type() == ModEntities.ARCANE_GUARDIAN && s.weight() == 6));
        assertNotNull(class_1317.RESTRICTIONS.get(ModEntities.ARCANE_GUARDIAN));

        game.player().method_31548().method_7394(new class_1799(ModItems.ARCANE_GUARDIAN_EGG));
        game.input("look 0 90");
        game.input("mouse right");
        game.tick(2);
        // Using the egg while looking straight down adds a second guardian next to the summoned
        // one.
        assertEquals(2, all(world, ArcaneGuardianEntity.class).size());
        game.input("/kill @e[type=arcage:arcane_guardian]");

        // a colossus that hits the player; beside it, a colossus and a guardian without AI feel its wave
        game.input("/summon arcage:arcane_colossus ~ ~ ~4");
        game.input("/summon arcage:arcane_colossus ~2 ~ ~ {NoAI:1b}");
        game.input("/summon arcage:arcane_guardian ~-2 ~ ~ {NoAI:1b}");
        game.tick(2);
        class_3213 bar = bar(game);
        // The colossus bar starts in field_5780 and must change after the enrage in the next test.
        assertSame(class_1259.class_1260.field_5780, bar.getColor());
        tickUntil(game, 100, () -> game.player().method_6032() < 20);
        List<ArcaneColossusEntity> colossi = all(world, ArcaneColossusEntity.class);
        // The NoAI colossus beside the player lost health to the wave, while the NoAI guardian
        // still has its full 44.
        assertTrue(colossi.stream().anyMatch(c -> c.method_6032() < 260), "the wave hurt the other colossus");
        assertEquals(44.0F, all(world, ArcaneGuardianEntity.class).get(0).method_6032(), "guardians are spared");
    }

    @Test
    void colossusEnragesOnceThenSummonsGuardiansEvery160Ticks() {
        // The colossus stands 30 blocks away with a still guardian at 32, so only guardians it
        // summons add to the count.
        Game game = play("enrage", "/summon arcage:arcane_colossus ~ ~ ~30", "/summon arcage:arcane_guardian ~ ~ ~32 {NoAI:1b}",
                "/gamemode creative");
        var world = game.server().method_30002();
        ArcaneColossusEntity colossus = all(world, ArcaneColossusEntity.class).get(0);
        Recorder.clear();
        colossus.method_6033(120);
        game.tick();
        // Health is set twice, 120 and then 100, yet exactly one roar is recorded: the enrage
        // fires once.
        colossus.method_6033(100);
        game.tick(5);
        assertSame(class_1259.class_1260.field_5783, bar(game).getColor());
        assertEquals(1, Recorder.lines("sound").stream().filter(l -> l.startsWith("minecraft:entity.warden.roar")).count());
        game.tick(150);
        // 155 ticks after the drop only the still guardian exists; 10 ticks later two summoned
        // ones join it.
        assertEquals(1, all(world, ArcaneGuardianEntity.class).size());
        game.tick(10);
        assertEquals(3, all(world, ArcaneGuardianEntity.class).size());
    }

    @Test
    void clientControllersPlayIdleAttackSlamAndSummon() {
        Game game = play("anims", "/summon arcage:arcane_guardian ~ ~ ~3", "/summon arcage:arcane_colossus ~ ~ ~-4");
        Recorder.clear();
        // Both strike the player (kept alive) until the client has played their attacks.
        tickUntil(game, 200, () -> {
            // Health is reset every tick so the mobs can keep attacking for up to 200 ticks
            // without killing the player.
            game.player().method_6033(20);
            return played("arcane_guardian main=animation.arcane_guardian.attack") && played("arcane_colossus main=animation.arcane_colossus.slam");
        });
        // Dropping the colossus to 100 health triggers the summon, whose animation must be played
        // within three ticks.
        all(game.server().method_30002(), ArcaneColossusEntity.class).get(0).method_6033(100);
        game.tick(3);
        for (String line : List.of("arcane_guardian main=animation.arcane_guardian.idle", "arcane_colossus main=animation.arcane_colossus.idle",
                "arcane_colossus main=animation.arcane_colossus.summon"))
            assertTrue(played(line), line);
    }

    private static boolean played(String line) {
        return Recorder.lines("geo").stream().anyMatch(l -> l.contains(line));
    }

    @Test
    void featuresBuildTheirStructuresAndRefuseUnsuitableGround() {
        // Ore is tried once in deepslate at y -62 and once in stone at y -59; the shrine at x 80
        // has stone at x 86, y -50 nearby, and the crypts are tried on a block at y 10, at y -60,
        // and on a block at y 201.
        Game game = play("worldgen", "/fill 0 -63 20 6 -62 26 minecraft:deepslate", "/fill 0 -61 20 6 -58 26 minecraft:stone",
                "/place feature arcage:arcane_ore 3 -62 23", "/place feature arcage:arcane_ore 3 -59 23",
                "/place feature arcage:arcane_shrine 40 -60 0",
                "/setblock 86 -50 0 minecraft:stone", "/place feature arcage:arcane_shrine 80 -60 0",
                "/setblock 0 10 60 minecraft:stone", "/place feature arcage:colossus_crypt 0 10 60",
                "/place feature arcage:colossus_crypt 60 -60 60", "/setblock 60 201 100 minecraft:stone",
                "/place feature arcage:colossus_crypt 60 201 100");
        var world = game.server().method_30002();
        // Both ore placements succeed, producing both the plain and deepslate ore variants.
        assertEquals(2, game.output().stream().filter(l -> l.startsWith("[CHAT] Placed \"arcage:arcane_ore\"")).count());
        var placed = world.blockOverrides().values().stream().map(s -> s.getBlock()).toList();
        assertTrue(placed.contains(ModBlocks.ARCANE_ORE) && placed.contains(ModBlocks.DEEPSLATE_ARCANE_ORE));

        assertSame(ModBlocks.ARCANE_BLOCK, block(game, 40, -57, 0));
        assertSame(ModBlocks.ARCANE_BLOCK, block(game, 0, -12, 60));
        // Three placements fail: the shrine at x 80 and the crypts at y -60 and y 201.
        assertEquals(3, game.output().stream().filter(l -> l.equals("[CHAT] " + Lang.translate("commands.place.feature.failed"))).count());
        assertSame(class_2246.field_10124, block(game, 80, -57, 0), "an uneven site stays untouched");
        int chests = 0;
        // The first four positions are the shrine's corner spots at x ±4 and z ±3 around x 40, the
        // last two are inside the crypt; exactly three hold chests.
        for (var pos : List.of(new class_2338(44, -60, 3), new class_2338(36, -60, -3), new class_2338(44, -60, -3),
                new class_2338(36, -60, 3), new class_2338(5, -14, 65), new class_2338(-5, -14, 55))) {
            if (world.method_8321(pos) instanceof class_2595) chests++;
        }
        assertEquals(3, chests);
        long guardians = all(world, ArcaneGuardianEntity.class).size();
        assertTrue(guardians >= 4 && guardians <= 6, "guardians " + guardians);
        // more shrines: every guardian stands beside an altar, none inside it
        for (int x = 120; x <= 320; x += 40) game.input("/place feature arcage:arcane_shrine " + x + " -60 0");
        game.tick(2);
        for (var guardian : all(world, ArcaneGuardianEntity.class))
            assertSame(class_2246.field_10124, world.method_8320(guardian.method_24515()).getBlock(), "guardian at " + guardian.method_24515());
        // the shaft: a ladder from the chamber to the surface, hung on bricks at every level, walled by bricks above the ceiling only
        for (int y = -14; y <= 12; y++) assertSame(class_2246.field_9983, block(game, 0, y, 67), "ladder at " + y);
        for (int y = -14; y <= -8; y++) assertSame(class_2246.field_28900, block(game, 0, y, 66), "behind the ladder at " + y);
        assertSame(class_2246.field_10124, block(game, -1, -13, 67));
        assertSame(class_2246.field_10124, block(game, 1, -10, 66));
        assertSame(class_2246.field_28900, block(game, -1, -6, 67));
        assertSame(class_2246.field_28900, block(game, 1, 5, 68));
    }

    @Test
    void demoGivesEverythingToALevelTwoPlayerOnly() {
        Game game = play("demo");
        var player = game.player();
        // All 36 main slots are filled and slot 35 emptied, so only one free slot is left for the
        // demo.
        for (int i = 0; i < 36; i++) player.method_31548().main.set(i, new class_1799(ModItems.COLOSSUS_HEART));
        player.method_31548().main.set(35, class_1799.field_8037);
        game.input("/arcage demo");
        game.tick(2);
        for (Spell spell : Spell.values()) assertTrue(SpellKnowledge.knows(player, spell));
        assertEquals(100, ManaSystem.get(player));
        // The amulet takes the one free slot; every other demo item is dropped as an entity, in
        // the listed order.
        assertSame(ModItems.AMULETTE_COMMUNE, player.method_31548().main.get(35).method_7909());
        List<class_1792> dropped = all(game.server().method_30002(), class_1542.class).stream().map(e -> e.method_6983().method_7909()).toList();
        assertEquals(List.of(ModItems.DOMAIN_SEAL, ModItems.GRAPPLE, ModItems.SINGULARITY, ModItems.ARCANE_GUARDIAN_EGG,
                ModItems.ARCANE_SHARD, ModItems.STORM_CORE), dropped);

        // At permission level 0 the command is refused with command.unknown.argument and mana
        // stays at 5.
        player.setPermissionLevel(0);
        ManaSystem.set(player, 5);
        game.input("/arcage demo");
        game.tick(2);
        assertEquals(5, ManaSystem.get(player));
        assertTrue(game.output().contains("[CHAT] " + Lang.translate("command.unknown.argument")), game.output()::toString);
    }

    @Test
    void theCreativeInventoryShowsTheModsTabAndItsEntriesInTheVanillaTabs() {
        Game game = play("tabs", "/gamemode creative");
        in(game, "key E");
        assertTrue(Recorder.lines("text").containsAll(List.of("Building Blocks", "Spawn Eggs", Lang.translate("itemGroup.arcage.general"))));
        // the six vanilla tabs down the left, each showing the mod's first entry there, then the mod's tab with every arcage item
        List<class_1792> firsts = List.of(ModBlocks.ARCANE_BLOCK.asItem(), ModBlocks.ARCANE_ORE.asItem(), ModItems.SCROLLS.get(RollCategory.values()[0]),
                ModItems.SINGULARITY, ModItems.ARCANE_SHARD, ModItems.ARCANE_GUARDIAN_EGG);
        for (int tab = 0; tab < 6; tab++) {
            // Vanilla tabs sit at x 40 from y 61 down in 18-pixel steps; the seventh position, y
            // 169, is the mod's own tab.
            game.input("mouse left 40 " + (61 + tab * 18));
            shows(game, List.of(firsts.get(tab)));
        }
        game.input("mouse left 40 169");
        // The mod's tab must list every item registered in the arcage namespace, in registry
        // order.
        shows(game, class_7923.field_41178.method_29722().stream().filter(e -> e.getKey().method_29177().method_12836().equals("arcage"))
                .map(e -> e.getValue()).toList());
    }

    /** Hovers the creative grid's slots one by one: each tooltip names the item expected there. */
    private static void shows(Game game, List<class_1792> items) {
        for (int i = 0; i < items.size(); i++) {
            // Nine columns of 18 pixels from (133, 78); entry 10, for example, is column 1, row 1,
            // at (151, 96).
            game.input("mouse left " + (133 + i % 9 * 18) + " " + (78 + i / 9 * 18));
            Recorder.clear();
            game.tick();
            String name = new class_1799(items.get(i)).getName().getString();
            assertTrue(Recorder.lines("text").contains(name), name);
        }
    }

    @Test
    void aShrineChestOpensOnItsLootWhichShiftClicksTakeIntoTheInventory() {
        Game game = play("chest", "/place feature arcage:arcane_shrine 0 -60 0", "/gamemode creative");
        class_2338 chest = Stream.of(new class_2338(4, -60, 3), new class_2338(4, -60, -3), new class_2338(-4, -60, 3), new class_2338(-4, -60, -3))
                .filter(p -> game.server().method_30002().method_8321(p) instanceof class_2595).findFirst().orElseThrow();
        // side is 1 for a chest at positive x and -1 otherwise; a chest at (4, -60, 3) gives a
        // teleport to (6.5, -60, 3.5) and a look of yaw 90, pitch 29.
        int side = chest.method_10263() > 0 ? 1 : -1;   // stand two blocks further out, looking back at it
        in(game, "/tp @s " + (chest.method_10263() + 2 * side + 0.5) + " -60 " + (chest.method_10260() + 0.5));
        in(game, "look " + 90 * side + " 29", "mouse right");
        assertTrue(game.output().contains("[SCREEN] opened class_476"));
        List<String> loot = List.of("arcane_shard", "storm_core", "amulette_commune", "amulette_sang", "amulette_vent", "scroll_race", "scroll_aura", "scroll_sang");
        Set<class_1792> shown = chestSlots(game);
        // At least one stack is shown, and every item's registry path must be among the listed
        // loot names.
        assertTrue(!shown.isEmpty() && shown.stream().allMatch(i -> loot.contains(class_7923.field_41178.getId(i).method_12832())), shown::toString);
        // Shift-clicks each of the 27 chest slots, nine columns of 18 pixels from (141, 62),
        // moving the loot into the player inventory.
        for (int i = 0; i < 27; i++) in(game, "key LEFT_SHIFT", "mouse left " + (141 + i % 9 * 18) + " " + (62 + i / 9 * 18));
        assertEquals(shown, game.player().method_31548().main.stream().filter(s -> !s.method_7960()).map(class_1799::method_7909).collect(Collectors.toSet()));
        in(game, "key ESCAPE", "mouse right");
        assertTrue(game.output().contains("[SCREEN] closed class_476"));
        // Reopening the chest shows no items, so its loot is rolled only once.
        assertEquals(Set.of(), chestSlots(game), "taken, and not rolled again");
    }

    /** The items the open chest screen shows in its 27 slots. */
    private static Set<class_1792> chestSlots(Game game) {
        // Only the first 27 slots belong to the chest; slots whose method_7681 is false are
        // skipped, and items are collected into a set, so duplicates count once.
        return game.client.field_1724.currentScreenHandler.field_7761.subList(0, 27).stream().filter(s -> s.method_7681())
                .map(s -> s.method_7677().method_7909()).collect(Collectors.toSet());
    }
}
