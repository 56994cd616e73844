/*
 * Runs after the vanilla first-person hand rendering, so the arms and spell visual are drawn on
 * top of it. The armed spell and a single clock value are fetched once. Each hand's arm is then
 * drawn through the invoker with a spell-specific equip progress, and the spell's visual is drawn
 * last.
 */
package fr.renlaren.mixin.client;

import fr.renlaren.client.ArcaneHud;
import fr.renlaren.client.SpellPose;
import fr.renlaren.client.SpellVisual;
import fr.renlaren.spell.Spell;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While a spell is armed and the player is visible, draws both bare arms in the spell's pose, then the
 * spell's in-hand visual.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public abstract class SpellHandsMixin {

    /**
     * Exposes the target class's own arm-drawing method. Here equipProgress comes from SpellPose
     * instead of the vanilla equip animation.
     */
    @Invoker("method_3219")
    abstract void arcage$arm(class_4587 matrices, class_4597 vertexConsumers,
                       int light, float equipProgress, float swingProgress, class_1306 arm);

    @Inject(method = "method_22976(FLnet/minecraft/class_4587;Lnet/minecraft/class_4597$class_4598;Lnet/minecraft/class_746;I)V",
            at = @At("TAIL"))
    private void arcage$bothHands(float tickDelta, class_4587 matrices,
                                  class_4597.class_4598 vertexConsumers,
                                  class_746 player, int light, CallbackInfo info) {
        Spell spell = SpellPose.armed(class_310.method_1551());
        // A null spell means nothing is armed. Nothing extra is drawn then, nor when
        // player.method_5767() is true.
        if (spell == null || player.method_5767()) return;
        float swing = player.method_6055(tickDelta);
        // One clock read serves both arms and the visual, which keeps their animations in step
        // within a frame.
        float clock = ArcaneHud.clock();
        class_1306 main = player.method_6068();
        for (class_1268 hand : class_1268.values()) {
            // field_5808 maps to the player's main arm, and any other hand maps to the opposite
            // arm through method_5928.
            class_1306 arm = hand == class_1268.field_5808 ? main : main.method_5928();
            // The push and pop keep each arm's transforms local, so the second arm starts from the
            // same matrix as the first.
            matrices.method_22903();
            // Both arms share one swing value. Only the equip progress differs per hand.
            arcage$arm(matrices, vertexConsumers, light, SpellPose.equip(spell, hand, clock), swing, arm);
            matrices.method_22909();
        }
        // the spell's own visual, drawn over the hands
        SpellVisual.inHand(spell, matrices, vertexConsumers, clock);
    }
}
