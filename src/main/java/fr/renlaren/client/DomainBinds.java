/*
 * Draws a spinning ground sigil and a translucent cylindrical cage around each entity id held in
 * BOUND, once per frame after entities. bind() stores a remaining tick count per id, tick() counts
 * it down and drops it at zero, and render() reads the map every frame. Both the sigil and cage
 * opacities come from that count, so the last FADE ticks fade out. Sigil quads go into a textured
 * buffer taken from the frame's consumers. Cages use a Veil render type whose judgment shader gets
 * its Time, Girth and Strike uniforms once per frame, before any cage vertex is written.
 */
package fr.renlaren.client;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.rendertype.VeilRenderType;
import foundry.veil.api.client.render.shader.program.ShaderProgram;

import fr.renlaren.RenlaRen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;

import org.joml.Matrix4f;

/**
 * Sceaux du Domaine. Chaque entite liee porte un sceau tournant au sol qui suit
 * son deplacement pendant la duree du lien, puis s'efface. S'y ajoute une cage
 * arcane autour d'elle. clear() efface tout.
 *
 * RENDU : arcage:textures/effect/sigil.png teinte en violet, en couche
 * translucide a pleine lumiere.
 */
@Environment(EnvType.CLIENT)
public final class DomainBinds {

    private static final class_2960 SIGIL = class_2960.method_60655("arcage", "textures/effect/sigil.png");
    /**
     * Half-width of the sigil quad in blocks, so each sigil spans 1.7 blocks.
     */
    private static final float RADIUS = 0.85f;

    // Cage arcane autour des lies : cylindre translucide dessine par le shader judgment.
    private static final class_2960 CAGE_TYPE = class_2960.method_60655("arcage", "judgment");
    private static final class_2960 CAGE_SHADER = class_2960.method_60655("arcage", "judgment");
    /**
     * The cage cylinder's radius and height in blocks, measured from the entity's interpolated
     * position.
     */
    private static final float CAGE_RADIUS = 0.62f;
    private static final float CAGE_HEIGHT = 2.6f;
    /**
     * Each cage is CAGE_SEGMENTS quads around by CAGE_SLICES bands up, so 160 quads per entity.
     */
    private static final int CAGE_SEGMENTS = 16;
    private static final int CAGE_SLICES = 10;
    private static final float TAU = (float) (Math.PI * 2);

    // ticks sur lesquels le sceau s'efface
    private static final float FADE = 8f;

    /**
     * The sigil uses this tint as is. The cage scales it per channel to about (0.468, 0.132,
     * 0.768).
     */
    private static final float TINT_R = 0.26f;
    private static final float TINT_G = 0.06f;
    private static final float TINT_B = 0.48f;

    // id d'entite -> ticks restants du sceau
    private static final Map<Integer, Integer> BOUND = new HashMap<>();

    private DomainBinds() {}

    public static void register() {
        WorldRenderEvents.AFTER_ENTITIES.register(context -> render(
            context.matrixStack(), context.consumers(),
            context.camera().method_19326(), context.tickCounter().method_60637(false)));
    }

    /**
     * Binding an id that is already present overwrites its count and restarts its timer. A
     * duration of 1 or less is removed on the next tick().
     */
    public static void bind(List<Integer> ids, int duration) {
        for (int id : ids) BOUND.put(id, duration);
    }

    /**
     * Entries count down by one per call. Once a count reaches 0 the entry is removed, so render()
     * never sees a count below 1 unless bind() stored one.
     */
    public static void tick() {
        var it = BOUND.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            int left = entry.getValue() - 1;
            if (left <= 0) it.remove();
            else entry.setValue(left);
        }
    }

    public static void clear() { BOUND.clear(); }

    private static void render(class_4587 matrices, class_4597 consumers,
                               class_243 cameraPos, float tickDelta) {
        // Nothing is bound, so the frame does no buffer lookup or world access.
        if (BOUND.isEmpty()) return;
        if (consumers == null) {
            RenlaRen.LOGGER.warn("Sceaux du Domaine : aucun tampon de sommets disponible.");
            return;
        }
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;
        class_4588 buffer = consumers.getBuffer(class_1921.method_42600(SIGIL));
        // Spin is world time modulo 3600 at 2.4 degrees per tick. Since 3600 × 2.4 = 8640 degrees,
        // which is 24 whole turns, the wrap causes no visible jump, and the modulo keeps the float
        // small.
        float spin = ((client.field_1687.method_8510() % 3600) + tickDelta) * 2.4f;
        for (var entry : BOUND.entrySet()) {
            class_1297 target = client.field_1687.method_8469(entry.getKey());
            if (target == null || !target.method_5805()) continue;
            int left = entry.getValue();
            // Worked values: a count of 8 or more gives 0.98, and a count of 4 gives 0.49.
            float alpha = Math.min(1f, left / FADE) * 0.98f;
            if (alpha <= 0.01f) continue;

            class_243 pos = target.method_30950(tickDelta);
            matrices.method_22903();
            // The offset is camera-relative and lifted 0.02 above the entity's interpolated
            // position.
            matrices.method_22904(pos.field_1352 - cameraPos.field_1352,
                pos.field_1351 - cameraPos.field_1351 + 0.02, pos.field_1350 - cameraPos.field_1350);
            // The order of the two rotations sets the axis the sigil spins about. Swapping them
            // changes the motion.
            matrices.method_22907(class_7833.field_40716.rotationDegrees(spin));
            matrices.method_22907(class_7833.field_40714.rotationDegrees(90f));

            Matrix4f matrix = matrices.method_23760().method_23761();
            class_4587.class_4665 peek = matrices.method_23760();
            quad(peek, matrix, buffer, alpha);
            // Each push has a matching pop here, so one entity's transform never carries over to
            // the next.
            matrices.method_22909();
        }
        // Cages are drawn only after every sigil, reusing the same client and consumers.
        cages(matrices, consumers, cameraPos, tickDelta, client);
    }

    /** Une cage cylindrique par entite liee, remplie par le shader judgment et
     * estompee avec le sceau. */
    private static void cages(class_4587 matrices, class_4597 consumers,
                              class_243 cameraPos, float tickDelta, class_310 client) {
        // With no registered render type, cages are skipped entirely. A missing shader only skips
        // the uniforms, and the geometry is still written.
        class_1921 type = VeilRenderType.get(CAGE_TYPE);
        if (type == null) return;
        ShaderProgram shader = VeilRenderSystem.renderer()
            .getShaderManager().getShader(CAGE_SHADER);
        if (shader != null) {
            // Time is in seconds: ticks modulo 120000, divided by 20, so it wraps every 6000
            // seconds.
            shader.getUniformSafe("Time").setFloat((client.field_1687.method_8510() % 120000 + tickDelta) / 20f);
            shader.getUniformSafe("Girth").setFloat(CAGE_RADIUS);
            shader.getUniformSafe("Strike").setFloat(1f);
        }
        class_4588 buffer = consumers.getBuffer(type);
        for (var entry : BOUND.entrySet()) {
            class_1297 target = client.field_1687.method_8469(entry.getKey());
            if (target == null || !target.method_5805()) continue;
            // Same fade as the sigil, but capped at 0.55. A count of 4 gives 0.275.
            float alpha = Math.min(1f, entry.getValue() / FADE) * 0.55f;
            if (alpha <= 0.01f) continue;
            class_243 pos = target.method_30950(tickDelta);

            matrices.method_22903();
            // Unlike the sigil, there is no 0.02 lift, so the cage starts at the entity's
            // position.
            matrices.method_22904(pos.field_1352 - cameraPos.field_1352, pos.field_1351 - cameraPos.field_1351,
                pos.field_1350 - cameraPos.field_1350);
            Matrix4f matrix = matrices.method_23760().method_23761();

            // Each quad's four vertices go in the order (u0,v0), (u1,v0), (u1,v1), (u0,v1).
            for (int s = 0; s < CAGE_SLICES; s++) {
                float v0 = s / (float) CAGE_SLICES, v1 = (s + 1) / (float) CAGE_SLICES;
                for (int q = 0; q < CAGE_SEGMENTS; q++) {
                    float u0 = q / (float) CAGE_SEGMENTS, u1 = (q + 1) / (float) CAGE_SEGMENTS;
                    cageVertex(buffer, matrix, u0, v0, alpha);
                    cageVertex(buffer, matrix, u1, v0, alpha);
                    cageVertex(buffer, matrix, u1, v1, alpha);
                    cageVertex(buffer, matrix, u0, v1, alpha);
                }
            }
            matrices.method_22909();
        }
        // The cage layer is ended here only when consumers is a class_4597.class_4598. Otherwise
        // it stays with whoever owns the consumers.
        if (consumers instanceof class_4597.class_4598 immediate) {
            immediate.method_22994(type);
        }
    }

    /**
     * u becomes an angle around the cylinder and v a height. Example: u = 0.25 gives 90°, so x = 0
     * and z = 0.62; v = 0.5 gives y = 1.3.
     */
    private static void cageVertex(class_4588 buffer, Matrix4f matrix, float u, float v, float alpha) {
        float angle = u * TAU;
        float x = (float) Math.cos(angle) * CAGE_RADIUS;
        float z = (float) Math.sin(angle) * CAGE_RADIUS;
        float y = v * CAGE_HEIGHT;
        buffer.method_22918(matrix, x, y, z)
            .method_22913(u, v)                         // u: around the cage, v: up its height
            .method_22915(TINT_R * 1.8f, TINT_G * 2.2f, TINT_B * 1.6f, alpha);
    }

    /**
     * Writes the four corners at ±RADIUS, with UVs spanning 0 to 1 across the whole texture.
     */
    private static void quad(class_4587.class_4665 peek, Matrix4f matrix, class_4588 buffer, float alpha) {
        emit(peek, matrix, buffer, -RADIUS, -RADIUS, 0f, 0f, alpha);
        emit(peek, matrix, buffer, -RADIUS,  RADIUS, 0f, 1f, alpha);
        emit(peek, matrix, buffer,  RADIUS,  RADIUS, 1f, 1f, alpha);
        emit(peek, matrix, buffer,  RADIUS, -RADIUS, 1f, 0f, alpha);
    }

    /**
     * Package-private so other code can emit sigil vertices. Each vertex gets the fixed tint, the
     * fixed light value 15728880 and a local normal of (0, 0, 1).
     */
    static void emit(class_4587.class_4665 peek, Matrix4f matrix, class_4588 buffer,
                             float x, float y, float u, float v, float alpha) {
        buffer.method_22918(matrix, x, y, 0f)
            .method_22915(TINT_R, TINT_G, TINT_B, alpha)
            .method_22913(u, v)
            .method_22922(class_4608.field_21444)
            .method_60803(15728880)
            .method_60831(peek, 0f, 0f, 1f);
    }
}
