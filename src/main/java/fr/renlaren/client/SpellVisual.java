package fr.renlaren.client;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.rendertype.VeilRenderType;
import foundry.veil.api.client.render.shader.program.ShaderProgram;

import fr.renlaren.spell.Spell;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Renders a spell either as a shader-driven field on a billboard quad or, when
 * that shader is unavailable, as procedural strokes drawn in a fullbright layer.
 */
@Environment(EnvType.CLIENT)
public final class SpellVisual {

    /** The sprite the strokes are drawn with. */
    private static final class_2960 SPARK = class_2960.method_60655("arcage", "textures/effect/spark.png");

    /** Half-width of one stroke, in model units. */
    private static final float STROKE = 0.010f;
    private static final float REACH = 0.20f;
    private static final float SPAN = 0.340f;

    private static final float SCREEN_SPAN = 0.26f;
    private static final float SCREEN_DROP = 0.20f;
    private static final float OUTSIDE = 0.340f;
    private static final float HELD = 0.24f;

    /** The render type and shader the spell field is drawn with. */
    private static final class_2960 MATTER = class_2960.method_60655("arcage", "spell");
    private static final float BLEED = 1.55f;

    private SpellVisual() {}

    /**
     * Hooks into the world render so the armed spell is drawn ahead of the
     * player's body when the camera is not in first person.
     */
    public static void register() {
        WorldRenderEvents.AFTER_ENTITIES.register(context -> {
            class_310 mc = class_310.method_1551();
            Spell spell = SpellPose.armed(mc);
            // Nothing is drawn without an armed spell or a buffer source.
            if (spell == null || context.consumers() == null) return;
            if (mc.field_1690.method_31044().method_31034()) return;

            class_4184 camera = context.camera();
            class_4587 ms = context.matrixStack();
            float age = ArcaneHud.clock();

            // Pull the mark out in front of the body and up towards chest height.
            class_243 ahead = class_243.method_1030(0, mc.field_1724.method_43078());
            // Interpolating with this frame's partial tick keeps the mark from jittering between
            // ticks.
            class_243 anchor = mc.field_1724.method_30950(context.tickCounter().method_60637(false))
                    .method_1031(0, mc.field_1724.method_5751() * 0.78, 0)
                    .method_1019(ahead.method_1021(0.30));
            class_243 cam = camera.method_19326();
            ms.method_22903();
            // The stack here is camera-relative, so the anchor is placed as its offset from the
            // camera.
            ms.method_22904(anchor.field_1352 - cam.field_1352, anchor.field_1351 - cam.field_1351,
                    anchor.field_1350 - cam.field_1350);
            // Rotating by the camera's orientation turns the quad to face the viewer.
            ms.method_22907(camera.method_23767());
            ms.method_22905(1.0f, 1.0f, 1.0f);
            // Fall back to the drawn strokes when the field cannot be drawn.
            if (!matter(spell, ms, context.consumers(), age)) draw(spell, ms, context.consumers(), age);
            ms.method_22909();
        });
    }

    /**
     * Draws the held spell in the hand. Undoes the hand bob first so the spell
     * stays steady, then draws the field, falling back to the strokes, or every
     * spell at once while parading.
     */
    public static void inHand(Spell spell, class_4587 ms, class_4597 consumers, float age) {
        // Push and pop keep the bob undo, offset and scale off the caller's stack.
        ms.method_22903();
        HandBob.undo(ms);
        // Moves the spell down 0.19 and 0.46 along -z.
        ms.method_46416(0.0f, -0.19f, -0.46f);
        float scale = 0.7058823f;
        ms.method_22905(scale, scale, scale);
        // While parading, every spell is shown instead of the held one.
        if (parading()) {
            parade(ms, consumers, age);
        } else if (!matter(spell, ms, consumers, age)) {
            draw(spell, ms, consumers, age);
        }
        ms.method_22909();
    }

    /** Whether the spell bench wants every spell shown at once. */
    private static boolean parading() {
        return SpellBench.parading();
    }

    /**
     * Lays out the field of every spell in a small grid around the held view,
     * each drawn by the same routine as the held spell.
     */
    private static void parade(class_4587 ms, class_4597 consumers, float age) {
        Spell[] all = Spell.values();
        for (int i = 0; i < all.length; i++) {
            // Centred columns of four; the first four spells on the top row.
            float x = (i % 4) - 1.5f;
            // Every spell from the fifth on goes on the bottom row, so the grid holds eight. A
            // ninth would land on the fifth's slot.
            float y = (i < 4) ? 0.5f : -0.5f;
            ms.method_22903();
            // Columns sit at ±0.065 and ±0.195, rows at ±0.065.
            ms.method_46416(x * 0.13f, y * 0.13f, 0.0f);
            ms.method_22905(0.20f, 0.20f, 0.20f);
            // Only the field is drawn here, with no stroke fallback.
            matter(all[i], ms, consumers, age);
            ms.method_22909();
        }
    }

    /**
     * Draws the spell's field on a square billboard using the
     * {@code arcage:spell} render type and shader, fed with per-spell uniforms.
     *
     * @return whether the field was drawn (false when the render type or shader is unavailable)
     */
    public static boolean matter(Spell spell, class_4587 ms, class_4597 consumers, float age) {
        class_1921 type = VeilRenderType.get(MATTER);
        if (type == null) return false;

        // Per-spell uniforms for the field shader.
        ShaderProgram program = VeilRenderSystem.renderer().getShaderManager().getShader(MATTER);
        if (program == null) return false;
        program.getUniformSafe("Time").setFloat(age);
        // Enum ordinals feed the shader directly, so reordering Spell or its ranks changes which
        // field each spell gets.
        program.getUniformSafe("Kind").setFloat(spell.ordinal());
        program.getUniformSafe("Charge").setFloat(1.0f);
        Vector3f deep = spell.deep();
        program.getUniformSafe("Deep").setVector(deep.x, deep.y, deep.z);
        // The spell's rank, as its ordinal.
        program.getUniformSafe("Grade").setFloat(spell.rank().ordinal());

        class_4588 vc = consumers.getBuffer(type);
        Matrix4f pose = ms.method_23760().method_23761();
        Vector3f rgb = spell.rgb();
        // Square quad centred on the origin.
        float h = 0.2635f;
        // Corners run counter-clockwise seen from +z, with UV from (0,0) bottom-left to (1,1)
        // top-right. Half-size 0.2635 makes the quad 0.527 wide.
        pane(vc, pose, -h, -h, 0.0f, 0.0f, rgb);
        pane(vc, pose,  h, -h, 1.0f, 0.0f, rgb);
        pane(vc, pose,  h,  h, 1.0f, 1.0f, rgb);
        pane(vc, pose, -h,  h, 0.0f, 1.0f, rgb);
        // Flush the layer right away so it is drawn with the uniforms set above.
        if (consumers instanceof class_4597.class_4598 immediate) {
            immediate.method_22994(type);
        }
        return true;
    }

    private static void pane(class_4588 vc, Matrix4f pose, float x, float y, float u, float v, Vector3f rgb) {
        vc.method_22918(pose, x, y, 0.0f).method_22913(u, v).method_22915(rgb.x, rgb.y, rgb.z, 1.0f);
    }

    /**
     * Draws the spell as animated strokes, one motif per spell.
     */
    public static void draw(Spell spell, class_4587 ms, class_4597 consumers, float age) {
        // One layer for every stroke.
        class_4588 vc = consumers.getBuffer(class_1921.method_42600(SPARK));
        class_4587.class_4665 pose = ms.method_23760();
        Vector3f rgb = spell.rgb();
        // A spell missing from this switch draws nothing.
        switch (spell) {
            case LIGHTNING -> bolt(vc, pose, rgb, age);
            case BLINK     -> blink(vc, pose, rgb, age);
            case FROST     -> frost(vc, pose, rgb, age);
            case SHOCKWAVE -> waves(vc, pose, rgb, age);
            case DRAGON    -> serpent(vc, pose, rgb, age);
            case AEGIS     -> aegis(vc, pose, rgb, age);
            case RIFT      -> rift(vc, pose, rgb, age);
            case JUDGMENT  -> judgment(vc, pose, rgb, age);
        }
    }

    // ---- one mark per spell ----------------------------------------------------

    /** A jagged bolt whose path re-rolls each animation frame. */
    private static void bolt(class_4588 vc, class_4587.class_4665 pose, Vector3f rgb, float age) {
        // The path re-rolls 12 times per unit of age.
        int frame = (int) (age * 12.0f);
        float px = 0.0f;
        float py = 0.14f;
        for (int i = 1; i <= 6; i++) {
            float t = i / 6.0f;
            // The side swing scales by 1 - |t - 0.5| * 1.2: full at the middle, 0.4 at the bottom
            // end.
            float x = (noise(frame * 31 + i) - 0.5f) * 0.10f * (1.0f - Math.abs(t - 0.5f) * 1.2f);
            float y = 0.14f - t * 0.28f;
            line(vc, pose, px, py, x, y, STROKE * 1.4f, rgb, 0.95f);
            px = x;
            py = y;
        }
        ring(vc, pose, 0.022f, 0.010f, 8, rgb, 0.8f, 0.0f, 0.14f);
    }

    /** Up to three fading triangles jumping between random offsets. */
    private static void blink(class_4588 vc, class_4587.class_4665 pose, Vector3f rgb, float age) {
        int step = (int) (age * 3.5f);
        for (int i = 0; i < 3; i++) {
            // At small ages s goes negative. The noise accepts negative seeds, so no clamp is
            // needed.
            int s = step - i;
            // Older triangles dim and shrink: alpha 0.9, about 0.28, then about 0.17; size 0.055,
            // 0.047, then 0.039.
            float alpha = 0.9f / (1.0f + i * 2.2f);
            // Each older triangle sits where an earlier step placed it.
            float dx = (noise(s * 17) - 0.5f) * 0.16f;
            float dy = (noise(s * 17 + 5) - 0.5f) * 0.16f;
            float size = 0.055f - i * 0.008f;
            triangle(vc, pose, dx, dy, size, rgb, alpha);
        }
    }

    /** A six-armed frost star that grows out, then fades, on a loop. */
    private static void frost(class_4588 vc, class_4587.class_4665 pose, Vector3f rgb, float age) {
        // One cycle lasts 1/0.30, about 3.3 age units. The star is fully grown at phase 1/1.45,
        // about 0.69, and fades linearly from phase 0.9 to nothing at 1.0.
        float phase = (age * 0.30f) % 1.0f;
        float grow = class_3532.method_15363(phase * 1.45f, 0.0f, 1.0f);
        float fade = phase > 0.9f ? (1.0f - phase) * 10.0f : 1.0f;
        for (int arm = 0; arm < 6; arm++) {
            float angle = (float) (Math.PI * arm / 3.0);
            float cx = class_3532.method_15362(angle);
            float cy = class_3532.method_15374(angle);
            float len = 0.115f * grow;
            line(vc, pose, 0, 0, cx * len, cy * len, STROKE, rgb, fade * 0.95f);
            // two barbs branching off each arm
            for (int side = -1; side <= 1; side += 2) {
                float base = len * 0.55f;
                float barb = len * 0.34f;
                // Barbs leave the arm 55% of the way out, angled 0.9 rad to either side and 34% as
                // long as the arm.
                float a2 = angle + side * 0.90f;
                line(vc, pose, cx * base, cy * base,
                        cx * base + class_3532.method_15362(a2) * barb,
                        cy * base + class_3532.method_15374(a2) * barb, STROKE * 0.8f, rgb, fade * 0.75f);
            }
        }
    }

    /** Concentric waves spreading outward, thinning and fading as they go. */
    private static void waves(class_4588 vc, class_4587.class_4665 pose, Vector3f rgb, float age) {
        for (int w = 0; w < 3; w++) {
            // The three waves are a third of a cycle apart. Each grows from radius 0.03 to 0.18
            // while its half-width shrinks from 1.4 to 0.4 strokes.
            float phase = (age * 0.85f + (float) w / 3) % 1.0f;
            float radius = 0.030f + phase * 0.150f;
            float alpha = (1.0f - phase) * 0.9f;
            ring(vc, pose, radius, STROKE * (1.4f - phase), 20, rgb, alpha, 0, 0);
        }
    }

    /** A tapering serpent undulating from left to right. */
    private static void serpent(class_4588 vc, class_4587.class_4665 pose, Vector3f rgb, float age) {
        float px = -0.15f;
        float py = class_3532.method_15374(age * 3.0f) * 0.05f;
        for (int i = 1; i <= 14; i++) {
            float t = i / 14.0f;
            float x = -0.15f + t * 0.30f;
            // The amplitude tapers to 45% toward the tail. The start point set before the loop is
            // this formula at t = 0.
            float y = class_3532.method_15374(age * 3.0f - t * 4.2f) * 0.05f * (1.0f - t * 0.55f);
            // The width narrows from 2 strokes to 0.5 strokes.
            line(vc, pose, px, py, x, y, STROKE * (2.0f - t * 1.5f), rgb, 0.9f);
            px = x;
            py = y;
        }
    }

    /** Two broken rings turning in opposite directions. */
    private static void aegis(class_4588 vc, class_4587.class_4665 pose, Vector3f rgb, float age) {
        for (int layer = 0; layer < 2; layer++) {
            float radius = layer == 0 ? 0.135f : 0.095f;
            float spin = age * (layer == 0 ? 0.55f : -0.85f);
            int segments = layer == 0 ? 6 : 4;
            for (int s = 0; s < segments; s++) {
                float a = (float) (Math.PI * 2 * s / segments) + spin;
                // Each arc spans 62% of its slot, which leaves the gaps. It is drawn as one
                // straight chord.
                float b = a + (float) (Math.PI * 2 / segments) * 0.62f;
                line(vc, pose, class_3532.method_15362(a) * radius, class_3532.method_15374(a) * radius,
                        class_3532.method_15362(b) * radius, class_3532.method_15374(b) * radius, STROKE * 1.6f, rgb, 0.85f);
            }
        }
    }

    /**
     * Two mirrored seams that bow apart and close again.
     */
    private static void rift(class_4588 vc, class_4587.class_4665 pose, Vector3f rgb, float age) {
        // The opening follows (1 - cos) / 2, swinging between 0.006 and 0.061.
        float open = 0.006f + (0.5f - 0.5f * class_3532.method_15362(age * 2.2f)) * 0.055f;
        for (int side = -1; side <= 1; side += 2) {
            float px = side * open * 0.25f;
            float py = 0.16f;
            for (int i = 1; i <= 8; i++) {
                float t = i / 8.0f;
                float bow = class_3532.method_15374(t * (float) Math.PI);
                // Both ends stay a quarter of the opening from the centre because the sine is zero
                // there. The middle bows out to 1.25 times the opening.
                float x = side * (open * 0.25f + open * bow);
                float y = 0.16f - t * 0.32f;
                line(vc, pose, px, py, x, y, STROKE * 1.5f, rgb, 0.92f);
                px = x;
                py = y;
            }
        }
    }

    /** A vertical beam with rings sliding down it. */
    private static void judgment(class_4588 vc, class_4587.class_4665 pose, Vector3f rgb, float age) {
        line(vc, pose, 0.0f, 0.17f, 0.0f, -0.17f, STROKE * 1.8f, rgb, 0.55f);
        for (int i = 0; i < 3; i++) {
            float fall = (age * 0.7f + i / 3.0f) % 1.0f;
            float y = 0.17f - fall * 0.34f;
            float radius = 0.05f + fall * 0.045f;
            // Alpha is zero at the top and the bottom, so a ring wrapping from the bottom back to
            // the top never pops.
            float alpha = class_3532.method_15374(fall * (float) Math.PI) * 0.9f;
            ring(vc, pose, radius, STROKE, 16, rgb, alpha, 0, y);
        }
    }

    // ---- strokes ---------------------------------------------------------------

    /** A line of half-width {@code w} from (x1,y1) to (x2,y2), as a 4-vertex ribbon. */
    private static void line(class_4588 vc, class_4587.class_4665 pose, float x1, float y1, float x2, float y2,
                             float w, Vector3f rgb, float alpha) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = class_3532.method_15355(dx * dx + dy * dy);
        // Skips near-zero segments, where dividing by the length to get the normal would blow up.
        if (length < 1.0e-5f) return;
        // The unit normal (-dy, dx) is scaled to the half-width. The four corners go round the
        // ribbon in order so the quad does not twist, with v at 0 on one edge and 1 on the other.
        float nx = -dy / length * w;
        float ny = dx / length * w;
        corner(vc, pose, x1 + nx, y1 + ny, 0.0f, rgb, alpha);
        corner(vc, pose, x1 - nx, y1 - ny, 1.0f, rgb, alpha);
        corner(vc, pose, x2 - nx, y2 - ny, 1.0f, rgb, alpha);
        corner(vc, pose, x2 + nx, y2 + ny, 0.0f, rgb, alpha);
    }

    /**
     * Every corner samples u = 0.5, a vertical strip of the sprite, so the stroke's cross-section
     * comes from the texture's v axis.
     */
    private static void corner(class_4588 vc, class_4587.class_4665 pose, float x, float y, float v,
                               Vector3f rgb, float alpha) {
        // Full-bright light so the strokes ignore world lighting.
        vc.method_56824(pose, x, y, 0.0f)
                .method_22915(rgb.x, rgb.y, rgb.z, alpha)
                .method_22913(0.5f, v)
                .method_22922(class_4608.field_21444)
                .method_60803(15728880)
                .method_60831(pose, 0.0f, 0.0f, 1.0f);
    }

    private static void ring(class_4588 vc, class_4587.class_4665 pose, float radius, float w, int segments,
                             Vector3f rgb, float alpha, float cx, float cy) {
        for (int i = 0; i < segments; i++) {
            // The last segment ends at 2π, which closes the ring.
            float a = (float) (Math.PI * 2 * i / segments);
            float b = (float) (Math.PI * 2 * (i + 1) / segments);
            line(vc, pose, cx + class_3532.method_15362(a) * radius, cy + class_3532.method_15374(a) * radius,
                    cx + class_3532.method_15362(b) * radius, cy + class_3532.method_15374(b) * radius, w, rgb, alpha);
        }
    }

    private static void triangle(class_4588 vc, class_4587.class_4665 pose, float cx, float cy, float r,
                                 Vector3f rgb, float alpha) {
        for (int i = 0; i < 3; i++) {
            // The π/2 offset puts one vertex straight up. r is the distance from the centre to
            // each vertex.
            float a = (float) (Math.PI * 2 * i / 3 + Math.PI / 2);
            float b = (float) (Math.PI * 2 * (i + 1) / 3 + Math.PI / 2);
            line(vc, pose, cx + class_3532.method_15362(a) * r, cy + class_3532.method_15374(a) * r,
                    cx + class_3532.method_15362(b) * r, cy + class_3532.method_15374(b) * r, STROKE * 1.3f, rgb, alpha);
        }
    }

    /** Deterministic hash noise in [0, 1] for the given seed. */
    private static float noise(int seed) {
        int h = seed * 1103515245 + 12345;
        h = (h >> 16) ^ h;
        // Int products wrap silently and the mask clears the sign bit, so any seed, negative ones
        // included, gives a value from 0 to about 2^31, which the divisor maps into [0, 1]. The
        // same seed always gives the same value.
        return ((h * (h * h * 15731 + 789221) + 1376312589) & 0x7fffffff) / 2.1474836E9f;
    }
}
