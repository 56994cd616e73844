package fr.renlaren.client;

import fr.renlaren.network.StatsPayload;
import fr.renlaren.roll.RollPower;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3532;

/**
 * Dernier etat des stats calculees, recu du serveur. Source unique pour les
 * chiffres affiches (champs, capacites) : le serveur calcule, le client
 * affiche — pas de duplication de la formule cote UI.
 */
@Environment(EnvType.CLIENT)
public final class CharacterStats {

    private CharacterStats() {}

    private static List<Double> values = List.of();
    private static List<Double> bases = List.of();
    /**
     * -1 means no payload has arrived yet; power() then returns null.
     */
    private static int power = -1;
    private static int cooldown;
    private static int cooldownMax;

    public static void accept(StatsPayload payload) {
        values = payload.values();
        bases = payload.bases();
        power = payload.power();
        cooldown = payload.cooldown();
        cooldownMax = payload.cooldownMax();
    }

    public static void tick() {
        // Counts down locally between payloads; the next payload overwrites it.
        if (cooldown > 0) cooldown--;
    }

    public static RollPower power() {
        RollPower[] all = RollPower.values();
        // Any out-of-range index, including the initial -1, gives null rather than throwing.
        return power < 0 || power >= all.length ? null : all[power];
    }

    public static float cooldownRatio() {
        // A cooldownMax of zero or less gives 0 instead of dividing by zero. For example, 30 of
        // 120 ticks gives 0.25.
        return cooldownMax <= 0 ? 0 : class_3532.method_15363((float) cooldown / cooldownMax, 0, 1);
    }

    /** Valeur calculee du champ ; repli si les stats n'ont pas encore recu de mise a jour. */
    public static double value(int index, double fallback) {
        // Only the upper bound falls back; the index must be non-negative.
        return index < values.size() ? values.get(index) : fallback;
    }

    public static double base(int index, double fallback) {
        return index < bases.size() ? bases.get(index) : fallback;
    }
}
