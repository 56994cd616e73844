/*
 * Carries one spell index; the static ID keys the message and CODEC turns the single int field
 * into bytes and back.
 */
package fr.renlaren.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client -> serveur : lance le sort a l'index donne. */
public record CastSpellPayload(int index) implements class_8710 {
    /**
     * Keyed by the "arcage" namespace and "cast_spell" path, distinct from every other payload ID
     * in this package.
     */
    public static final class_8710.class_9154<CastSpellPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("arcage", "cast_spell"));

    /**
     * Encodes only index, with no bound applied, so a negative or too large value arrives as sent.
     */
    public static final class_9139<class_9129, CastSpellPayload> CODEC =
            class_9139.method_56434(class_9135.field_49675, CastSpellPayload::index, CastSpellPayload::new);

    /**
     * Returns the shared ID, the same for every instance.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
