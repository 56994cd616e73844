/*
 * Unlike the hotbar hook, no condition is checked here, so the vanilla bars stay hidden for the
 * whole session.
 */
package fr.renlaren.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Always cancels the vanilla status bar drawing (health, armor, air, food).
 */
@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class StatusBarsMixin {

    @Inject(method = "method_1760", at = @At("HEAD"), cancellable = true)
    private void arcage$hideStatusBars(class_332 context, CallbackInfo info) {
        // Cancelling at HEAD skips the entire method body, so none of its drawing runs.
        info.cancel();
    }
}
