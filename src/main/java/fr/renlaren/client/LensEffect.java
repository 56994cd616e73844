package fr.renlaren.client;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.post.PostProcessingManager;
import foundry.veil.api.client.render.shader.program.ShaderProgram;

import fr.renlaren.RenlaRen;
import fr.renlaren.entity.BlackHoleEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Lentille gravitationnelle : un effet plein ecran (pipeline Veil) centre sur le
 * trou noir ({@link BlackHoleEntity}) le plus proche de la camera.
 *
 * L'effet n'est actif que tant qu'un trou noir est devant la camera ; sinon le
 * pipeline est retire.
 */
@Environment(EnvType.CLIENT)
public final class LensEffect {

    private static final class_2960 PIPELINE = class_2960.method_60655("arcage", "lens");
    private static final class_2960 SHADER = class_2960.method_60655("arcage", "lens");

    // Montee et descente de l'effet, en ticks.
    private static final float RISE = 12f;
    private static final float FALL = 22f;

    // Distance au-dela de laquelle l'ouverture est minimale.
    private static final float FAR = 46f;
    // Distance en deca de laquelle l'effet est au maximum.
    private static final float NEAR = 3.5f;
    // Ouverture minimale de la lentille (fraction de l'ecran).
    private static final float MIN_LENS = 0.030f;
    // Ouverture maximale de la lentille (fraction de l'ecran).
    private static final float MAX_LENS = 0.112f;

    private static boolean pipelineOn;

    private LensEffect() {}

    public static void register() {
        WorldRenderEvents.END.register(LensEffect::onWorldRender);
        RenlaRen.LOGGER.info("Lentille gravitationnelle enregistree.");
    }

    private static void onWorldRender(WorldRenderContext context) {
        class_4184 camera = context.camera();
        // The eye position is subtracted from points before this matrix is applied, so it is used
        // with camera-relative coordinates.
        Matrix4f viewProjection = new Matrix4f(context.projectionMatrix()).mul(context.positionMatrix());
        apply(camera, viewProjection, context.tickCounter().method_60637(false));
    }

    private static void apply(class_4184 camera, Matrix4f viewProjection, float partial) {
        PostProcessingManager manager = VeilRenderSystem.renderer().getPostProcessingManager();
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            disable(manager);
            return;
        }

        BlackHoleEntity nearest = null;
        double bestDist = Double.MAX_VALUE;
        class_243 eye = camera.method_19326();
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (entity instanceof BlackHoleEntity hole) {
                // Squared distance is enough to rank entities; the square root is taken once, for
                // the nearest one only.
                double d = hole.method_19538().method_1025(eye);
                if (d < bestDist) {
                    bestDist = d;
                    nearest = hole;
                }
            }
        }
        if (nearest == null) {
            disable(manager);
            return;
        }

        float power = power(nearest, partial);
        // Below this weight the pipeline is removed rather than kept running for an invisible
        // effect.
        if (power <= 0.002f) {
            disable(manager);
            return;
        }

        // Position ecran du trou noir : projection clip -> plage [0,1].
        class_243 hole = nearest.method_30950(partial).method_1031(0, 0.6, 0);
        // The target is 0.6 above the interpolated entity position and is expressed relative to
        // the eye.
        Vector4f clip = new Vector4f((float) (hole.field_1352 - eye.field_1352), (float) (hole.field_1351 - eye.field_1351),
                (float) (hole.field_1350 - eye.field_1350), 1f);
        viewProjection.transform(clip);
        // A w near zero or negative means the point is on or behind the camera plane; dividing by
        // it would flip or blow up the screen position.
        if (clip.w <= 0.001f) {
            disable(manager);
            return;
        }
        // Clip space maps to [0,1]: x/w = -1 gives 0, 0 gives 0.5 (screen centre), 1 gives 1.
        float sx = clip.x / clip.w * 0.5f + 0.5f;
        float sy = clip.y / clip.w * 0.5f + 0.5f;
        // Axe « au-dessus » du trou noir a l'ecran : angle de reference pour le shader.
        Vector4f up = new Vector4f((float) (hole.field_1352 - eye.field_1352),
                (float) (hole.field_1351 + 1.0 - eye.field_1351),
                (float) (hole.field_1350 - eye.field_1350), 1f);
        viewProjection.transform(up);
        // Stays 0 when the point one block above is behind the camera.
        float refAngle = 0f;
        if (up.w > 0.001f) {
            float ux = up.x / up.w * 0.5f + 0.5f;
            float uy = up.y / up.w * 0.5f + 0.5f;
            // Horizontal offset is scaled by the aspect ratio so the angle is measured in pixels;
            // the height is at least 1, so a zero-height window never divides by zero.
            float aspect = (float) client.method_22683().method_4489() / Math.max(1, client.method_22683().method_4506());
            refAngle = (float) Math.atan2(uy - sy, (ux - sx) * aspect);
        }

        // Proximite : en deca de NEAR l'ouverture vaut MAX_LENS, au-dela de FAR
        // elle retombe a MIN_LENS. Hermite entre les deux.
        double dist = Math.sqrt(bestDist);
        // Example: dist 3.5 gives 0, inverted to 1, so lens = MAX_LENS; dist 46 gives lens =
        // MIN_LENS; dist 24.75 gives 0.5, smoothstep 0.5, lens = 0.071.
        float t = class_3532.method_15363(((float) dist - NEAR) / (FAR - NEAR), 0f, 1f);
        t = 1f - t;
        t = t * t * (3f - 2f * t);          // smoothstep
        float lens = MIN_LENS + (MAX_LENS - MIN_LENS) * t;
        // Le poids de l'effet augmente lui aussi a l'approche.
        power *= t;
        // At or beyond FAR, t is 0 and so is the power, so the effect is removed there.
        if (power <= 0.002f) {
            disable(manager);
            return;
        }

        // If the pipeline cannot be added, no uniforms are set.
        if (!enable(manager)) {
            return;
        }

        ShaderProgram program = VeilRenderSystem.renderer().getShaderManager().getShader(SHADER);
        // The shader may not be loaded yet; the pipeline stays on and uniforms are set on a later
        // frame.
        if (program == null) {
            return;
        }
        program.getUniformSafe("Center").setVector(sx, sy);
        program.getUniformSafe("Lens").setFloat(lens);
        program.getUniformSafe("Power").setFloat(power);
        program.getUniformSafe("Tint").setVector(0.72f, 0.48f, 1.00f);
        program.getUniformSafe("RefAngle").setFloat(refAngle);
        program.getUniformSafe("HoleDist").setFloat((float) dist);
        // Temps du monde ramene dans une plage bornee pour rester precis en float.
        float clock = (client.field_1687.method_8510() % 120000L) + partial;
        program.getUniformSafe("Time").setFloat(clock / 20f);
    }

    // Montee sur RISE ticks, puis descente sur les FALL derniers ticks avant 320.
    private static float power(BlackHoleEntity hole, float partial) {
        // Example: age 6 gives rise 0.5; age 309 gives fall 11/22 = 0.5; at age 320 and beyond the
        // power is 0.
        float age = hole.field_6012 + partial;
        float rise = class_3532.method_15363(age / RISE, 0f, 1f);
        float fall = class_3532.method_15363((BlackHoleEntity.LIFETIME - age) / FALL, 0f, 1f);
        return Math.min(rise, fall);
    }

    private static boolean enable(PostProcessingManager manager) {
        if (!pipelineOn) {
            // A pipeline that add() refuses but that is already active still counts as on.
            pipelineOn = manager.add(PIPELINE) || manager.isActive(PIPELINE);
        }
        return pipelineOn;
    }

    private static void disable(PostProcessingManager manager) {
        // Removes only what this class marked as on, and only once.
        if (pipelineOn) {
            manager.remove(PIPELINE);
            pipelineOn = false;
        }
    }
}
