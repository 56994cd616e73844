/*
 * Checks magic mode again on every hotbar render call. The hotbar therefore disappears on the
 * first frame magic mode is active and comes back on the first frame after it ends.
 */
package fr.renlaren.mixin.client;

import fr.renlaren.client.MagicMode;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hides the hotbar while magic mode is active. */
@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class HotbarMixin {

    @Inject(method = "method_1759", at = @At("HEAD"), cancellable = true)
    private void arcage$hideHotbar(class_332 context, class_9779 counter, CallbackInfo info) {
        // Cancelling at HEAD skips the whole method, so no part of the hotbar is drawn.
        if (MagicMode.active()) info.cancel();
    }
}
