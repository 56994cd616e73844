/*
 * Hooks every return point of the renderer's field-of-view method. The vanilla value is always
 * computed in full first, and the boost for this frame's tick delta is then added to it.
 */
package fr.renlaren.mixin.client;

import fr.renlaren.client.CameraDirector;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Widens the field of view by {@link CameraDirector#fovBoost}, added on top of the computed result.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public class GameRendererMixin {

    /**
     * The hook must be cancellable, or Mixin does not allow setReturnValue at a RETURN injection.
     */
    @Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
    private void arcage$fovPunch(class_4184 camera, float tickDelta, boolean changingFov,
            CallbackInfoReturnable<Double> cir) {
        double boost = CameraDirector.fovBoost(tickDelta);
        // A boost of 0.001 or less, including zero or a negative value, leaves the result
        // unchanged, so the view can never be narrowed here. For example, 70.0 with a boost of 5.0
        // returns 75.0.
        if (boost > 0.001) cir.setReturnValue(cir.getReturnValue() + boost);
    }
}
