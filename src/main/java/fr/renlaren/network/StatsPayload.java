/*
 * Sends two lists of doubles, values and bases, followed by three ints for power, cooldown and
 * cooldownMax. CODEC encodes them in that order.
 */
package fr.renlaren.network;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Serveur -> client : stats effectives, bases et etat de la competence active. */
public record StatsPayload(List<Double> values, List<Double> bases, int power,
                           int cooldown, int cooldownMax) implements class_8710 {
    /**
     * Keyed by "arcage" and "stats".
     */
    public static final class_8710.class_9154<StatsPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("arcage", "stats"));

    /**
     * Each list is the double codec wrapped into a list codec and encoded on its own, so the two
     * may differ in length. Nothing here ties a value to a base by index.
     */
    public static final class_9139<class_9129, StatsPayload> CODEC = class_9139.method_56906(
            class_9135.field_48553.method_56433(class_9135.method_56363()), StatsPayload::values,
            class_9135.field_48553.method_56433(class_9135.method_56363()), StatsPayload::bases,
            class_9135.field_49675, StatsPayload::power,
            class_9135.field_49675, StatsPayload::cooldown,
            class_9135.field_49675, StatsPayload::cooldownMax,
            StatsPayload::new);

    /**
     * Returns the shared ID.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
