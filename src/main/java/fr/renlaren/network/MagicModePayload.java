/*
 * Sends a single on/off flag for magic mode; the record holds nothing else, so CODEC writes just
 * the boolean.
 */
package fr.renlaren.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Serveur -> client : mode magie actif/inactif. */
public record MagicModePayload(boolean active) implements class_8710 {
    /**
     * Keyed by "arcage" and "magic_mode".
     */
    public static final class_8710.class_9154<MagicModePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("arcage", "magic_mode"));

    /**
     * One boolean field, read back straight into the constructor.
     */
    public static final class_9139<class_9129, MagicModePayload> CODEC =
            class_9139.method_56434(class_9135.field_48547, MagicModePayload::active, MagicModePayload::new);

    /**
     * Returns the shared ID.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
