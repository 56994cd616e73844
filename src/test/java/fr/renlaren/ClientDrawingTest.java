/*
 * Checks the client's drawing end to end. Each test starts a named world through Game under one
 * shared temporary directory, drives it with typed commands, key and mouse inputs and ticks, and
 * then reads the Recorder's lines by channel: draw, uniform, render, light, geo and playeranim.
 * The helpers clear the recorder before a frame, so the assertions see one frame. Other tests call
 * the renderers directly with a strict vertex sink, which checks that every vertex carries all
 * five elements and that each arc quad is as wide as expected, across its own direction.
 */
package fr.renlaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import foundry.veil.api.client.render.VeilRenderSystem;
import fr.renlaren.client.ArcaneHud;
import fr.renlaren.client.DragonArcRenderer;
import fr.renlaren.client.HeadAnchor;
import fr.renlaren.entity.GrappleHookEntity;
import fr.renlaren.entity.LightningDragonEntity;
import fr.renlaren.magic.ManaSystem;
import fr.renlaren.roll.PlayerRolls;
import fr.renlaren.roll.RollCategory;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.class_2960;
import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.client.main.Game;
import net.minecraft.server.Recorder;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** The HUD, the visuals and the dragon-bend command, as the stand-in records their drawing. */
class ClientDrawingTest {
    /**
     * Static, so every test in the class shares one directory; the world names keep their games
     * apart.
     */
    @TempDir
    static Path dir;

    private static Game game(String world) {
        Game game = Game.start(dir, world);
        game.tick(2);
        return game;
    }

    /** Demo kit, amulet worn (slot 1), magic mode on with spell {@code slot} armed. */
    private static Game armed(String world, int slot) {
        Game game = game(world);
        game.input("/arcage demo");
        game.input("key 1");
        game.tick(2);
        game.input("mouse right");
        game.tick(2);
        game.input("key R");
        game.input("key " + slot);
        game.tick(2);
        return game;
    }

    /** One frame's records (the recorder cleared before it). */
    private static void frame(Game game) {
        Recorder.clear();
        game.tick();
    }

    private static boolean drawn(String prefix) {
        return Recorder.lines("draw").stream().anyMatch(l -> l.startsWith(prefix));
    }

    /** The arcage:hud shapes of the records, each with its uniforms by name. */
    private static List<Map<String, String>> hudShapes() {
        List<Map<String, String>> shapes = new ArrayList<>();
        for (String line : Recorder.lines("uniform")) {
            String[] w = line.split(" ", 3);
            if (!w[0].equals("arcage:hud")) continue;
            if (w[1].equals("Shape")) shapes.add(new HashMap<>());
            shapes.get(shapes.size() - 1).put(w[1], w[2]);
        }
        return shapes;
    }

    /** The gauge band whose Motion tells it (1 health, 2 mana, 3 food). */
    private static float gauge(float motion) {
        return hudShapes().stream().filter(s -> s.get("Shape").equals("9.0") && s.get("Motion").equals(motion + ""))
                .map(s -> Float.parseFloat(s.get("Fill"))).findFirst().orElseThrow();
    }

    @Test
    void theHudDrawsPlatePortraitGaugesNameRailAndStripOverHiddenBars() {
        Game game = armed("hud", 1);
        PlayerRolls.setState(game.player(), new PlayerRolls.CategoryState(RollCategory.RACE,
                class_2960.method_60655("arcage", "eclat"), List.of(), 0, 0, 1, List.of()));
        game.tick(12);
        frame(game);
        // plate 4, bands 9, icons 8, skill rail 11, spell strip sigils 12, every uniform declared by the program
        List<String> shapes = hudShapes().stream().map(s -> s.get("Shape")).distinct().sorted().collect(Collectors.toList());
        assertEquals(List.of("11.0", "12.0", "2.0", "3.0", "4.0", "5.0", "8.0", "9.0"), shapes);
        // Each shape sets 17 uniforms, its Shape included.
        assertTrue(hudShapes().stream().allMatch(s -> s.size() == 17));
        assertTrue(Recorder.lines("uniform").stream().noneMatch(l -> l.endsWith("undeclared")));
        assertTrue(drawn("arcage:hud{arcage:hud} 4 "));
        // the portrait: the player's model, its head steered onto the plate's target
        assertTrue(drawn("entity_cutout[minecraft:textures/entity/player/wide/steve.png]"));
        // The drift must stay under half a GUI pixel.
        assertTrue(HeadAnchor.drift() < 0.5f, () -> "drift " + HeadAnchor.drift());
        BufferedImage image = game.client.method_1522().image;
        int name = 0;
        // Counts the pixels of the name's colour in a strip of the captured image; more than 20
        // means the name was drawn.
        for (int x = 78; x < 224; x++) for (int y = 400; y < 420; y++) if (image.getRGB(x, y) == 0xFFB9B2CC) name++;
        assertTrue(name > 20, "name " + name);
        // no vanilla health bar (hotbar hidden in magic mode, status bars always)
        assertNotEquals(0xFFD02020, image.getRGB((427 / 2 - 91 + 5) * 2, (240 - 35) * 2));
    }

    @Test
    void theGaugesReadHealthManaAndFoodAgainstTheirMaxima() throws InterruptedException {
        Game game = game("gauges");
        while (game.server().method_3780() % 20 != 1) game.tick();
        game.player().method_6033(10);
        game.player().method_7344().setFoodLevel(14);
        ManaSystem.set(game.player(), 40);
        game.tick(11); // synced at the 10th tick, no regeneration before the 20th
        // Twelve frames about 40 ms apart give the eased mana gauge close to half a second to
        // settle, hence the 0.01 tolerance on mana alone.
        for (int i = 0; i < 12; i++) {
            Thread.sleep(40); // the mana level eases in over real time
            Recorder.clear();
            game.client.render(1);
        }
        assertEquals(0.5f, ArcaneHud.shownLife());
        assertEquals(0.7f, gauge(3));
        assertEquals(0.4f, gauge(2), 0.01f);
    }

    @Test
    void eachRendererDrawsItsEntityAndLitOnesHoldOneLightUntilTheyGo() {
        Game game = game("visuals");
        game.input("/arcage demo");
        game.input("key 3");
        game.tick(2);
        game.input("look 0 -30");
        game.input("mouse right"); // the grapple's hook
        String[] types = {"black_hole", "spell_circle", "rift", "judgment", "lightning_dragon", "arcane_guardian", "arcane_colossus"};
        for (int i = 0; i < types.length; i++) game.input("/summon arcage:" + types[i] + " ~" + (i * 3 - 9) + " ~ ~10");
        game.tick(18);
        frame(game);
        List<String> renders = Recorder.lines("render");
        for (String r : List.of("black_hole BlackHoleRenderer", "grapple_hook GrappleHookRenderer", "spell_circle SpellCircleRenderer",
                "rift RiftRenderer", "judgment JudgmentRenderer", "lightning_dragon LightningDragonGeoRenderer",
                "arcane_guardian ArcaneGuardianRenderer", "arcane_colossus ArcaneColossusRenderer"))
            assertTrue(renders.contains("arcage:" + r), r);
        assertTrue(drawn("entity_translucent_emissive[arcage:textures/effect/spark.png] 4 ")); // hook
        assertTrue(drawn("entity_translucent_emissive[arcage:textures/effect/beam.png] 4 ")); // its rope
        assertTrue(drawn("entity_translucent_emissive[arcage:textures/effect/sigil.png]")); // spell circle
        assertTrue(drawn("arcage:rift+arcage:rift_bloom[arcage:textures/effect/glow.png]{arcage:rift} "));
        assertTrue(drawn("arcage:judgment[arcage:textures/effect/beam.png]{arcage:judgment} "));
        assertTrue(drawn("entity_translucent_emissive[arcage:textures/entity/lightning_dragon.png]"));
        // 132 vertices is 3 arcs × 11 segments × 4 corners.
        assertTrue(drawn("entity_translucent_emissive[arcage:textures/effect/spark.png] 132 ")); // the dragon's arcs
        assertTrue(drawn("entity_translucent_emissive[arcage:textures/entity/arcane_colossus_glowmask.png]"));
        assertTrue(Recorder.lines("geo").contains("arcage:arcane_guardian main=animation.arcane_guardian.idle"));
        for (String u : List.of("arcage:rift Open", "arcage:judgment Strike"))
            assertTrue(Recorder.lines("uniform").stream().anyMatch(l -> l.startsWith(u)), u);
        // one light for each of circle, rift, dragon, guardian, colossus; the rift's goes with it
        var lights = VeilRenderSystem.renderer().getLightRenderer().getLights();
        // Five lights while the rift lives and four after it is killed; the free record with the
        // rift's colour shows its light was released.
        assertEquals(5, lights.size(), lights::toString);
        game.input("/kill @e[type=arcage:rift]");
        game.tick(2);
        assertEquals(4, lights.size(), lights::toString);
        assertTrue(Recorder.lines("light").stream().anyMatch(l -> l.startsWith("free ") && l.contains("rgb(0.62, 0.33, 1.00)")));
    }

    /** The entity layers' format (position, colour, texture, overlay, light, normal): like the game's buffer, it refuses a vertex lacking one. */
    private static final class EntityFormat implements class_4588 {
        final List<Vector3f> at = new ArrayList<>();
        private int set = 31;

        private class_4588 set(int element) {
            set |= element;
            return this;
        }

        void end() {
            assertEquals(31, set, "missing elements in vertex " + at.size());
        }

        @Override
        public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
            end();
            set = 0;
            at.add(matrix.transformPosition(new Vector3f(x, y, z)));
            return this;
        }

        @Override
        public class_4588 method_22915(float red, float green, float blue, float alpha) {
            return set(1);
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            return set(2);
        }

        @Override
        public class_4588 method_22922(int overlay) {
            return set(4);
        }

        @Override
        public class_4588 method_60803(int light) {
            return set(8);
        }

        @Override
        public class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
            return set(16);
        }
    }

    /**
     * Takes the first client-side entity of that type and throws when there is none.
     */
    private static <T extends class_1297> T seen(Game game, Class<T> type) {
        return game.client.field_1687.entities().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    @Test
    void theHookAndTheDragonsArcsSendWholeVerticesAndEachArcIsWideAcrossItself() {
        Game game = game("vertices");
        game.input("/arcage demo");
        game.input("key 3");
        game.tick(2);
        game.input("look 0 -30");
        game.input("mouse right"); // the grapple's hook
        game.input("/summon arcage:lightning_dragon ~ ~ ~6");
        game.tick(8);
        GrappleHookEntity hook = seen(game, GrappleHookEntity.class);
        EntityFormat hookBuffer = new EntityFormat();
        game.client.method_1561().method_3953(hook).method_3936(hook, 0f, 1f, new class_4587(), layer -> hookBuffer, 0xF000F0);
        hookBuffer.end();
        assertEquals(8, hookBuffer.at.size(), "hook and rope");
        EntityFormat arcs = new EntityFormat();
        DragonArcRenderer.render(seen(game, LightningDragonEntity.class), 1f, new class_4587(), layer -> arcs);
        arcs.end();
        assertEquals(132, arcs.at.size());
        int long_ = 0;
        for (int i = 0; i < arcs.at.size(); i += 4) {
            Vector3f across = new Vector3f(arcs.at.get(i + 1)).sub(arcs.at.get(i));
            Vector3f along = new Vector3f(arcs.at.get(i + 3)).sub(arcs.at.get(i));
            assertEquals(0.1f, across.length(), 1e-4f);
            // Points sampled past the end of the trail fall close together, so their segments have
            // no reliable direction and are skipped.
            if (along.length() < 0.1f) continue; // past the trail's end its points gather
            assertEquals(0f, across.dot(along) / along.length(), 1e-4f, "segment " + i / 4);
            long_++;
        }
        assertTrue(long_ > 10, "segments along the trail " + long_);
    }

    @Test
    void theCameraShakesAndWidensNearACollapsingRiftAndOnAHighRoll() {
        Game game = game("camera");
        game.input("/summon arcage:rift ~ ~ ~4");
        assertTrue(punch(game, 80));
        PlayerRolls.setState(game.player(), new PlayerRolls.CategoryState(RollCategory.RACE,
                class_2960.method_60655("arcage", "humain"), List.of(), 249, 0, 1, List.of()));
        game.input("/give @s arcage:scroll_race");
        game.input("key 1");
        game.tick(2);
        game.input("mouse right"); // pity: an epic roll at least
        assertTrue(punch(game, 140));
    }

    /** Whether, within that many ticks, a frame had both a wider field of view and a camera turned off the player's look. */
    private static boolean punch(Game game, int ticks) {
        for (int i = 0; i < ticks; i++) {
            game.tick();
            if (game.client.gameRenderer.lastFov > 71 && game.client.method_1561().field_4686.getYaw() != game.client.field_1724.method_36454()) {
                game.tick(20);
                return true;
            }
        }
        return false;
    }

    @Test
    void theSpellInHandStandsStillThroughTheBobShowsInThirdPersonAndAnimatesTheCast() {
        Game game = armed("hands", 7);
        frame(game);
        List<String> still = Recorder.lines("draw");
        game.player().walk(1, 0, 0.2);
        game.tick();
        game.player().walk(1, 0, 0.2);
        frame(game); // walking: the arms bob, the spell does not
        List<String> walking = Recorder.lines("draw");
        String spell = "arcage:spell{arcage:spell} 4 ";
        assertEquals(still.stream().filter(l -> l.startsWith(spell)).toList(), walking.stream().filter(l -> l.startsWith(spell)).toList());
        assertTrue(walking.stream().anyMatch(l -> l.startsWith("entity_solid[") && !still.contains(l)));
        game.input("mouse right"); // RIFT
        game.tick(6);
        assertTrue(Recorder.lines("playeranim").contains(game.player().method_5628() + " arcage:rift_cast"));
        game.input("key F5");
        frame(game);
        assertTrue(Recorder.lines("render").contains("minecraft:player "));
        assertTrue(drawn(spell) && !drawn("entity_solid["));
        assertTrue(Recorder.lines("draw").stream().filter(l -> l.startsWith(spell)).noneMatch(still::contains)); // at the body, not in hand
        // F5 cycles through three views, so two more presses bring the camera back to first
        // person.
        game.input("key F5");
        game.input("key F5");
    }

    @Test
    void theDragonBendCommandTurnsTheBonesTheOtherWay() {
        Game game = game("dragon");
        game.input("/summon arcage:lightning_dragon ~ ~ ~6");
        game.tick(8);
        LightningDragonEntity dragon = (LightningDragonEntity) game.client.field_1687.entities().stream()
                .filter(e -> e instanceof LightningDragonEntity).findFirst().orElseThrow();
        GeoModel<?> model = ((GeoEntityRenderer<?>) game.client.method_1561().method_3953(dragon)).getGeoModel();
        float[] before = bones(model);
        game.input("/dragonbend -1 -1");
        game.client.render(1); // the same frame again
        float[] after = bones(model);
        game.input("/dragonbend 1 1");
        assertTrue(game.output().contains("[CHAT] Courbure du dragon : lacet -1.0, tangage -1.0"));
        assertTrue(before[0] != 0 && before[1] != 0);
        for (int i = 0; i < before.length; i++) assertEquals(-before[i], after[i], 1e-6f);
    }

    /**
     * Returns three Y and X pairs, one for each of body0 to body2.
     */
    private static float[] bones(GeoModel<?> model) {
        float[] out = new float[6];
        for (int i = 0; i < 3; i++) {
            out[2 * i] = model.getBone("body" + i).orElseThrow().getRotY();
            out[2 * i + 1] = model.getBone("body" + i).orElseThrow().getRotX();
        }
        return out;
    }
}
