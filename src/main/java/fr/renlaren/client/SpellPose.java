package fr.renlaren.client;

import fr.renlaren.spell.Spell;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_310;

/**
 * Pose de la main qui tient un sort, en première personne.
 */
@Environment(EnvType.CLIENT)
public final class SpellPose {

    /** Amplitude de la légère oscillation périodique. */
    private static final float DRIFT = 0.045f;

    private SpellPose() {}

    /**
     * Abaissement de la tenue pour {@code spell}, propre à chaque main, plus
     * une légère oscillation pilotée par {@code clock}.
     */
    public static float equip(Spell spell, class_1268 hand, float clock) {
        boolean right = hand == class_1268.field_5808;
        // This switch expression on the enum has no default. A new Spell constant won't compile
        // until it gets a case here.
        float base = switch (spell) {
            case LIGHTNING -> right ? 0.05f : 0.45f;
            case BLINK -> right ? 0.10f : 0.80f;
            case FROST -> right ? 0.38f : 0.34f;
            case SHOCKWAVE -> right ? 0.55f : 0.52f;
            case DRAGON -> right ? 0.02f : 0.06f;
            case AEGIS -> right ? 0.30f : 0.26f;
            case RIFT -> right ? 0.08f : 0.62f;
            case JUDGMENT -> right ? 0.03f : 0.03f;
        };
        // Oscillation, les deux mains déphasées.
        float phase = clock * 1.15f + (right ? 0f : 1.7f);
        float drift = DRIFT * (float) Math.sin(phase);
        // The result stays within base ± 0.045. For example, BLINK in the off hand ranges from
        // 0.755 to 0.845.
        return base + drift;
    }

    /**
     * Le sort armé, ou {@code null} hors mode magie, sans joueur, ou si la
     * sélection ne désigne aucun sort.
     */
    public static Spell armed(class_310 mc) {
        if (!MagicMode.active() || mc == null || mc.field_1724 == null) return null;
        List<Spell> spells = MagicMode.spells(mc);
        int slot = MagicMode.selected();
        // The bounds check covers both a negative selection and one past the end of the list, and
        // returns null for either.
        return slot >= 0 && slot < spells.size() ? spells.get(slot) : null;
    }

}
