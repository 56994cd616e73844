/*
 * Defines seven rarity tiers, each with a draw weight, a display colour, reveal-animation timings,
 * and lookups by name and by order. The static block adds the weights into TOTAL_WEIGHT, from
 * which oneIn() derives a theoretical chance, while effectiveOneIn() returns a separate fixed
 * table.
 */
package fr.renlaren.roll;

import com.mojang.serialization.Codec;

import net.minecraft.class_3542;

public enum Rarity implements class_3542 {
    COMMUN("commun", 506_325, 0xB8BCC4),
    INHABITUEL("inhabituel", 328_266, 0x5CD98A),
    RARE("rare", 139_264, 0x4FA3FF),
    EPIQUE("epique", 22_052, 0xB463FF),
    LEGENDAIRE("legendaire", 3_528, 0xFFB13D),
    MYTHIQUE("mythique", 543, 0xFF4D6A),
    TRANSCENDANT("transcendant", 22, 0x8CFFF4);

    public static final Codec<Rarity> CODEC = class_3542.method_28140(Rarity::values);

    /** Somme des poids de toutes les raretes. */
    public static final int TOTAL_WEIGHT;

    private final String id;
    private final int weight;
    private final int color;

    Rarity(String id, int weight, int color) {
        this.id = id;
        this.weight = weight;
        this.color = color;
    }

    @Override
    public String method_15434() {
        return this.id;
    }

    public int weight() {
        return this.weight;
    }

    public int color() {
        return this.color;
    }

    public String translationKey() {
        return "rarity.arcage." + this.id;
    }

    /** Chance theorique d'apres les poids : 1 sur ce nombre. */
    public int oneIn() {
        // Divides as floats and then rounds. With the weights summing to 1,000,000, RARE gives
        // 1,000,000 / 139,264 ≈ 7.18, so 7, and COMMUN gives ≈ 1.97, so 2. Math.max keeps the
        // result at least 1.
        return Math.max(1, Math.round((float) TOTAL_WEIGHT / this.weight));
    }

    /**
     * Chance reellement obtenue par un parchemin : 1 sur ce nombre.
     */
    public int effectiveOneIn() {
        return switch (this) {
            case COMMUN -> 2;
            case INHABITUEL -> 3;
            case RARE -> 7;
            case EPIQUE -> 40;
            case LEGENDAIRE -> 247;
            case MYTHIQUE -> 997;
            case TRANSCENDANT -> 25_316;
        };
    }

    /** Duree de l'animation de defilement, sans la tenue finale. */
    public int spinTicks() {
        return switch (this) {
            case COMMUN, INHABITUEL -> 26;
            case RARE -> 34;
            case EPIQUE -> 48;
            case LEGENDAIRE -> 66;
            case MYTHIQUE -> 88;
            case TRANSCENDANT -> 112;
        };
    }

    /** Duree totale de l'animation, tenue finale comprise. */
    public int totalTicks() {
        // For example, COMMUN spins for 26 ticks and ends after 26 + 34 = 60.
        return this.spinTicks() + HOLD_TICKS;
    }

    /** Tenue de 1,7 s ajoutee apres l'arret du defilement. */
    public static final int HOLD_TICKS = 34;

    public boolean atLeast(Rarity other) {
        // Relies on declaration order, from COMMUN up to TRANSCENDANT, so reordering the constants
        // changes every comparison.
        return this.ordinal() >= other.ordinal();
    }

    public static Rarity byName(String name) {
        for (Rarity rarity : values()) {
            if (rarity.id.equals(name)) {
                return rarity;
            }
        }
        // Unknown names fall back to the lowest tier instead of failing.
        return COMMUN;
    }

    static {
        // Runs after every constant has been built, so TOTAL_WEIGHT is set before any call to
        // oneIn() can read it.
        int total = 0;
        for (Rarity rarity : values()) {
            total += rarity.weight;
        }
        TOTAL_WEIGHT = total;
    }
}
