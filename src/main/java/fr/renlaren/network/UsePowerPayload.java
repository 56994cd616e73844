/*
 * A request with no data: the record has no fields, and CODEC decodes to the one instance created
 * when the class initialises.
 */
package fr.renlaren.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Client -> serveur : demande d'utiliser la competence active. */
public record UsePowerPayload() implements class_8710 {
    /**
     * Keyed by "arcage" and "use_power".
     */
    public static final class_8710.class_9154<UsePowerPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("arcage", "use_power"));

    /**
     * No field codecs are given, so the body carries nothing and the message's meaning rests
     * entirely on its ID.
     */
    public static final class_9139<class_9129, UsePowerPayload> CODEC = class_9139.method_56431(new UsePowerPayload());

    /**
     * Returns the shared ID.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
