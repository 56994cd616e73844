/*
 * Packs a domain's duration, its centre point and a list of bound ids into one record, keyed by
 * ID, with CODEC handling the fields in declaration order.
 */
package fr.renlaren.network;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Serveur -> client : domaine actif (duree, centre et identifiants lies). */
public record DomainPayload(int duration, double x, double y, double z, List<Integer> bound)
        implements class_8710 {
    /**
     * Path "domain" under the shared "arcage" namespace.
     */
    public static final class_8710.class_9154<DomainPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("arcage", "domain"));

    /**
     * Decoding hands the values to DomainPayload::new by position: duration, x, y, z, then the int
     * list. Swapping two of the double entries would still compile but mix up the coordinates.
     */
    public static final class_9139<class_9129, DomainPayload> CODEC = class_9139.method_56906(
            class_9135.field_49675, DomainPayload::duration,
            class_9135.field_48553, DomainPayload::x,
            class_9135.field_48553, DomainPayload::y,
            class_9135.field_48553, DomainPayload::z,
            class_9135.field_49675.method_56433(class_9135.method_56363()), DomainPayload::bound,
            DomainPayload::new);

    /**
     * Same ID for every instance.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
