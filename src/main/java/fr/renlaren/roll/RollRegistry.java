/*
 * Loads the roll entries of each category from JSON data files into shared static maps and draws
 * weighted entries from them. register adds one reload listener per category. On each reload the
 * superclass gathers that category's directory into a map of JSON files, method_18789 passes it
 * through and method_18788 hands it to apply. apply parses each file into a RollEntry and replaces
 * the category's slot in ENTRIES and BY_RARITY. get, all, ofRarity, highestAvailable, pick and
 * oneIn read those maps, and return empty results or null for a category not loaded yet.
 */
package fr.renlaren.roll;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import fr.renlaren.RenlaRen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;
import net.minecraft.class_5819;

/** Charge les catalogues de tirage et leurs entrées depuis le datapack. */
public final class RollRegistry extends class_4309 implements IdentifiableResourceReloadListener {

    private static final Gson GSON = new Gson();
    private static final class_2960 ID = class_2960.method_60655("arcage", "rolls");

    /**
     * ENTRIES stores an immutable copy per category, keyed by file id, while BY_RARITY groups the
     * same entries into per-tier lists for drawing.
     */
    private static final Map<RollCategory, Map<class_2960, RollEntry>> ENTRIES = new HashMap<>();
    private static final Map<RollCategory, Map<Rarity, List<RollEntry>>> BY_RARITY = new HashMap<>();

    private final RollCategory category;

    private RollRegistry(RollCategory category) {
        super(GSON, category.directory());
        this.category = category;
    }

    /** Enregistre un auditeur par famille : chacun recharge son catalogue indépendamment. */
    public static void register() {
        for (RollCategory category : RollCategory.values()) {
            ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new RollRegistry(category));
        }
        RenlaRen.LOGGER.info("Catalogues de tirage enregistres.");
    }

    @Override
    public class_2960 getFabricId() {
        // Each listener needs its own id, so the category name is appended to the shared prefix.
        return class_2960.method_60655("arcage", "rolls_" + category.method_15434());
    }

    protected void apply(Map<class_2960, JsonElement> files, class_3300 manager, class_3695 profiler) {
        Map<class_2960, RollEntry> entries = new HashMap<>();
        Map<Rarity, List<RollEntry>> byRarity = new HashMap<>();
        // A parse error is logged with the file id, and the file is dropped unless resultOrPartial
        // still yields a partial value, which is then kept like a full one.
        files.forEach((id, json) -> RollEntry.CODEC.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(error -> RenlaRen.LOGGER.error("Entree de tirage illisible {} : {}", id, error))
                .ifPresent(parsed -> {
                    // The file id is stamped into the entry, so the id used for lookup and the one
                    // stored inside match.
                    RollEntry entry = parsed.withId(id);
                    entries.put(id, entry);
                    byRarity.computeIfAbsent(entry.rarity(), r -> new ArrayList<>()).add(entry);
                }));
        // Both maps are replaced whole for the category, so entries removed from the datapack
        // disappear on the next reload.
        ENTRIES.put(category, Map.copyOf(entries));
        BY_RARITY.put(category, byRarity);
        RenlaRen.LOGGER.info("Famille {} : {} entrees chargees.", category.method_15434(), entries.size());
    }

    public static RollEntry get(RollCategory category, class_2960 id) {
        return ENTRIES.getOrDefault(category, Map.of()).get(id);
    }

    public static Map<class_2960, RollEntry> all(RollCategory category) {
        return ENTRIES.getOrDefault(category, Map.of());
    }

    public static List<RollEntry> ofRarity(RollCategory category, Rarity rarity) {
        return BY_RARITY.getOrDefault(category, Map.of()).getOrDefault(rarity, List.of());
    }

    /** Palier le plus haut réellement garni pour la famille. */
    public static Rarity highestAvailable(RollCategory category) {
        // Tiers are scanned in declaration order and the last non-empty one wins. COMMUN is
        // returned when nothing is loaded, even if COMMUN itself is empty.
        Rarity best = Rarity.COMMUN;
        for (Rarity rarity : Rarity.values()) {
            if (!ofRarity(category, rarity).isEmpty()) {
                best = rarity;
            }
        }
        return best;
    }

    /** Choisit une entrée du palier donné, au poids. */
    public static RollEntry pick(RollCategory category, Rarity rarity, class_5819 random) {
        List<RollEntry> pool = ofRarity(category, rarity);
        if (pool.isEmpty()) {
            return null;
        }
        // Weights below 1 count as 1, so every entry can be drawn. With weights 3, 0 and 1 the
        // counted weights are 3, 1 and 1, for a total of 5. A draw of 3 leaves 0 after the first
        // entry, then -1 after the second, so the second entry is returned.
        int total = 0;
        for (RollEntry entry : pool) {
            total += Math.max(1, entry.weight());
        }
        int draw = random.method_43048(total);
        for (RollEntry entry : pool) {
            draw -= Math.max(1, entry.weight());
            if (draw < 0) {
                return entry;
            }
        }
        // Returns the last entry if the loop ends without the remaining draw going below zero.
        return pool.get(pool.size() - 1);
    }

    /**
     * Nombre moyen de tirages pour obtenir cette entrée : la cadence de son palier
     * divisée par sa part de poids dans ce palier.
     */
    public static int oneIn(RollCategory category, RollEntry entry) {
        // For example, with a tier cadence of 100 and pool weights 3 and 1, an entry of weight 1
        // has a share of 0.25, giving 100 / 0.25 = 400.
        List<RollEntry> pool = ofRarity(category, entry.rarity());
        int total = 0;
        for (RollEntry other : pool) {
            total += Math.max(1, other.weight());
        }
        // The total is zero only when the entry's tier has no loaded entries, and then the tier
        // cadence alone is returned.
        if (total <= 0) {
            return entry.rarity().effectiveOneIn();
        }
        double share = (double) Math.max(1, entry.weight()) / total;
        // The result is rounded and kept at least 1.
        return Math.max(1, (int) Math.round(entry.rarity().effectiveOneIn() / share));
    }

    protected void method_18788(Map<class_2960, JsonElement> prepared, class_3300 manager, class_3695 profiler) {
        // method_18789 produced the file map.
        apply(prepared, manager, profiler);
    }

    protected Map<class_2960, JsonElement> method_18789(class_3300 manager, class_3695 profiler) {
        return super.method_20731(manager, profiler);
    }
}
