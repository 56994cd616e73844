package fr.renlaren.spell;

/** Rangs de puissance d'un sort. */
public enum SpellRank {
    /**
     * Declaration order fixes ordinal() and compareTo(); reordering changes both.
     */
    MINEUR,
    MAJEUR,
    ULTIME
}
