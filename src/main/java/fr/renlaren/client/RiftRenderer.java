package fr.renlaren.client;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.rendertype.VeilRenderType;
import foundry.veil.api.client.render.shader.program.ShaderProgram;

import fr.renlaren.RenlaRen;
import fr.renlaren.entity.RiftEntity;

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
 * Rendu de la {@link RiftEntity} : un disque en anneaux concentriques, tourné face à la caméra.
 *
 * <p>La grille polaire est dessinée sur le plan XY de la matrice ; les UV radiaux restent
 * centrés sur le disque. Le fond du tunnel est un shader Veil, dont les uniformes se
 * calculent ici par image ; une passe de bloom s'y ajoute quand elle est disponible.
 */
@Environment(EnvType.CLIENT)
public class RiftRenderer extends class_897<RiftEntity> {
    /** Programme de shader du fond du tunnel. */
    private static final class_2960 SHADER = class_2960.method_60655("arcage", "rift");
    /** Premier layer : le fond du tunnel, lu sur {@link #SHADER}. */
    private static final class_2960 RENDER_TYPE = class_2960.method_60655("arcage", "rift");
    /** Second layer : la passe de bloom, ajoutée par-dessus le fond. */
    private static final class_2960 BLOOM_TYPE = class_2960.method_60655("arcage", "rift_bloom");
    /** Le layer rendu réellement, mis en cache une fois résolu. */
    private static class_1921 layered;
    /** Couches concentriques. */
    private static final int RINGS = 10;
    /** Segments par cercle. */
    private static final int SEGMENTS = 48;
    /**
     * A full turn in radians, used to split each circle into SEGMENTS equal angles.
     */
    private static final float TAU = (float) (Math.PI * 2);
    /** Teinte de la faille (violet). */
    private static final float TINT_R = 0.62f;
    private static final float TINT_G = 0.33f;
    private static final float TINT_B = 1.0f;
    /**
     * Makes sure the missing render type is logged only once, even though rendering is retried
     * every frame.
     */
    private static boolean warned;

    public RiftRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public void method_3936(
            RiftEntity entity,
            float yaw,
            float tickDelta,
            class_4587 matrices,
            class_4597 provider,
            int light) {
        float open = entity.openness(tickDelta);

        // A nearly closed rift draws nothing and pushes no uniforms.
        if (open <= 0.001f) {
            return;
        }

        // The layer is resolved before the matrix push, so an early return leaves the matrix stack
        // balanced.
        class_1921 layer = resolveLayer();

        if (layer == null) {
            if (!warned) {
                warned = true;
                RenlaRen.LOGGER.error(
                        "Render type {} introuvable : la faille ne peut pas s'afficher.",
                        RENDER_TYPE);
            }

            return;
        }

        pushUniforms(entity, tickDelta);

        // The push here is paired with the pop at the end, so the rotation below does not leak
        // into later rendering.
        matrices.method_22903();
        matrices.method_22907(field_4676.field_4686.method_23767());

        // Alpha reaches 1 at openness 1/1.4, about 0.714. At openness 0.5, alpha is 0.7.
        float radius = entity.getRadius() * open;
        // L'opacité atteint son maximum avant l'ouverture complète.
        float alpha = Math.min(1.0f, open * 1.4f);
        Matrix4f matrix = matrices.method_23760().method_23761();
        class_4588 consumer = provider.getBuffer(layer);

        // Each frame emits 10 rings × 48 segments × 4 vertices = 1920 vertices per rift. In ring
        // 0, inner is 0, so both inner vertices sit at the centre and the quad collapses into a
        // triangle.
        for (int ring = 0; ring < RINGS; ring++) {
            float inner = ring / (float) RINGS;
            float outer = (ring + 1) / (float) RINGS;

            for (int segment = 0; segment < SEGMENTS; segment++) {
                // Both angles come from segment indices, so the last segment ends at TAU and
                // closes the circle, up to float precision.
                float a0 = segment * TAU / SEGMENTS;
                float a1 = (segment + 1) * TAU / SEGMENTS;

                put(consumer, matrix, inner, a0, radius, alpha);
                put(consumer, matrix, inner, a1, radius, alpha);
                put(consumer, matrix, outer, a1, radius, alpha);
                put(consumer, matrix, outer, a0, radius, alpha);
            }
        }

        matrices.method_22909();
    }

    /**
     * Le layer de la faille : le fond du tunnel, suivi de la passe de bloom si elle existe.
     *
     * <p>Mis en cache une fois trouvé ; on retente à chaque image tant qu'il manque.
     */
    private static class_1921 resolveLayer() {
        // Once set, the cached layer is never cleared for the rest of the session.
        if (layered != null) {
            return layered;
        }

        class_1921 base = VeilRenderType.get(RENDER_TYPE);

        // With the base type missing, nothing is cached, so the next frame tries again.
        if (base == null) {
            return null;
        }

        class_1921 bloom = VeilRenderType.get(BLOOM_TYPE);

        // Because the fallback is cached, this warning is logged only once.
        if (bloom == null) {
            // Sans bloom, le fond seul est utilisé.
            RenlaRen.LOGGER.warn("Passe de bloom indisponible : la faille s'affiche sans debordement.");
            layered = base;
            return layered;
        }

        layered = VeilRenderType.layered(base, bloom);
        return layered;
    }

    /** Pousse les uniformes du shader du tunnel pour cette image. */
    private void pushUniforms(RiftEntity entity, float tickDelta) {
        ShaderProgram program = VeilRenderSystem.renderer().getShaderManager().getShader(SHADER);

        if (program == null) {
            return;
        }

        // The long counter is reduced modulo 120 000 before the float conversion, so Time stays
        // small. It runs from 0 to just under 6000 and then jumps back to 0.
        float time = (((entity.method_37908().method_8510() % 120_000L) + tickDelta) / 20f);
        program.getUniformSafe("Time").setFloat(time);

        float open = entity.openness(tickDelta);
        program.getUniformSafe("Radius").setFloat(entity.getRadius() * open);
        // Open is capped at 1, while Radius uses the raw openness.
        program.getUniformSafe("Open").setFloat(Math.min(1.0f, open));
        program.getUniformSafe("Flash").setFloat(entity.flash(tickDelta));
    }

    private void put(
            class_4588 consumer,
            Matrix4f matrix,
            float ringPos,
            float angle,
            float radius,
            float alpha) {
        // ringPos runs from 0 to 1. UVs map the unit disc onto the 0–1 square centred on 0.5. For
        // example, ringPos 1 at angle 0 gives UV (1, 0.5).
        float localX = (float) Math.cos(angle) * ringPos;
        float localY = (float) Math.sin(angle) * ringPos;

        consumer
                .method_22918(matrix, localX * radius, localY * radius, 0f)
                .method_22913(localX * 0.5f + 0.5f, localY * 0.5f + 0.5f)
                .method_22915(TINT_R, TINT_G, TINT_B, alpha);
    }

    @Override
    public class_2960 method_3931(RiftEntity entity) {
        return class_2960.method_60655("arcage", "textures/effect/glow.png");
    }
}
