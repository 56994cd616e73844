/*
 * Bends the dragon's body bones so that they follow a path read from the entity.
 * setCustomAnimations samples points at fixed spacing through animatable.sampleTrail and turns
 * each neighbouring pair into a direction. Each bone gets the yaw and pitch change from the
 * previous segment, and the first segment is measured against the entity's own angles. applyBend
 * writes those angles to bones body0 to body19, scaled by the public sign fields.
 */
package fr.renlaren.client;

import fr.renlaren.entity.LightningDragonEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3532;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;

/**
 * Chaque os du corps est oriente d'apres un pas de la trace du dragon :
 * l'angle de chaque segment est relatif au segment precedent, borne a MAX_BEND.
 */
@Environment(EnvType.CLIENT)
public class LightningDragonModel extends DefaultedEntityGeoModel<LightningDragonEntity> {

    private static final int SEGMENTS = 20;
    private static final double SEG_LEN = 1.125;
    // Courbure maximale entre deux os, en degres.
    private static final float MAX_BEND = 34f;
    private static final float DEG = (float) (Math.PI / 180.0);
    // Signes appliques aux rotations des os.
    public static float yawSign = 1f;
    public static float pitchSign = 1f;

    public LightningDragonModel() {
        super(class_2960.method_60655("arcage", "lightning_dragon"));
    }

    @Override
    public void setCustomAnimations(LightningDragonEntity animatable, long instanceId,
                                    AnimationState<LightningDragonEntity> state) {
        super.setCustomAnimations(animatable, instanceId, state);

        // Points echantillonnes le long de la trace, tous les SEG_LEN.
        class_243[] trail = new class_243[SEGMENTS + 2];
        for (int i = 0; i < trail.length; ++i) {
            trail[i] = animatable.sampleTrail(i * SEG_LEN);
        }

        float parentYaw = animatable.method_36454();
        float parentPitch = animatable.method_36455();

        for (int i = 0; i < SEGMENTS; ++i) {
            // The step points from sample i + 1 toward sample i.
            class_243 step = trail[i].method_1020(trail[i + 1]);

            if (step.method_1027() < 1.0e-8) {
                // Segment degenere : pas de courbure.
                applyBend(i, 0f, 0f);
                // parentYaw and parentPitch stay unchanged, so the next valid segment bends
                // relative to the last valid one.
                continue;
            }

            step = step.method_1029();
            float yaw = (float) (class_3532.method_15349(step.field_1350, step.field_1352)
                    * 180.0 / Math.PI) - 90f;
            double horiz = Math.sqrt(step.field_1352 * step.field_1352 + step.field_1350 * step.field_1350);
            float pitch = (float) -(class_3532.method_15349(step.field_1351, horiz) * 180.0 / Math.PI);

            // For example, with parentYaw 10 and a segment yaw of 60, the difference of 50 is
            // clamped to 34.
            float bendYaw = class_3532.method_15363(class_3532.method_15393(yaw - parentYaw), -MAX_BEND, MAX_BEND);
            float bendPitch = class_3532.method_15363(class_3532.method_15393(pitch - parentPitch), -MAX_BEND, MAX_BEND);

            applyBend(i, bendYaw, bendPitch);
            // The parent takes the unclamped angles, so a clamp does not carry forward: the next
            // segment is measured against 60, not 44.
            parentYaw = yaw;
            parentPitch = pitch;
        }
    }

    private void applyBend(int i, float yaw, float pitch) {
        GeoBone bone = this.getBone("body" + i).orElse(null);
        // A missing bone is skipped silently, so the remaining body bones still bend.
        if (bone == null) {
            return;
        }
        // Angles arrive in degrees and are converted to radians with DEG. Setting yawSign or
        // pitchSign to -1 reverses that axis for every bone.
        bone.setRotY(yawSign * yaw * DEG);
        bone.setRotX(pitchSign * pitch * DEG);
    }
}
