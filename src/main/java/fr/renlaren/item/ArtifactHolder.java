/*
 * Artifacts.of casts a class_1657 player to this interface to reach its artifact inventory.
 */
package fr.renlaren.item;

public interface ArtifactHolder {
    Artifacts.ArtifactInventory arcage$artifacts();
}
