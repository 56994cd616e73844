/*
 * Confirms a roll with its category, an identifier named worn and a rarity int. CODEC sends them
 * in that order, reusing the name-based category encoding of the roll action payload.
 */
package fr.renlaren.network;

import fr.renlaren.roll.RollCategory;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client -> serveur : confirmation d'un tirage. */
public record RollConfirmPayload(RollCategory category, class_2960 worn, int rarity) implements class_8710 {
    /**
     * Keyed by "arcage" and "roll_confirm".
     */
    public static final class_8710.class_9154<RollConfirmPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("arcage", "roll_confirm"));

    /**
     * Decoding fails with an exception from valueOf if the category name is unknown; rarity is a
     * plain int with no bounds applied.
     */
    public static final class_9139<class_9129, RollConfirmPayload> CODEC = class_9139.method_56436(
            class_9135.field_48554.method_56432(RollCategory::valueOf, Enum::name), RollConfirmPayload::category,
            class_2960.field_48267, RollConfirmPayload::worn,
            class_9135.field_49675, RollConfirmPayload::rarity,
            RollConfirmPayload::new);

    /**
     * Returns the shared ID.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
