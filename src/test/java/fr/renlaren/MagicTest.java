/*
 * Drives the mana system, magic mode, the eight spells, spell learning at the arcane block, the
 * colossus ritual, casting rules and the known-spell bit set through a scripted client. Each test
 * receives its own temporary directory and calls join, which stores game and the player p in
 * fields that every helper reads, so join must come first. in types lines and then runs three
 * ticks so the input reaches the server and is handled; cast waits for a quiet moment and sets
 * mana before pressing a spell key and right-clicking, so mana checks read the spell's cost alone.
 * said, hudShows and pixels read chat output, HUD text and the last frame's pixels.
 */
package fr.renlaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.renlaren.client.MagicMode;
import fr.renlaren.entity.ArcaneColossusEntity;
import fr.renlaren.entity.ArcaneGuardianEntity;
import fr.renlaren.entity.JudgmentEntity;
import fr.renlaren.entity.LightningDragonEntity;
import fr.renlaren.entity.RiftEntity;
import fr.renlaren.entity.SpellCircleEntity;
import fr.renlaren.item.ModItems;
import fr.renlaren.magic.MagicState;
import fr.renlaren.magic.ManaSystem;
import fr.renlaren.magic.SpellCasting;
import fr.renlaren.magic.SpellKnowledge;
import fr.renlaren.roll.ModAttributes;
import fr.renlaren.spell.Spell;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.client.main.Game;
import net.minecraft.server.Lang;
import net.minecraft.server.Recorder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Unlike the other test classes, the world and player are instance fields, so each test method
 * gets its own pair.
 */
class MagicTest {
    private Game game;
    private class_3222 p;

    private void join(Path dir, String world, String... lines) {
        game = Game.start(dir, world);
        p = game.player();
        in(lines);
    }

    /** Input lines, then a few ticks for the loopback and the server's queue. */
    private void in(String... lines) {
        for (String line : lines) game.input(line);
        game.tick(3);
    }

    /** Every spell known, the amulet worn (right-click in the air) and magic mode on. */
    private void magic(Path dir, String world) {
        // /arcage demo teaches every spell and gives the common amulet; mob spawning is off so no
        // stray mob enters a spell's area.
        join(dir, world, "/arcage demo", "/gamerule doMobSpawning false");
        in("mouse right");
        in("key R");
    }

    /** Once the amulet's cooldown is over, on a tick with no regeneration for the next 19, with the given mana. */
    private void cast(int key, int mana) {
        while (SpellCasting.cooldown(p) > 0 || game.server().method_3780() % 20 != 0) game.tick();
        ManaSystem.set(p, mana);
        in("key " + key, "mouse right");
    }

    private boolean said(String key, Object... args) {
        // Compares the end of each output line with the translated text formatted with args, so a
        // chat prefix on the line does not matter.
        return game.output().stream().anyMatch(l -> l.endsWith(String.format(Lang.translate(key), args)));
    }

    private <T extends class_1297> List<T> all(Class<T> type) {
        return p.method_51469().entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private ArcaneGuardianEntity guardian(double z) {
        in("/summon arcage:arcane_guardian 0.5 -60 " + z + " {NoAI:1b}");
        // Matches on exact method_23321; NoAI keeps the guardian where it was summoned, and if two
        // share a z the first one listed is returned.
        return all(ArcaneGuardianEntity.class).stream().filter(g -> g.method_23321() == z).findFirst().orElseThrow();
    }

    private static boolean hurt(class_1309 living) {
        // A living entity counts as hurt when method_6032 is below method_6063.
        return living.method_6032() < living.method_6063();
    }

    /** Whether the HUD's mana gauge paints this count in a fresh frame. */
    private boolean hudShows(int mana) {
        Recorder.clear();
        // Rendering one frame after the clear means only text painted in that frame is searched.
        game.client.render(1);
        return Recorder.lines("text").contains(String.valueOf(mana));
    }

    /** Pixels of the last frame painted in one colour. */
    private long pixels(int rgb) {
        var image = game.client.method_1522().image;
        return java.util.Arrays.stream(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()))
                .filter(c -> c == (0xFF000000 | rgb)).count();
    }

    private static int rgb(Spell spell) {
        // Each float component is scaled to 0..255 and rounded, then packed as RGB; for example
        // (1, 0.5, 0) gives 255<<16 | 128<<8 | 0 = 0xFF8000.
        return Math.round(spell.rgb().x * 255) << 16 | Math.round(spell.rgb().y * 255) << 8 | Math.round(spell.rgb().z * 255);
    }

    @Test
    void manaRegeneratesAndTheHudShowsIt(@TempDir Path dir) {
        join(dir, "mana");
        while (game.server().method_3780() % 20 != 0) game.tick();
        ManaSystem.set(p, 40);
        // Nineteen ticks later nothing has regenerated; three more ticks add 3 mana, 40 to 43.
        game.tick(19);
        assertEquals(40, ManaSystem.get(p));
        assertTrue(hudShows(40));
        game.tick(3);
        assertEquals(43, ManaSystem.get(p));
        assertTrue(hudShows(43));
        ManaSystem.set(p, 99);
        game.tick(20);
        // Twenty ticks from 99 end at 100, so regeneration stops at that cap.
        assertEquals(100, ManaSystem.get(p));
    }

    @Test
    void magicModeNeedsAWornAmuletHidesTheHandsAndSelectsSpells(@TempDir Path dir) {
        join(dir, "mode", "/arcage demo", "key R");
        // Pressing R before the amulet is worn only prints the need_wand message.
        assertTrue(said("message.arcage.need_wand"));
        assertFalse(MagicMode.active());
        in("mouse right");
        in("key 2");
        assertNotNull(SpellCasting.focus(p));
        // The pixel at (586, 458), that is 2*(213 + 80) and 2*229, equals 0xFF404040 outside the
        // mode and must change once the mode is on.
        assertEquals(0xFF404040, game.client.method_1522().image.getRGB(2 * (427 / 2 + 80), 2 * 229));
        assertEquals(0, pixels(rgb(Spell.LIGHTNING)));

        in("key R");
        assertTrue(MagicMode.active());
        assertTrue(MagicState.in(p));
        // While the mode is on, both method_7391 and field_1724's method_6118 for field_6173
        // return empty stacks.
        assertTrue(p.method_31548().method_7391().method_7960());
        assertTrue(game.client.field_1724.method_6118(class_1304.field_6173).method_7960());
        assertNotEquals(0xFF404040, game.client.method_1522().image.getRGB(2 * (427 / 2 + 80), 2 * 229));
        assertTrue(pixels(rgb(Spell.LIGHTNING)) > 0);

        in("key 3");
        // Key 3 selects index 2; positive scroll lowers the index, and two steps back from 1 reach
        // 3.
        assertEquals(2, MagicMode.selected());
        in("scroll 1");
        assertEquals(1, MagicMode.selected());
        in("scroll -1", "scroll -1");
        assertEquals(3, MagicMode.selected());
        assertTrue(pixels(rgb(Spell.SHOCKWAVE)) > 0);

        in("key R");
        assertFalse(MagicMode.active());
        assertFalse(MagicState.in(p));
        // Leaving the mode gives method_7391 back the domain seal the demo provided.
        assertTrue(p.method_31548().method_7391().method_31574(ModItems.DOMAIN_SEAL));
    }

    @Test
    void theEightSpellsDoTheirWork(@TempDir Path dir) {
        magic(dir, "spells");
        // A slight downward look along +z, where the guardians stand at z 3.5 and 17.5.
        in("look 0 5");
        ArcaneGuardianEntity near = guardian(3.5), far = guardian(17.5);
        Recorder.clear();

        cast(1, 100);
        // The first spell costs 22 mana, 100 down to 78, and sets the amulet's method_7904 state.
        assertEquals(78, ManaSystem.get(p));
        assertTrue(p.method_7357().method_7904(ModItems.AMULETTE_COMMUNE));
        assertEquals(2, all(SpellCircleEntity.class).size());
        game.tick(6);
        assertTrue(far.isOnFire() && hurt(far));
        assertFalse(hurt(near));
        // Right-clicking during the cooldown casts nothing: mana stays at 78.
        in("mouse right");
        assertEquals(78, ManaSystem.get(p));

        cast(2, 5);
        // With 5 mana the second spell fails with the no_mana message carrying 5 and 12, and
        // starts no cooldown.
        assertTrue(said("message.arcage.no_mana", 5, 12));
        assertFalse(p.method_7357().method_7904(ModItems.AMULETTE_COMMUNE));
        cast(2, 100);
        assertTrue(p.method_23321() > 15);
        // Blink carried the player past z 15, so the teleport puts the player back for the next
        // casts.
        in("/tp @s 0.5 -60 0.5 0 5");

        cast(3, 100);
        assertEquals(4, near.getStatusEffect(class_1294.field_5909).getAmplifier());
        assertTrue(near.hasStatusEffect(class_1294.field_5911) && near.getFrozenTicks() > 0 && hurt(near));
        assertFalse(far.hasStatusEffect(class_1294.field_5909));

        // The fourth spell's knockback is checked as a velocity above 0.5 right after the cast and
        // a z gain of more than 3 blocks 40 ticks later.
        double z = near.method_23321();
        float health = near.method_6032();
        cast(4, 100);
        assertTrue(near.method_18798().field_1350 > 0.5 && near.method_6032() < health);
        game.tick(40);
        assertTrue(near.method_23321() > z + 3);

        health = far.method_6032();
        cast(5, 100);
        game.tick(10);
        assertEquals(1, all(LightningDragonEntity.class).size());
        game.tick(60);
        assertTrue(far.method_6032() < health - 8);

        cast(6, 100);
        for (var effect : List.of(class_1294.field_5907, class_1294.field_5898, class_1294.field_5918))
            assertTrue(p.hasStatusEffect(effect));
        assertTrue(p.getAbsorptionAmount() > 0);

        in("/kill @e[type=arcage:arcane_guardian]");
        // The 25 ticks let the killed guardians leave the entity list, which this class's all does
        // not filter for being alive.
        game.tick(25);
        ArcaneGuardianEntity pulled = guardian(13.5);
        cast(7, 100);
        assertEquals(1, all(RiftEntity.class).size());
        game.tick(30);
        // After 30 ticks the rift has pulled the guardian past z 14 without harm; the damage comes
        // within the next 40.
        assertTrue(pulled.method_23321() > 14 && !hurt(pulled));
        game.tick(40);
        assertTrue(hurt(pulled));
        assertTrue(Recorder.lines("playeranim").stream().anyMatch(l -> l.endsWith("arcage:rift_cast")));

        ArcaneGuardianEntity judged = guardian(18.5);
        cast(8, 100);
        assertEquals(1, all(JudgmentEntity.class).size());
        game.tick(20);
        assertTrue(hurt(judged) && judged.isOnFire());
    }

    @Test
    void theArcaneBlockTeachesTheNextSpellForShards(@TempDir Path dir) {
        join(dir, "learn", "/give @s arcage:amulette_commune", "/give @s arcage:arcane_shard 40",
                "/setblock 0 -60 2 arcage:arcane_block", "look 0 30");
        in("mouse right");
        // One right-click on the block teaches the next spell in order, BLINK, for 12 of the 40
        // shards in inventory slot 1.
        assertEquals(List.of(Spell.LIGHTNING, Spell.BLINK), SpellCasting.known(p));
        assertEquals(28, p.method_31548().method_5438(1).method_7947());
        assertTrue(said("message.arcage.learn_success", Lang.translate("spell.arcage.blink")));
        game.tick(16);
        assertEquals(3, all(SpellCircleEntity.class).size());

        // Two more clicks teach only one more spell: 24 shards leave 4, short of the 36 the third
        // would cost, so the learn_cost message appears.
        in("mouse right", "mouse right");
        assertEquals(3, SpellCasting.known(p).size());
        assertEquals(4, p.method_31548().method_5438(1).method_7947());
        assertTrue(said("message.arcage.learn_cost", 36));

        // Once the demo has taught everything, the block answers with learn_all.
        in("/arcage demo", "mouse right");
        assertTrue(said("message.arcage.learn_all"));
    }

    @Test
    void aStormCoreSummonsTheColossusWhereThereIsRoom(@TempDir Path dir) {
        join(dir, "colossus", "/give @s arcage:storm_core 2", "/setblock 0 -60 2 arcage:arcane_block",
                "/setblock 0 -54 2 minecraft:stone", "look 0 30");
        in("mouse right");
        // Stone at y -54 blocks the space above the arcane block, so the ritual fails and no storm
        // core is spent.
        assertTrue(said("message.arcage.ritual_blocked"));
        assertTrue(all(ArcaneColossusEntity.class).isEmpty());

        in("/setblock 0 -54 2 minecraft:air", "mouse right");
        assertEquals(1, all(ArcaneColossusEntity.class).size());
        // Clearing that block lets the second click summon a colossus, using one of the two cores.
        assertEquals(1, p.method_31548().method_5438(0).method_7947());
    }

    @Test
    void castingRules(@TempDir Path dir) {
        magic(dir, "rules");
        in("look 0 -90");
        ManaSystem.set(p, 100);
        // Indexes 8 and -1 lie outside the eight spells (0 to 7): neither spends mana nor starts
        // the cooldown.
        SpellCasting.cast(p, 8);
        SpellCasting.cast(p, -1);
        assertEquals(100, ManaSystem.get(p));
        assertFalse(p.method_7357().method_7904(ModItems.AMULETTE_COMMUNE));

        // With SPELL_HASTE at 4.0 the cooldown lasts 15 ticks: still set after 14, gone after 15.
        p.method_5996(ModAttributes.SPELL_HASTE).setBaseValue(4.0);
        ManaSystem.set(p, 100);
        SpellCasting.cast(p, 0);
        assertEquals(78, ManaSystem.get(p));
        game.tick(14);
        assertTrue(p.method_7357().method_7904(ModItems.AMULETTE_COMMUNE));
        game.tick(1);
        assertFalse(p.method_7357().method_7904(ModItems.AMULETTE_COMMUNE));

        in("/gamemode creative");
        ManaSystem.set(p, 10);
        // In creative the rift casts with no mana taken from 10, but the cooldown still starts.
        SpellCasting.cast(p, 7);
        assertEquals(10, ManaSystem.get(p));
        assertTrue(p.method_7357().method_7904(ModItems.AMULETTE_COMMUNE));
    }

    @Test
    void spellKnowledgeBitsAndCosts(@TempDir Path dir) {
        join(dir, "knowledge");
        assertEquals(List.of(Spell.LIGHTNING), SpellCasting.known(p));
        // The next cost is 12 times the number of known spells: 12 with one, 24 with two, 96 with
        // all eight.
        assertEquals(12, SpellKnowledge.nextCost(p));
        assertEquals(Spell.BLINK, SpellKnowledge.nextUnknown(p));
        assertEquals(Spell.LIGHTNING, SpellKnowledge.nextKnown(p, Spell.LIGHTNING));
        // sanitize returns the spell when it is known; RIFT is not yet, so LIGHTNING comes back.
        assertEquals(Spell.LIGHTNING, SpellKnowledge.sanitize(p, Spell.RIFT));

        SpellKnowledge.learn(p, Spell.RIFT);
        SpellKnowledge.learn(p, Spell.RIFT);
        // Bits 0 and 6 are set, for LIGHTNING and RIFT; learning RIFT a second time changes
        // nothing.
        assertEquals(0b1000001, p.getAttached(SpellKnowledge.KNOWN));
        assertEquals(24, SpellKnowledge.nextCost(p));
        assertEquals(Spell.RIFT, SpellKnowledge.nextKnown(p, Spell.BLINK));
        // nextKnown walks forward through the known spells and wraps, from BLINK to RIFT and from
        // RIFT back to LIGHTNING.
        assertEquals(Spell.LIGHTNING, SpellKnowledge.nextKnown(p, Spell.RIFT));
        assertEquals(Spell.RIFT, SpellKnowledge.sanitize(p, Spell.RIFT));

        for (Spell spell : Spell.values()) SpellKnowledge.learn(p, spell);
        assertEquals(96, SpellKnowledge.nextCost(p));
        assertNull(SpellKnowledge.nextUnknown(p));
    }
}
