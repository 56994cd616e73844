package fr.renlaren.spell;

import net.minecraft.class_124;

import org.joml.Vector3f;

/**
 * Nature du sort : son élément visuel, séparé de son rang mécanique.
 * Chaque nature a une couleur de texte, une couleur profonde et une couleur vive.
 */
public enum SpellNature {
    /** orage : jaune. */
    ORAGE("orage", class_124.field_1054, new Vector3f(0.26F, 0.13F, 0.01F), new Vector3f(1.0F, 0.88F, 0.2F)),
    /** givre : cyan glacé. */
    GIVRE("givre", class_124.field_1075, new Vector3f(0.02F, 0.13F, 0.28F), new Vector3f(0.44F, 0.9F, 1.0F)),
    /** arcane : violet vif. */
    ARCANE("arcane", class_124.field_1076, new Vector3f(0.2F, 0.02F, 0.26F), new Vector3f(0.94F, 0.32F, 1.0F)),
    /** force : orange. */
    FORCE("force", class_124.field_1061, new Vector3f(0.28F, 0.05F, 0.01F), new Vector3f(1.0F, 0.4F, 0.1F)),
    /** lumière : blanc chaud. */
    LUMIERE("lumiere", class_124.field_1068, new Vector3f(0.22F, 0.18F, 0.08F), new Vector3f(1.0F, 0.95F, 0.8F));

    private final String id;
    private final class_124 colour;
    /** Couleur profonde. */
    private final Vector3f deep;
    /** Couleur vive. */
    private final Vector3f bright;

    /**
     * The getters hand out these Vector3f instances directly, so a caller that changes one changes
     * the shared constant.
     */
    SpellNature(String id, class_124 colour, Vector3f deep, Vector3f bright) {
        this.id = id;
        this.colour = colour;
        this.deep = deep;
        this.bright = bright;
    }

    public Vector3f deep() { return deep; }

    public Vector3f bright() { return bright; }

    public class_124 colour() { return colour; }

    /**
     * GIVRE gives "nature.arcage.givre", so the id strings double as language keys.
     */
    public String getTranslationKey() {
        return "nature.arcage." + id;
    }
}
