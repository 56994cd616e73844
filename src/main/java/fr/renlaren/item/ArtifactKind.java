/*
 * Splits the flat artifact slot indices into consecutive blocks, one per kind in declaration
 * order, each as long as its thresholds array. first() and of(slot) convert between a slot index
 * and its kind, and unlocked compares a player's total discoveries with the threshold for the
 * slot's position inside its block. Display order is a separate field used only by shown().
 */
package fr.renlaren.item;

import fr.renlaren.roll.PlayerRolls;
import fr.renlaren.roll.RollCategory;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import net.minecraft.class_1657;

public enum ArtifactKind {
    /**
     * Each array entry is the discovery count a slot of the block needs: the second amulet slot
     * needs 14, the third 28.
     */
    AMULETTE(new int[]{0, 14, 28}, 0),
    ANNEAU(new int[]{0, 0}, 3),
    RELIQUE(new int[]{0}, 5),
    DIADEME(new int[]{0}, 1),
    GANTELET(new int[]{0}, 2),
    CEINTURE(new int[]{0}, 4);

    private final int[] thresholds;
    private final int order;

    ArtifactKind(int[] thresholds, int order) {
        this.thresholds = thresholds;
        this.order = order;
    }


     // Ordre d'affichage dans le panneau, sans rapport avec l'ordre de declaration.

    public int order() {
        return order;
    }


    //Les types dans leur ordre d'affichage.

    public static ArtifactKind[] shown() {
        // Sorting by order() gives AMULETTE, DIADEME, GANTELET, ANNEAU, CEINTURE, RELIQUE.
        ArtifactKind[] all = values().clone();
        Arrays.sort(all, Comparator.comparingInt(ArtifactKind::order));
        return all;
    }

     // Depuis combien de decouvertes l'emplacement est utilisable.

    public int discoveries(int within) {
        // Clamps the position into the array: a negative position reads the first threshold, and
        // one past the end reads the last.
        return thresholds[Math.min(Math.max(within, 0), thresholds.length - 1)];
    }

     // Le slot est utilisable si son proprietaire a fait assez de decouvertes.

    public static boolean unlocked(class_1657 player, int slot) {
        ArtifactKind kind = of(slot);
        // The slot's position inside its block picks the threshold; slot 2 is AMULETTE position 2,
        // so it opens at 28 discoveries.
        return discovered(player) >= kind.discoveries(slot - kind.first());
    }

    public int slots() {
        return thresholds.length;
    }

    public String translationKey() {
        return "artifact.arcage.kind." + name().toLowerCase(Locale.ROOT);
    }

    /**
     * Sums the sizes of all kinds declared before this one, so blocks follow declaration order,
     * not order().
     */
    public int first() {
        int rank = 0;
        for (ArtifactKind kind : values()) {
            if (kind == this) return rank;
            rank += kind.slots();
        }
        return rank;
    }

    /**
     * Walks cumulative block ends: slot 4 passes AMULETTE (end 3) and lands in ANNEAU (end 5).
     */
    public static ArtifactKind of(int slot) {
        int rank = 0;
        for (ArtifactKind kind : values()) {
            rank += kind.slots();
            if (slot < rank) return kind;
        }
        // Indices at or beyond total() fall back to AMULETTE.
        return AMULETTE;
    }

    public static int total() {
        int sum = 0;
        for (ArtifactKind kind : values()) sum += kind.slots();
        return sum;
    }

    /**
     * Sums discovered entries over every RollCategory, so all categories count toward unlocking.
     */
    public static int discovered(class_1657 player) {
        int found = 0;
        for (RollCategory category : RollCategory.values()) {
            found += PlayerRolls.state(player, category).discovered().size();
        }
        return found;
    }
}
