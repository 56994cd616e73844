package fr.renlaren.mixin.client;

import fr.renlaren.client.CameraDirector;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies {@link CameraDirector}'s framing offset (third person only) and its yaw/pitch shake after the
 * camera has been updated. The shake has no roll.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraMixin {

    /**
     * Read after the update has set them, so the shake adds to this frame's angles.
     */
    @Shadow private float field_18718; // yaw
    @Shadow private float field_18717; // pitch

    @Shadow
    protected abstract void method_19325(float yaw, float pitch);

    @Shadow
    protected abstract void method_19324(float x, float y, float z);

    /**
     * At TAIL, so both offsets are applied after the update has set the camera's position and
     * angles.
     */
    @Inject(method = "method_19321", at = @At("TAIL"))
    private void arcage$direct(class_1922 area, class_1297 focused, boolean thirdPerson,
                               boolean inverseView, float tickDelta, CallbackInfo ci) {
        // the framing offset, only in third person
        if (CameraDirector.hasFramingOffset() && thirdPerson) {
            method_19324(0.0f, CameraDirector.framingUp(), CameraDirector.framingLeft());
        }

        // the shake: an offset on yaw and pitch, never a roll
        float yawShake = CameraDirector.yawOffset(tickDelta);
        float pitchShake = CameraDirector.pitchOffset(tickDelta);
        // With no shake, the angles are left as the update set them.
        if (yawShake != 0.0f || pitchShake != 0.0f) {
            method_19325(field_18718 + yawShake, field_18717 + pitchShake);
        }
    }
}
