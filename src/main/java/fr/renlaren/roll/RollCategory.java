package fr.renlaren.roll;

import com.mojang.serialization.Codec;

import net.minecraft.class_3542;

/** Les familles de tirage : race, aura manifeste et lignee de sang. */
public enum RollCategory implements class_3542 {
    /**
     * Declaration order sets the order of states in new player data. The fallback string names,
     * under arcage, the roll worn by default, and store and swap treat it as an empty hand.
     */
    RACE("race", "humain", 10),
    AURA("aura", "aucune", 10),
    SANG("sang", "indistinct", 6);

    public static final Codec<RollCategory> CODEC = class_3542.method_28140(RollCategory::values);

    private final String id;
    private final String fallback;
    /** Poids de la famille pour les parchemins. */
    private final int scrollWeight;

    RollCategory(String id, String fallback, int scrollWeight) {
        this.id = id;
        this.fallback = fallback;
        this.scrollWeight = scrollWeight;
    }

    public int scrollWeight() {
        return this.scrollWeight;
    }

    /** Identifiant de l'item-parchemin allant avec la famille. */
    public String scrollId() {
        return "scroll_" + this.id;
    }

    @Override
    public String method_15434() {
        return this.id;
    }

    /** Roll neutre porte par defaut dans la famille. */
    public String fallback() {
        return this.fallback;
    }

    /** Dossier de tables propre a la famille. */
    public String directory() {
        // For example, RACE reads from rolls/race.
        return "rolls/" + this.id;
    }

    public String translationKey() {
        return "category.arcage." + this.id;
    }
}
