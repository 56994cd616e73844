package fr.renlaren.client;

import fr.renlaren.entity.SpellCircleEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.joml.Vector3f;

/**
 * Rendu d'un cercle magique : plusieurs plans texturés superposés (halo, onde,
 * sceaux, colonne).
 *
 * Chaque plan tourné est émis dans son propre {@code pushPose()}/{@code popPose()},
 * pour que la rotation de l'un ne s'accumule pas dans le suivant.
 */
@Environment(EnvType.CLIENT)
public class SpellCircleRenderer extends class_897<SpellCircleEntity> {

    private static final class_2960 SIGIL =
            class_2960.method_60655("arcage", "textures/effect/sigil.png");
    private static final class_2960 GLOW =
            class_2960.method_60655("arcage", "textures/effect/glow.png");
    private static final class_2960 BEAM =
            class_2960.method_60655("arcage", "textures/effect/beam.png");
    private static final class_2960 WAVE =
            class_2960.method_60655("arcage", "textures/effect/wave.png");

    private static final Vector3f WHITE = new Vector3f(1f, 1f, 1f);

    /** Fraction de vie consacrée à l'apparition. */
    private static final float FADE_IN = 0.10f;
    /** Durées, en ticks. */
    private static final float FLASH_TICKS = 7f;
    private static final float SPIN_TICKS = 26f;
    /** Échelle minimale d'un cercle couché pour le rendu spectaculaire. */
    private static final float SPECTACLE_SCALE = 0.95f;

    public SpellCircleRenderer(class_5617.class_5618 ctx) {
        super(ctx);
    }

    @Override
    public void method_3936(SpellCircleEntity entity, float yaw, float partialTicks,
                       class_4587 pose, class_4597 buffer, int packedLight) {
        // Age includes the partial tick, so every curve below moves smoothly between ticks. All
        // timings are in ticks since spawn.
        float age = entity.field_6012 + partialTicks;
        // A circle lives LIFETIME ticks. The light radius in SpellLights uses the same LIFETIME.
        float life = SpellCircleEntity.LIFETIME;
        float u = age / life;
        // Past the end of life nothing is drawn, and the parent call at the end is skipped too.
        if (u >= 1f) return; // résorbé
        // The envelope rises linearly over the first 10% of life (5.5 ticks), then falls linearly
        // to zero at tick 55. Example: age 27.5 gives u = 0.5 and onEnv = 1 - 0.4/0.9 ≈ 0.56.
        float onEnv = u < FADE_IN ? u / FADE_IN : 1f - (u - FADE_IN) / (1f - FADE_IN);
        onEnv = class_3532.method_15363(onEnv, 0f, 1f);

        // Échelle globale : léger dépassement pendant l'ouverture.
        float bounce = age / 6f; // 6 ticks d'ouverture
        bounce = class_3532.method_15363(bounce, 0f, 1f);
        bounce = 1f + class_3532.method_15374(bounce * (float) Math.PI) * 0.18f;
        float scale = entity.getScale() * bounce;

        // Ouverture en iris : un axe s'ouvre d'abord, l'autre suit avec un léger retard.
        float irisR = easeOut(class_3532.method_15363(age / 3f, 0f, 1f));
        // The second axis starts 1.6 ticks later and takes 5 ticks instead of 3, so the iris stays
        // elliptical until about tick 6.6. While age - 1.6 is negative its radius is zero, and
        // disc() draws nothing.
        float irisZ = easeOut(class_3532.method_15363((age - 1.6f) / 5f, 0f, 1f));

        float pulse = 0.5f + 0.5f * class_3532.method_15374(age * 0.32f);
        // The flash weight is 1 at spawn, falls linearly to 0 at tick 7 and stays there.
        float strike = Math.max(0f, 1f - age / FLASH_TICKS);

        // The colour is copied first because lerp writes into its receiver. During the flash the
        // spell colour is pushed up to 85% of the way to white.
        Vector3f tint = new Vector3f(entity.getSpell().rgb()).lerp(WHITE, strike * 0.85f);

        // Rotation qui décélère jusqu'à l'arrêt, plus une dérive constante.
        float spin = easeOut(class_3532.method_15363(age / SPIN_TICKS, 0f, 1f));
        // This is a constant drift of 0.55° per tick on top of the decelerating spin, so the rings
        // never come to a full stop.
        float swirl = age * 0.55f;

        // Couché et à grande échelle : anneaux inclinés et colonne lumineuse.
        boolean spectacle = !entity.isUpright() && entity.getScale() >= SPECTACLE_SCALE;

        // Everything down to the method_22909 just before the parent call is drawn in this
        // circle-local frame.
        pose.method_22903();
        // Upright circles are turned to the entity's yaw and stood up by 90°. Flat ones are only
        // lifted by 0.03.
        if (entity.isUpright()) {
            pose.method_22907(class_7833.field_40716.rotationDegrees(-entity.method_36454()));
            pose.method_22907(class_7833.field_40714.rotationDegrees(90f));
        } else {
            pose.method_46416(0f, 0.03f, 0f);
        }

        // ── Halo arcanique : plan de fond ─────────────────────────────────────
        var glow = buffer.getBuffer(class_1921.method_42600(GLOW));
        // Halo opacity is a base of 0.30, plus up to 0.14 from the pulse and up to 0.55 from the
        // flash, all scaled by onEnv.
        float haloA = onEnv * (0.30f + pulse * 0.14f + strike * 0.55f);
        float haloSz = 4.3f * scale * (1f + pulse * 0.05f);
        disc(pose, glow, haloSz * irisR, haloSz * irisZ, 0f, tint, haloA);
        // The inner halo uses 2.6 against the outer 4.3, at 80% of the outer alpha, with the same
        // texture.
        disc(pose, glow, 2.6f * scale * irisR, 2.6f * scale * irisZ, 0f, tint, haloA * 0.8f);

        // ── Onde d'ouverture ──────────────────────────────────────────────────
        float waveT = class_3532.method_15363(age / 13f, 0f, 1f);
        // The wave lasts 13 ticks. After that its alpha would be zero anyway, so its buffer is not
        // even requested.
        if (waveT < 1f) {
            var wave = buffer.getBuffer(class_1921.method_42600(WAVE));
            // The wave radius factor grows from 0.35 to 2.65, reaching 3 × 2.65 ≈ 7.95 × scale at
            // the end.
            float grow = 0.35f + easeOut(waveT) * 2.3f;
            disc(pose, wave, 3f * scale * grow, 3f * scale * grow, 0f, tint,
                    onEnv * (1f - waveT) * 0.55f);
        }

        // ── Sceaux ────────────────────────────────────────────────────────────
        var sigil = buffer.getBuffer(class_1921.method_42600(SIGIL));
        float trace = onEnv * (0.82f + pulse * 0.18f);
        float ring = 3.05f * scale;

        // Anneau extérieur : rotation simple dans le plan du cercle.
        disc(pose, sigil, ring * irisR, ring * irisZ, spin * 420f + swirl, tint, trace * 0.95f);

        // Spectacle rings take no iris factor; they are square planes sized only by scale.
        if (spectacle) {
            // Anneaux intérieurs surélevés, inclinés en sens opposés et en précession.
            float apron = 0.55f * scale;
            // The second ring rises 1.85 × apron, so the smaller ring sits above the larger one.
            tiltedDisc(pose, sigil, 2.0f * scale, spin * -640f - swirl * 1.4f,
                    58f, swirl * 1.9f, apron, tint, trace * 0.72f);
            tiltedDisc(pose, sigil, 1.15f * scale, spin * 900f + swirl * 2.2f,
                    -64f, -swirl * 2.6f, apron * 1.85f, tint, trace * 0.9f);
        } else {
            // Anneaux intérieurs : rotations contraires.
            disc(pose, sigil, 2.0f * scale * irisR, 2.0f * scale * irisZ, spin * -640f - swirl, tint, trace * 0.75f);
            disc(pose, sigil, 1.05f * scale * irisR, 1.05f * scale * irisZ, spin * 900f + swirl * 2f, tint, trace * 1f);
        }

        // ── Colonne de lumière des cercles spectaculaires ─────────────────────
        // Deux plans verticaux croisés [BEAM] qui jaillissent puis s'éteignent.
        if (spectacle) {
            var beam = buffer.getBuffer(class_1921.method_42600(BEAM));
            float lift = easeOut(class_3532.method_15363(age / 4f, 0f, 1f));
            // The beam fade is 1 until u = 0.15 (tick 8.25) and 0 from u = 0.65 (tick 35.75).
            float fade = class_3532.method_15363(1f - (u - 0.15f) / 0.5f, 0f, 1f);
            float beamA = onEnv * fade * (0.45f + strike * 0.55f);
            // Below 1% opacity the column is skipped entirely.
            if (beamA > 0.01f) {
                column(pose, beam, 2.15f * scale, 7.5f * scale * lift, swirl * 1.6f, tint, beamA);
            }
        }

        // The pose is restored before the parent call, so the parent sees the caller's transform.
        pose.method_22909();

        super.method_3936(entity, yaw, partialTicks, pose, buffer, packedLight);
    }

    /** Décélération cubique : rapide au début, puis s'arrête d'elle-même. */
    private static float easeOut(float t) {
        // Worked values: t = 0 gives 0, t = 0.5 gives 0.875, and t = 1 gives 1. Input is not
        // bounded here, so callers bound it to 0..1 first.
        float k = 1f - t;
        return 1f - k * k * k;
    }

    /** Plan horizontal, tourné autour de sa normale. */
    private static void disc(class_4587 pose, class_4588 buf, float rx, float rz,
                             float rotDeg, Vector3f rgb, float alpha) {
        // Zero-width axes (early iris frames) or near-invisible alpha emit nothing and skip the
        // push/pop as well.
        if (rx <= 0.001f || rz <= 0.001f || alpha <= 0.004f) return;
        pose.method_22903();
        pose.method_22907(class_7833.field_40716.rotationDegrees(rotDeg));
        quad(pose.method_23760(), buf, rx, rz, rgb, alpha);
        pose.method_22909();
    }

    /**
     * Plan surélevé de {@code riseY}, orienté autour de la verticale, incliné,
     * puis tourné sur lui-même.
     */
    private static void tiltedDisc(class_4587 pose, class_4588 buf, float radius,
                                   float spinDeg, float tiltDeg, float twistDeg,
                                   float riseY, Vector3f rgb, float alpha) {
        pose.method_22903();
        // The order matters: lift, then heading, then tilt, then spin.
        pose.method_46416(0f, riseY, 0f);
        // Cap d'abord, dans le plan du sol.
        pose.method_22907(class_7833.field_40716.rotationDegrees(twistDeg));
        // Inclinaison : la normale quitte la verticale.
        pose.method_22907(class_7833.field_40714.rotationDegrees(tiltDeg));
        // Spin comes last, so it turns the ring about its own tilted normal.
        pose.method_22907(class_7833.field_40716.rotationDegrees(spinDeg));
        quad(pose.method_23760(), buf, radius, radius, rgb, alpha);
        pose.method_22909();
    }

    /**
     * Colonne verticale : deux plans croisés à angle droit, tournés ensemble
     * autour de Y.
     */
    private static void column(class_4587 pose, class_4588 buf, float halfWidth, float height,
                               float spinDeg, Vector3f rgb, float alpha) {
        pose.method_22903();
        pose.method_22907(class_7833.field_40716.rotationDegrees(spinDeg));
        // The two planes, at 0° and 90°, form a cross so the column reads from any side.
        for (int i = 0; i < 2; i++) {
            pose.method_22903();
            pose.method_22907(class_7833.field_40716.rotationDegrees(i * 90f));
            var mat = pose.method_23760();
            // L'opacité s'annule au sommet.
            emit(mat, buf, -halfWidth, 0f, 0f, 0f, 0f, rgb, alpha);
            emit(mat, buf, halfWidth, 0f, 0f, 1f, 0f, rgb, alpha);
            emit(mat, buf, halfWidth, height, 0f, 1f, 1f, rgb, 0f);
            emit(mat, buf, -halfWidth, height, 0f, 0f, 1f, rgb, 0f);
            // The same four corners in reverse order give the back face, so each plane shows from
            // both sides.
            emit(mat, buf, -halfWidth, height, 0f, 0f, 1f, rgb, 0f);
            emit(mat, buf, halfWidth, height, 0f, 1f, 1f, rgb, 0f);
            emit(mat, buf, halfWidth, 0f, 0f, 1f, 0f, rgb, alpha);
            emit(mat, buf, -halfWidth, 0f, 0f, 0f, 0f, rgb, alpha);
            pose.method_22909();
        }
        pose.method_22909();
    }

    /** Un sommet en pleine lumière ; la couleur et l'opacité sont par sommet. */
    private static void emit(class_4587.class_4665 mat, class_4588 buf,
                             float x, float y, float z, float u, float v,
                             Vector3f rgb, float alpha) {
        buf.method_22918(mat.method_23761(), x, y, z)
                .method_22915(rgb.x, rgb.y, rgb.z, alpha)
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_60803(0xF000F0)
                .method_60831(mat, 0f, 1f, 0f);
    }

    /** Quad horizontal émis dans les deux sens, visible quel que soit le côté. */
    private static void quad(class_4587.class_4665 mat, class_4588 buf, float x, float z, Vector3f c, float a) {
        // This is the front face. The next four vertices repeat the corners in reverse winding for
        // the back face.
        emit(mat, buf, -x, 0f, -z, 0f, 0f, c, a);
        emit(mat, buf, -x, 0f, z, 0f, 1f, c, a);
        emit(mat, buf, x, 0f, z, 1f, 1f, c, a);
        emit(mat, buf, x, 0f, -z, 1f, 0f, c, a);

        emit(mat, buf, x, 0f, -z, 1f, 0f, c, a);
        emit(mat, buf, x, 0f, z, 1f, 1f, c, a);
        emit(mat, buf, -x, 0f, z, 0f, 1f, c, a);
        emit(mat, buf, -x, 0f, -z, 0f, 0f, c, a);
    }

    @Override
    public boolean method_3933(SpellCircleEntity entity, class_4604 frustum,
                                double camX, double camY, double camZ) {
        // Returns true whatever the frustum and camera position.
        return true;
    }

    @Override
    public class_2960 method_3931(SpellCircleEntity entity) {
        // Each plane above picks its own texture through its buffer. Only SIGIL is returned here.
        return SIGIL;
    }
}
