/*
 * Pixel geometry of the artifact panel: a grid COLS wide whose cells are filled in display rank,
 * where rank orders slots by kind in shown() order and then by position within the kind. x and y
 * map a logical slot through rank to a cell, and slotAt inverts rank by searching every slot.
 */
package fr.renlaren.item;

public final class ArtifactLayout {

    public static final int COLS = 3;
    public static final int CELL = 18;
    private static final int PAD = 7;
    /**
     * Ceiling division: 9 slots over 3 columns give 3 rows, and a tenth slot would add a fourth.
     */
    public static final int ROWS = (Artifacts.SLOTS + COLS - 1) / COLS;
    public static final int PANEL_W = PAD * 2 + COLS * CELL;
    public static final int PANEL_H = PAD * 2 + ROWS * CELL;
    public static final int PANEL_X = -72;
    public static final int PANEL_Y = 0;

    private ArtifactLayout() {
    }

     // Place reelle d'un slot : l'ordre logique le range dans le type qui
     // l'affiche (categorie d'abord, numero ensuite).

    public static int rank(int slot) {
        ArtifactKind mine = ArtifactKind.of(slot);
        int rank = 0;
        for (ArtifactKind kind : ArtifactKind.shown()) {
            // Slot 3, the first ANNEAU slot, comes after AMULETTE's 3, DIADEME's 1 and GANTELET's
            // 1, so its rank is 5.
            if (kind == mine) return rank + (slot - mine.first());
            rank += kind.slots();
        }
        return rank;
    }

     // Le slot logique occupant la place demandee, ou -1 si aucun.

    public static int slotAt(int rank) {
        for (int slot = 0; slot < Artifacts.SLOTS; slot++) {
            if (rank(slot) == rank) return slot;
        }
        return -1;
    }

    public static int x(int slot) {
        // Adds one pixel inside the cell; rank 5 falls in column 2, row 1.
        return cellX(rank(slot) % COLS) + 1;
    }

    public static int y(int slot) {
        return cellY(rank(slot) / COLS) + 1;
    }

    public static int cellX(int column) {
        return PANEL_X + PAD + column * CELL;
    }

    public static int cellY(int row) {
        return PANEL_Y + PAD + row * CELL;
    }
}
