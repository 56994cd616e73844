/*
 * Reports a roll result: the category, the chosen entry identifier, the rarity and two flags, pity
 * and first. CODEC sends all of them in declaration order.
 */
package fr.renlaren.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Serveur -> client : revele le resultat d'un tirage. */
public record RollRevealPayload(String category, class_2960 entry, int rarity,
                                boolean pity, boolean first) implements class_8710 {
    /**
     * Keyed by "arcage" and "roll_reveal".
     */
    public static final class_8710.class_9154<RollRevealPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("arcage", "roll_reveal"));

    /**
     * Unlike the action and confirm payloads, category is a free string here and is not mapped to
     * RollCategory, so any text decodes. pity and first share the boolean codec and are told apart
     * only by position.
     */
    public static final class_9139<class_9129, RollRevealPayload> CODEC = class_9139.method_56906(
            class_9135.field_48554, RollRevealPayload::category,
            class_2960.field_48267, RollRevealPayload::entry,
            class_9135.field_49675, RollRevealPayload::rarity,
            class_9135.field_48547, RollRevealPayload::pity,
            class_9135.field_48547, RollRevealPayload::first,
            RollRevealPayload::new);

    /**
     * Returns the shared ID.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
