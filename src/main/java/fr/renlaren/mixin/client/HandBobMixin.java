/*
 * Wraps the renderer's bobbing method on both sides. HandBob gets the same matrix stack once
 * before the bobbing transforms are applied and once after, so its two calls always come in that
 * order within a frame.
 */
package fr.renlaren.mixin.client;

import fr.renlaren.client.HandBob;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets {@link HandBob} act on the matrix stack right before and right after the view bobbing.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public abstract class HandBobMixin {

    @Inject(method = "method_3186", at = @At("HEAD"))
    private void arcage$beforeBob(class_4587 matrices, float tickDelta, CallbackInfo info) {
        // Runs at HEAD, before any bobbing transform touches the stack. tickDelta is not passed
        // on.
        HandBob.before(matrices);
    }

    /**
     * TAIL injects before the method's last return only. If that method returns earlier, this call
     * is skipped and only before would have run.
     */
    @Inject(method = "method_3186", at = @At("TAIL"))
    private void arcage$afterBob(class_4587 matrices, float tickDelta, CallbackInfo info) {
        HandBob.after(matrices);
    }
}
