/*
 * Bundles the current mana and the number of known spells into two int fields, encoded in that
 * order by CODEC under the "mana_sync" ID.
 */
package fr.renlaren.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Serveur -> client : mana courant + nombre de sorts connus. */
public record ManaSyncPayload(int mana, int knownSpells) implements class_8710 {
    public static final class_8710.class_9154<ManaSyncPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("arcage", "mana_sync"));

    /**
     * mana is written first and knownSpells second. Both use the same int codec, so swapping the
     * pairs would still compile but exchange the values.
     */
    public static final class_9139<class_9129, ManaSyncPayload> CODEC = class_9139.method_56435(
            class_9135.field_49675, ManaSyncPayload::mana,
            class_9135.field_49675, ManaSyncPayload::knownSpells,
            ManaSyncPayload::new);

    /**
     * Returns the shared ID.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
