package fr.renlaren.mixin;

import fr.renlaren.item.ArtifactItem;
import fr.renlaren.item.ArtifactKind;
import fr.renlaren.item.ArtifactLayout;
import fr.renlaren.item.ArtifactPanelState;
import fr.renlaren.item.Artifacts;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3917;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Adds the artifact slots to the player's own inventory screen. */
@Mixin(class_1723.class)
public abstract class PlayerScreenHandlerMixin extends class_1703 {
    // Mixins cannot declare real constructors; the JVM never runs this one.
    private PlayerScreenHandlerMixin(class_3917<?> type, int syncId) {
        super(type, syncId);
    }

    /** Slot index of the first artifact slot; -1 while unavailable. */
    @Unique
    private int arcage$firstArtifact = -1;

    /** Main-inventory slot range used when un-equipping artifacts. */
    @Unique
    private static final int arcage$BAG = 9, arcage$BAG_END = 45;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void arcage$addArtifactSlots(class_1661 inventory, boolean onServer,
                                         class_1657 player, CallbackInfo info) {
        Artifacts.ArtifactInventory artifacts = Artifacts.of(player);
        // Artifact slots are appended after every existing slot. Any index at or past this value
        // is therefore an artifact slot.
        arcage$firstArtifact = field_7761.size();
        for (int i = 0; i < Artifacts.SLOTS; i++) {
            // Copied into an effectively final local so the anonymous slot can capture it.
            int slot = i;
            method_7621(new class_1735(artifacts, i, ArtifactLayout.x(i), ArtifactLayout.y(i)) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    // A slot accepts only an artifact whose kind matches that slot's position, once
                    // the slot is unlocked.
                    return stack.method_7909() instanceof ArtifactItem artifact
                            && artifact.kind() == ArtifactKind.of(slot) && ArtifactKind.unlocked(player, slot);
                }

                @Override
                public boolean method_7682() {
                    // Only reachable while the panel is showing in the inventory.
                    return !player.method_37908().method_8608() || ArtifactPanelState.open();
                }

                @Override
                public int method_7675() {
                    // Each artifact slot holds a single item.
                    return 1;
                }
            });
        }
    }

    @Inject(method = "method_7601(Lnet/minecraft/class_1657;I)Lnet/minecraft/class_1799;", at = @At("HEAD"), cancellable = true)
    private void arcage$quickMoveArtifact(class_1657 player, int slotIndex,
                                          CallbackInfoReturnable<class_1799> cir) {
        // Until the constructor hook has run, vanilla handling stays untouched.
        if (arcage$firstArtifact < 0) return;

        if (slotIndex >= arcage$firstArtifact) {
            // Shift-click an equipped artifact: back to the bag.
            class_1735 equipped = field_7761.get(slotIndex);
            if (equipped == null || !equipped.method_7681()) return;
            class_1799 stack = equipped.method_7677();
            class_1799 before = stack.method_7972();
            // Tries to move the stack into indexes 9 through 44. If nothing fits, the empty stack
            // tells the caller nothing moved.
            if (!method_7616(stack, arcage$BAG, arcage$BAG_END, true)) {
                cir.setReturnValue(class_1799.field_8037);
                return;
            }
            // An emptied stack is replaced by the empty constant. Otherwise the slot is only
            // notified that its stack changed.
            if (stack.method_7960()) equipped.method_53512(class_1799.field_8037);
            else equipped.method_7668();
            equipped.method_7667(player, stack);
            // Returning the copy taken before the move reports that something was moved.
            cir.setReturnValue(before);
            return;
        }

        // Shift-click an artifact anywhere in the window: into a matching slot.
        class_1735 source = field_7761.get(slotIndex);
        if (source == null || !source.method_7681()) return;
        class_1799 stack = source.method_7677();
        // Non-artifact items keep the vanilla shift-click path.
        if (!(stack.method_7909() instanceof ArtifactItem)) return;
        class_1799 before = stack.method_7972();
        // Each artifact slot's own kind check and size limit decide where the stack can go.
        if (!method_7616(stack, arcage$firstArtifact, arcage$firstArtifact + Artifacts.SLOTS, false))
            return; // no free, allowed slot: vanilla proceeds with its generic logic
        if (stack.method_7960()) source.method_53512(class_1799.field_8037);
        else source.method_7668();
        source.method_7667(player, stack);
        cir.setReturnValue(before);
    }
}
