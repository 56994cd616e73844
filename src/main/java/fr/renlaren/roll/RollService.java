/*
 * Rolls an entry for a player in one category and applies the attribute modifiers and powers of
 * equipped entries. roll reads the player's PlayerRolls state, sets a floor tier from the two pity
 * counters, draws a tier and then an entry through RollRegistry, and returns a RollResult without
 * changing anything. commit then writes the advanced counters, discoveries, slot count and new
 * equipped entry, and reapplies bonuses for every category. Modifier ids depend only on category
 * and operation, so one category's modifiers can be cleared and rebuilt alone. Conditional bonuses
 * and powers depend on the loadout of entries equipped across all categories.
 */
package fr.renlaren.roll;

import fr.renlaren.RenlaRen;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/** Le tirage : choix du palier, pioche, pitié en deux étages, application des effets. */
public final class RollService {

    /** Épique garanti. */
    private static final int PITY_EPIC = 250;
    /** Mythique garanti. */
    private static final int PITY_MYTHIQUE = 2500;

    /** Résultat d'un tirage. */
    public record RollResult(RollEntry entry, Rarity rarity, class_2960 replaced,
                             boolean pityTriggered, boolean firstDiscovery) {}

    private RollService() {}

    /** Réalise un tirage pour une famille, sans rien enregistrer. */
    public static RollResult roll(class_1657 player, RollCategory category, class_5819 random) {
        PlayerRolls.CategoryState state = PlayerRolls.state(player, category);

        Rarity floor = Rarity.COMMUN;
        boolean pity = false;
        // The +1 counts the roll in progress, and the deep counter is checked first, so the mythic
        // floor wins when both are due. For example, a pity of 249 gives 250 >= 250, which forces
        // at least EPIQUE.
        if (state.deepPity() + 1 >= PITY_MYTHIQUE) {
            floor = Rarity.MYTHIQUE;
            pity = true;
        } else if (state.pity() + 1 >= PITY_EPIC) {
            floor = Rarity.EPIQUE;
            pity = true;
        }

        Rarity rolled = drawRarity(category, floor, random);
        RollEntry entry = RollRegistry.pick(category, rolled, random);
        if (entry == null) {
            RenlaRen.LOGGER.error("Famille {} vide au palier {} : tirage abandonne.", category.method_15434(), rolled.method_15434());
            return null;
        }
        // replaced is the entry equipped before this roll, and firstDiscovery is read before
        // commit records the id.
        return new RollResult(entry, rolled, state.equipped(), pity, !state.discovered().contains(entry.id()));
    }

    /** Valide le tirage : met à jour pitié, découvertes et emplacements, puis réapplique les effets. */
    public static void commit(class_1657 player, RollCategory category, RollResult result) {
        PlayerRolls.CategoryState state = PlayerRolls.state(player, category);

        // Both counters advance on every commit and are recomputed from the stored state, not from
        // the result. The deep counter resets only on reaching 2500, and the epic counter resets
        // on reaching 250 or when the mythic guarantee fires. For example, deepPity 2499 with pity
        // 10 resets both to 0.
        int newDeep = state.deepPity() + 1 >= PITY_MYTHIQUE ? 0 : state.deepPity() + 1;
        int newPity = state.pity() + 1 >= PITY_EPIC || state.deepPity() + 1 >= PITY_MYTHIQUE ? 0 : state.pity() + 1;

        List<class_2960> discovered = state.discovered();
        // A new immutable list is built only for an unseen id, so an id is never recorded twice.
        if (!discovered.contains(result.entry().id())) {
            discovered = new ArrayList<>(discovered);
            discovered.add(result.entry().id());
            discovered = List.copyOf(discovered);
        }

        int slots = PlayerRolls.slotsFor(discovered.size());
        // The slot count never decreases, even if slotsFor would give fewer.
        slots = Math.max(state.slots(), slots);

        // The rolled entry becomes the equipped one, while stored is carried over unchanged.
        PlayerRolls.setState(player, new PlayerRolls.CategoryState(
                category, result.entry().id(), state.stored(), newPity, newDeep, slots, discovered));
        // All categories are rebuilt because conditional bonuses of other categories may depend on
        // the entry just equipped.
        applyAll(player);
    }

    /**
     * Tire un palier au poids parmi ceux qui atteignent le plancher et sont garnis
     * dans la famille. Le plancher est ramené au plus haut palier disponible.
     */
    private static Rarity drawRarity(RollCategory category, Rarity floor, class_5819 random) {
        // The floor is lowered to the highest filled tier, so a pity floor above anything loaded
        // still yields a drawable tier.
        Rarity available = RollRegistry.highestAvailable(category);
        if (floor.ordinal() > available.ordinal()) {
            floor = available;
        }

        // Only tiers at or above the floor that have entries take part. For example, two eligible
        // tiers of weight 90 and 10 give a total of 100. A draw of 95 leaves 5 after the first
        // tier and -5 after the second, so the second tier is chosen.
        int total = 0;
        for (Rarity rarity : Rarity.values()) {
            if (rarity.atLeast(floor) && !RollRegistry.ofRarity(category, rarity).isEmpty()) {
                total += rarity.weight();
            }
        }
        // The total is zero when no eligible tier is filled or their weights sum to zero. In that
        // case the floor is returned, and pick then returns null for an empty tier, which makes
        // roll give up.
        if (total <= 0) {
            return floor;
        }

        int draw = random.method_43048(total);
        for (Rarity rarity : Rarity.values()) {
            if (!rarity.atLeast(floor) || RollRegistry.ofRarity(category, rarity).isEmpty()) {
                continue;
            }
            draw -= rarity.weight();
            if (draw < 0) {
                return rarity;
            }
        }
        return floor;
    }

    // --- Application des effets -------------------------------------------------------

    /** Reconstitue uniquement les bonus de cette famille, conditionnels compris. */
    public static void apply(class_1657 player, RollCategory category) {
        // Clearing first keeps bonuses from a previous entry or loadout from lingering. When
        // nothing valid is equipped, the category is left with no modifiers.
        clear(player, category);

        class_2960 id = PlayerRolls.equipped(player, category);
        RollEntry entry = RollRegistry.get(category, id);
        if (entry == null) {
            return;
        }

        // Synergies lues sur le seul roll équipé de chaque famille.
        Map<RollCategory, class_2960> loadout = new LinkedHashMap<>();
        for (RollCategory otherCategory : RollCategory.values()) {
            loadout.put(otherCategory, PlayerRolls.equipped(player, otherCategory));
        }

        List<RollEntry.Bonus> active = new ArrayList<>(entry.bonuses());
        for (RollEntry.Conditional conditional : entry.conditional()) {
            if (conditional.matches(loadout)) {
                active.addAll(conditional.bonuses());
            }
        }

        // Regroupe les bonus de même attribut et même opération avant de les poser :
        // l'identifiant du modificateur ne dépend que de la famille et de l'opération.
        Map<class_6880<class_1320>, Map<class_1322.class_1323, Double>> grouped = new LinkedHashMap<>();
        // merge adds together the values that share an attribute and operation. For example, two
        // addition bonuses of 2.0 and 3.0 become one modifier of 5.0, since a second modifier with
        // the same id could not be placed.
        for (RollEntry.Bonus bonus : active) {
            grouped.computeIfAbsent(bonus.attribute(), key -> new LinkedHashMap<>())
                    .merge(bonus.operation(), bonus.value(), Double::sum);
        }

        grouped.forEach((attribute, byOperation) -> {
            // Attributes the player does not have are skipped.
            class_1324 instance = player.method_5996(attribute);
            if (instance == null) {
                return;
            }
            byOperation.forEach((operation, value) ->
                    instance.method_26837(new class_1322(modifierId(category, operation), value, operation)));
        });
    }

    /** Nombre de modificateurs de roll actuellement posés sur le joueur. */
    public static int modifierCount(class_1657 player) {
        // A one-element array lets the lambda increment the count.
        int[] count = {0};
        // Every registered attribute is checked for each category and operation id, so the count
        // covers all categories.
        class_7923.field_41190.method_40270().forEach(attribute -> {
            class_1324 instance = player.method_5996(attribute);
            if (instance == null) {
                return;
            }
            for (RollCategory category : RollCategory.values()) {
                for (class_1322.class_1323 operation : class_1322.class_1323.values()) {
                    if (instance.method_6199(modifierId(category, operation)) != null) {
                        count[0]++;
                    }
                }
            }
        });
        return count[0];
    }

    /** Retire les modificateurs d'une famille, sur tous les attributs. */
    public static void clear(class_1657 player, RollCategory category) {
        // The modifier ids do not encode the attribute, so every registered attribute has to be
        // checked.
        class_7923.field_41190.method_40270().forEach(attribute -> {
            class_1324 instance = player.method_5996(attribute);
            if (instance == null) {
                return;
            }
            for (class_1322.class_1323 operation : class_1322.class_1323.values()) {
                instance.method_6200(modifierId(category, operation));
            }
        });
    }

    /** Pouvoirs accordés par les rolls équipés, conditionnels compris. */
    public static Set<RollPower> powers(class_1657 player) {
        Map<RollCategory, class_2960> loadout = new LinkedHashMap<>();
        for (RollCategory category : RollCategory.values()) {
            loadout.put(category, PlayerRolls.equipped(player, category));
        }
        // The EnumSet keeps a power only once even when several entries grant it.
        EnumSet<RollPower> powers = EnumSet.noneOf(RollPower.class);
        for (RollCategory category : RollCategory.values()) {
            RollEntry entry = RollRegistry.get(category, loadout.get(category));
            if (entry == null) {
                continue;
            }
            powers.addAll(entry.powers());
            for (RollEntry.Conditional conditional : entry.conditional()) {
                if (conditional.matches(loadout)) {
                    powers.addAll(conditional.powers());
                }
            }
        }
        return powers;
    }

    /** Réapplique les bonus de toutes les familles d'après ce qui est équipé. */
    public static void applyAll(class_1657 player) {
        for (RollCategory category : RollCategory.values()) {
            apply(player, category);
        }
    }

    // --- Lecture de la pitié ---------------------------------------------------------

    public static int untilEpic(class_1657 player, RollCategory category) {
        // Returns how many rolls remain until the guarantee, clamped at 0. A pity of 249 gives 1,
        // which means the next roll is guaranteed.
        return Math.max(0, PITY_EPIC - PlayerRolls.state(player, category).pity());
    }

    public static int untilMythic(class_1657 player, RollCategory category) {
        return Math.max(0, PITY_MYTHIQUE - PlayerRolls.state(player, category).deepPity());
    }

    private static class_2960 modifierId(RollCategory category, class_1322.class_1323 operation) {
        // The id is built from the category name and the lower-cased operation, so each attribute
        // holds at most one roll modifier per category and operation.
        return class_2960.method_60655("arcage", "roll_" + category.method_15434() + "_" + operation.name().toLowerCase(Locale.ROOT));
    }
}
