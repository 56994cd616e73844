/*
 * While the player's magic flag is set, this intercepts `method_6118` on class_1657 and returns
 * the empty stack, but only for the two slot values tested. Every other slot runs the original
 * method.
 */
package fr.renlaren.mixin;

import fr.renlaren.magic.MagicState;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Also empties both hands for code that reads them through the equipment getter. */
@Mixin(class_1657.class)
public abstract class MagicHandsMixin {
    @Inject(method = "method_6118", at = @At("HEAD"), cancellable = true)
    private void arcage$emptyHandsInMagic(class_1304 slot, CallbackInfoReturnable<class_1799> cir) {
        // Other slots return early, so the original method runs for them.
        if (slot != class_1304.field_6173 && slot != class_1304.field_6171) return;
        // The double cast is needed because the mixin class does not extend class_1657 at compile
        // time.
        if (MagicState.in((class_1657) (Object) this))
            cir.setReturnValue(class_1799.field_8037);
    }
}
