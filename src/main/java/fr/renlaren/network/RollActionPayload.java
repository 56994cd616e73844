/*
 * Sends a roll category, an action code and a slot number. The action is a bare int meant to match
 * STORE or SWAP, and CODEC carries the category as its enum constant name.
 */
package fr.renlaren.network;

import fr.renlaren.roll.RollCategory;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Client -> serveur : action sur une categorie de tirage.
 * STORE ou SWAP, avec l'emplacement vise.
 */
public record RollActionPayload(RollCategory category, int action, int slot) implements class_8710 {
    /**
     * Action codes for the action field. The codec accepts any int, so values other than 0 and 1
     * are not rejected here.
     */
    public static final int STORE = 0;
    public static final int SWAP = 1;

    /**
     * Keyed by "arcage" and "roll_action".
     */
    public static final class_8710.class_9154<RollActionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("arcage", "roll_action"));

    /**
     * The category travels as its name() string and is rebuilt with valueOf, which throws on a
     * name the enum lacks. Renaming a RollCategory constant changes what is sent and read.
     */
    public static final class_9139<class_9129, RollActionPayload> CODEC = class_9139.method_56436(
            class_9135.field_48554.method_56432(RollCategory::valueOf, Enum::name), RollActionPayload::category,
            class_9135.field_49675, RollActionPayload::action,
            class_9135.field_49675, RollActionPayload::slot,
            RollActionPayload::new);

    /**
     * Returns the shared ID.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
