/*
 * Draws the Judgment as an open cylinder of SLICES by SEGMENTS quads, standing on the entity's
 * position. The strike sets its height and the intensity sets its alpha. A Veil render type and
 * shader share one id. The shader's uniforms are set for this entity and the buffer is then
 * flushed, so each column is drawn with its own Time, Girth and Strike values and not with those
 * of whichever entity was drawn last.
 */
package fr.renlaren.client;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.rendertype.VeilRenderType;
import foundry.veil.api.client.render.shader.program.ShaderProgram;

import fr.renlaren.entity.JudgmentEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

import org.joml.Matrix4f;

/**
 * Rendu du Jugement : une colonne de {@link JudgmentEntity#HEIGHT} blocs, large de sa
 * circonference, qui monte avec la frappe et s'efface avec l'intensite. Dessinee par le shader
 * Veil arcage:judgment, avec les memes uniformes que les cages du Domaine.
 */
@Environment(EnvType.CLIENT)
public class JudgmentRenderer extends class_897<JudgmentEntity> {

    /**
     * The render type and the shader are looked up under the same id, one through VeilRenderType
     * and the other through Veil's shader manager.
     */
    private static final class_2960 TYPE = class_2960.method_60655("arcage", "judgment");
    private static final class_2960 SHADER = class_2960.method_60655("arcage", "judgment");
    private static final int SEGMENTS = 24;
    private static final int SLICES = 12;
    private static final float TAU = (float) (Math.PI * 2);

    public JudgmentRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public void method_3936(JudgmentEntity entity, float yaw, float tickDelta, class_4587 matrices,
                            class_4597 provider, int light) {
        float strike = entity.strike(tickDelta);
        float intensity = entity.intensity(tickDelta);
        // Before the strike, or once faded, there is no column to draw.
        if (strike <= 0.001f || intensity <= 0.001f) return;
        class_1921 type = VeilRenderType.get(TYPE);
        // With no registered render type, nothing is drawn.
        if (type == null) return;
        ShaderProgram shader = VeilRenderSystem.renderer().getShaderManager().getShader(SHADER);
        // Without the shader the geometry is still emitted; only the uniform updates are skipped.
        if (shader != null) {
            // World time modulo 120000, plus the partial tick, divided by 20 gives seconds that
            // wrap after 6000. This keeps the float small.
            shader.getUniformSafe("Time").setFloat((entity.method_37908().method_8510() % 120000 + tickDelta) / 20f);
            shader.getUniformSafe("Girth").setFloat(entity.getGirth());
            shader.getUniformSafe("Strike").setFloat(strike);
        }
        // With a strike of 0.5 the column reaches half of JudgmentEntity.HEIGHT; its radius is
        // half the girth.
        float height = JudgmentEntity.HEIGHT * strike;
        float radius = entity.getGirth() * 0.5f;
        Matrix4f matrix = matrices.method_23760().method_23761();
        class_4588 buffer = provider.getBuffer(type);
        // That is 12 slices by 24 segments, or 288 quads and 1152 vertices, each quad emitted
        // corner by corner in the same winding.
        for (int s = 0; s < SLICES; s++) {
            float v0 = s / (float) SLICES, v1 = (s + 1) / (float) SLICES;
            for (int q = 0; q < SEGMENTS; q++) {
                float u0 = q / (float) SEGMENTS, u1 = (q + 1) / (float) SEGMENTS;
                vertex(buffer, matrix, u0, v0, radius, height, intensity);
                vertex(buffer, matrix, u1, v0, radius, height, intensity);
                vertex(buffer, matrix, u1, v1, radius, height, intensity);
                vertex(buffer, matrix, u0, v1, radius, height, intensity);
            }
        }
        // Flushed now, so this column is drawn with the uniforms just set.
        if (provider instanceof class_4597.class_4598 immediate) immediate.method_22994(type);
    }

    /**
     * u goes round the circle and v goes up the height. At u = 0.25 the angle is π/2, which gives
     * (0, v·height, radius). u = 0 and u = 1 land on the same point, so the last segment closes
     * the seam. Alpha carries the intensity, on a fixed warm-white colour.
     */
    private static void vertex(class_4588 buffer, Matrix4f matrix, float u, float v, float radius, float height, float alpha) {
        float angle = u * TAU;
        buffer.method_22918(matrix, (float) Math.cos(angle) * radius, v * height, (float) Math.sin(angle) * radius)
                .method_22913(u, v)
                .method_22915(1f, 0.95f, 0.8f, alpha);
    }

    /**
     * A new identifier is built on every call; the drawn column depends only on the Veil render
     * type above.
     */
    @Override
    public class_2960 method_3931(JudgmentEntity entity) {
        return class_2960.method_60655("arcage", "textures/effect/beam.png");
    }
}
