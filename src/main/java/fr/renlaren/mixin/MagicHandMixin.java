/*
 * While the owning player's magic flag is set, this cancels a method of class_1661 at its head and
 * returns the empty stack. The stored stack itself is never modified.
 */
package fr.renlaren.mixin;

import fr.renlaren.magic.MagicState;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** While in magic mode, the inventory's main-hand stack is empty. */
@Mixin(class_1661.class)
public abstract class MagicHandMixin {
    /**
     * This is the owning player, and each call reads their magic flag.
     */
    @Shadow @Final public class_1657 field_7546;

    @Inject(method = "method_7391", at = @At("HEAD"), cancellable = true)
    private void arcage$emptyHandInMagic(CallbackInfoReturnable<class_1799> cir) {
        // The flag is checked on every call, so clearing it restores the real result on the next
        // call with nothing to undo.
        if (MagicState.in(field_7546)) cir.setReturnValue(class_1799.field_8037);
    }
}
