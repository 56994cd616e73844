/*
 * Hooks the return of the static `method_26956` on class_1657 and adds `SPELL_HASTE` to the
 * builder it returns.
 */
package fr.renlaren.mixin;

import fr.renlaren.roll.ModAttributes;

import net.minecraft.class_1657;
import net.minecraft.class_5132;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Adds our attributes to the player's default entity attributes. */
@Mixin(class_1657.class)
public class PlayerAttributesMixin {
    @Inject(method = "method_26956", at = @At("RETURN"))
    private static void arcage$addAttributes(CallbackInfoReturnable<class_5132.class_5133> cir) {
        // Injecting at RETURN adds the attribute after the original entries are built, leaving
        // them in place.
        cir.getReturnValue().method_26867(ModAttributes.SPELL_HASTE);
    }
}
