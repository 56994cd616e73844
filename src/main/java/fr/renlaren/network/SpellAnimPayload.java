/*
 * Names an animation by identifier and the player it targets by an int id. CODEC writes the id
 * first, then the identifier.
 */
package fr.renlaren.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Serveur -> client : joue une animation sur un joueur. */
public record SpellAnimPayload(int playerId, class_2960 animation) implements class_8710 {
    /**
     * Keyed by "arcage" and "spell_anim".
     */
    public static final class_8710.class_9154<SpellAnimPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("arcage", "spell_anim"));

    /**
     * playerId uses the int codec. The animation uses the codec defined on the identifier type
     * itself, the same one used for roll entries and worn items.
     */
    public static final class_9139<class_9129, SpellAnimPayload> CODEC = class_9139.method_56435(
            class_9135.field_49675, SpellAnimPayload::playerId,
            class_2960.field_48267, SpellAnimPayload::animation,
            SpellAnimPayload::new);

    /**
     * Returns the shared ID.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
