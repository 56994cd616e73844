package fr.renlaren.mixin.client;

import fr.renlaren.client.HeadAnchor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_630;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Finds where the head is drawn: when the watched model part has applied its transform, the head's
 * centre is projected through the current matrix and handed to {@link HeadAnchor}.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_630.class)
public class HeadProbeMixin {

    /** Vertical offset of the head centre in the part's local space. */
    private static final float HEAD_CENTER = -0.25f;

    /**
     * Shifted to after the transform call, so the current matrix already includes the part's own
     * transform.
     */
    @Inject(method = "method_22699(Lnet/minecraft/class_4587;Lnet/minecraft/class_4588;III)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_630;method_22703(Lnet/minecraft/class_4587;)V",
                    shift = At.Shift.AFTER))
    private void arcage$releverLaTete(class_4587 matrices, class_4588 vertices,
                                      int light, int overlay, int color, CallbackInfo ci) {
        // The hook runs for every part drawn; only the watched part records a position.
        if (!HeadAnchor.watching((class_630) (Object) this)) {
            return; // not the part being watched
        }
        Vector3f centre = new Vector3f(0.0F, HEAD_CENTER, 0.0F);
        // transformPosition writes the result back into centre.
        matrices.method_23760().method_23761().transformPosition(centre);
        // Only x and y are handed on; z is dropped.
        HeadAnchor.record(centre.x, centre.y);
    }
}
