package fr.renlaren.roll;

import fr.renlaren.RenlaRen;

import java.util.List;

import net.minecraft.class_1320;
import net.minecraft.class_1329;
import net.minecraft.class_1657;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Attributs du mod.
 *
 * spell_haste (vitesse d'incantation) : diviseur des recharges des competences actives.
 * Defaut 1 (aucun effet), borne entre 0.1 et 10.
 */
public final class ModAttributes {

    /**
     * The default is 1.0 and the range is 0.1 to 10.0. It is registered as soon as this class is
     * loaded, through this static field.
     */
    public static final class_6880<class_1320> SPELL_HASTE = class_2378.method_47985(
            class_7923.field_41190, class_2960.method_60655("arcage", "spell_haste"),
            new class_1329("attribute.name.arcage.spell_haste", 1.0, 0.1, 10.0)
                    .method_26829(true));

    /** Attributs de la fiche joueur, dans l'ordre. */
    public static final List<class_6880<class_1320>> SHEET = List.of(
            class_5134.field_23716, class_5134.field_23721,
            class_5134.field_23719, class_5134.field_23724,
            class_5134.field_23725, class_5134.field_23718, class_5134.field_23726,
            SPELL_HASTE);

    private ModAttributes() {}

    /**
     * Recharge effective : base divisee par spell_haste (pris au moins a 0.1),
     * jamais sous 1 tick.
     */
    public static int cooldown(class_1657 player, int baseTicks) {
        double haste = player.method_45325(SPELL_HASTE);
        // Haste below 0.1 counts as 0.1, so the cooldown is at most ten times the base. For
        // example, a base of 200 with haste 4 gives 50. A base of 0 still yields 1 tick.
        return Math.max(1, (int) Math.round(baseTicks / Math.max(0.1, haste)));
    }

    /**
     * Calling this is what loads the class. The body itself only logs.
     */
    public static void register() {
        // Le chargement de la classe enregistre l'attribut via le champ statique.
        RenlaRen.LOGGER.info("Attributs du mod enregistres.");
    }
}
