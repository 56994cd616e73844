/*
 * Makes every class_1657 implement `ArtifactHolder`, giving each player object its own lazily
 * created artifact inventory.
 */
package fr.renlaren.mixin;

import fr.renlaren.item.ArtifactHolder;
import fr.renlaren.item.Artifacts;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Grafts the artifact inventory onto every player. */
@Mixin(class_1657.class)
public class PlayerArtifactsMixin implements ArtifactHolder {
    @Unique
    private Artifacts.ArtifactInventory arcage$inventory;

    @Override
    public Artifacts.ArtifactInventory arcage$artifacts() {
        // The inventory is built on the first call and reused afterwards, so all callers share one
        // instance per player object.
        if (arcage$inventory == null)
            arcage$inventory = Artifacts.create((class_1657) (Object) this);
        return arcage$inventory;
    }
}
