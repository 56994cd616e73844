/*
 * Takes over the scroll callback at its start. Scrolls outside magic mode fall through to the
 * vanilla code untouched, and so do purely horizontal scrolls.
 */
package fr.renlaren.mixin.client;

import fr.renlaren.client.MagicMode;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** While magic mode is active, vertical scrolling goes to it instead of the vanilla handling. */
@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public class MouseScrollMixin {

    @Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
    private void arcage$spellScroll(long window, double horizontal, double vertical, CallbackInfo info) {
        // A vertical amount of zero is not consumed, even while magic mode is active.
        if (MagicMode.active() && vertical != 0) {
            // The amount is passed on as received, sign included.
            MagicMode.scrolled(vertical);
            // Cancelling stops the vanilla code from also acting on the same scroll.
            info.cancel();
        }
    }
}
