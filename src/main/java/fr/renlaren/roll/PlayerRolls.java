/*
 * Keeps each player's roll inventory as a single RollData attachment that holds one CategoryState
 * per RollCategory, and offers static helpers to read, edit and write it back. Every edit follows
 * the same path: state() reads the family's record through get(), a new immutable CategoryState is
 * built with one or two fields changed, and setState() swaps it in through RollData.with() and
 * reattaches the result. Records are never mutated in place, so a caller holding an older RollData
 * or CategoryState keeps a stale snapshot. The slot count is stored per family, but only
 * normalize() raises it, using slotsFor() on the number of discoveries.
 */
package fr.renlaren.roll;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import fr.renlaren.RenlaRen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_9135;

/**
 * L'inventaire de tirage d'un joueur : un etat par famille.
 */
public final class PlayerRolls {

    /** Etat d'une famille pour un joueur : ce qu'il porte, ce qu'il stocke et sa chance. */
    public record CategoryState(RollCategory category, class_2960 equipped, List<class_2960> stored, int pity,
            int deepPity, int slots, List<class_2960> discovered) {

        /**
         * Only equipped is required when decoding. A missing stored or discovered list decodes as
         * empty, pity and deep_pity as 0, and slots as 1, which are the same values initial()
         * gives.
         */
        public static final Codec<CategoryState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                RollCategory.CODEC.fieldOf("category").forGetter(CategoryState::category),
                class_2960.field_25139.fieldOf("equipped").forGetter(CategoryState::equipped),
                class_2960.field_25139.listOf().optionalFieldOf("stored", List.of()).forGetter(CategoryState::stored),
                Codec.INT.optionalFieldOf("pity", 0).forGetter(CategoryState::pity),
                Codec.INT.optionalFieldOf("deep_pity", 0).forGetter(CategoryState::deepPity),
                Codec.INT.optionalFieldOf("slots", 1).forGetter(CategoryState::slots),
                class_2960.field_25139.listOf().optionalFieldOf("discovered", List.of())
                        .forGetter(CategoryState::discovered)).apply(instance, CategoryState::new));

        /**
         * Starting state for a family: the family's neutral roll is equipped, built by
         * method_60655 from "arcage" and category.fallback(). Nothing is stored or discovered,
         * both pity counters are 0 and one slot is open.
         */
        public static CategoryState initial(RollCategory category) {
            return new CategoryState(category, class_2960.method_60655("arcage", category.fallback()),
                    List.of(), 0, 0, 1, List.of());
        }
    }

    /** Tout l'etat d'un joueur : un {@link CategoryState} par famille. */
    public record RollData(List<CategoryState> states) {

        /**
         * An absent states list decodes to an empty RollData, and get() still answers with initial
         * states for every family.
         */
        public static final Codec<RollData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                CategoryState.CODEC.listOf().optionalFieldOf("states", List.of()).forGetter(RollData::states))
                .apply(instance, RollData::new));

        /**
         * Serves as the attachment initializer: it builds one initial CategoryState per
         * RollCategory, in enum order, inside an unmodifiable list.
         */
        public static RollData initial() {
            List<CategoryState> states = new ArrayList<>();
            for (RollCategory category : RollCategory.values()) {
                states.add(CategoryState.initial(category));
            }
            return new RollData(List.copyOf(states));
        }

        /**
         * Searches linearly by category. When the family has no entry, the returned initial state
         * is not added to the list; it is only kept once it is passed back through with().
         */
        public CategoryState get(RollCategory category) {
            for (CategoryState state : states) {
                if (state.category() == category) {
                    return state;
                }
            }
            return CategoryState.initial(category);
        }

        /**
         * Builds a new RollData rather than editing this one. Every entry with the same category
         * is replaced where it stands, so list order is kept, and the replacement is appended when
         * the family was absent.
         */
        public RollData with(CategoryState replacement) {
            List<CategoryState> next = new ArrayList<>();
            boolean replaced = false;
            for (CategoryState state : states) {
                if (state.category() == replacement.category()) {
                    next.add(replacement);
                    replaced = true;
                } else {
                    next.add(state);
                }
            }
            if (!replaced) {
                next.add(replacement);
            }
            return new RollData(List.copyOf(next));
        }
    }

    private PlayerRolls() {
    }

    /**
     * Recopie les donnees de tirage d'un joueur vers un autre, si le premier en possede.
     */
    public static void carry(class_1657 from, class_1657 to) {
        // When the source player has no attachment nothing is copied, so the target keeps whatever
        // it already had.
        RollData data = from.getAttached(DATA);
        if (data != null) {
            to.setAttached(DATA, data);
        }
    }

    /** Les donnees de tirage sont sauvegardees avec le joueur et se conservent a la mort. */
    public static final AttachmentType<RollData> DATA = AttachmentRegistry.<RollData>builder()
            .persistent(RollData.CODEC)
            .copyOnDeath()
            .syncWith(class_9135.method_56368(RollData.CODEC).method_56430(), AttachmentSyncPredicate.targetOnly())
            .initializer(RollData::initial)
            .buildAndRegister(class_2960.method_60655("arcage", "rolls"));

    /** Nombre maximal d'emplacements de stockage par famille. */
    public static final int MAX_SLOTS = 4;

    /** Decouvertes necessaires pour chaque emplacement supplementaire. */
    private static final int PER_SLOT = 6;

    public static void register() {
        // L'attachement est declare statiquement : cette methode force
        // simplement le chargement de la classe.
        RenlaRen.LOGGER.info("Donnees de tirage enregistrees ({} familles).", RollCategory.values().length);
    }

    public static RollData get(class_1657 player) {
        // getAttachedOrCreate runs RollData::initial on first access, so callers never receive
        // null here.
        return player.getAttachedOrCreate(DATA);
    }

    public static void set(class_1657 player, RollData data) {
        player.setAttached(DATA, data);
    }

    public static CategoryState state(class_1657 player, RollCategory category) {
        return get(player).get(category);
    }

    public static void setState(class_1657 player, CategoryState state) {
        set(player, get(player).with(state));
    }

    /** Roll de la famille que le joueur porte actuellement. */
    public static class_2960 equipped(class_1657 player, RollCategory category) {
        return state(player, category).equipped();
    }

    // --- Stockage ---

    /** Met le roll porte au stockage : il quitte l'emplacement sans etre perdu. */
    public static boolean store(class_1657 player, RollCategory category) {
        // Read fresh from the attachment on each call, so two calls in a row see each other's
        // changes.
        CategoryState state = state(player, category);
        class_2960 fallback = class_2960.method_60655("arcage", category.fallback());
        // Refuses when the neutral roll is worn, since it is never stored, or when stored already
        // holds as many entries as slots. For example, with 2 slots and two stored rolls it
        // returns false and changes nothing.
        if (state.equipped().equals(fallback) || state.stored().size() >= state.slots()) {
            return false;
        }
        List<class_2960> stored = new ArrayList<>(state.stored());
        // The worn roll goes to the end of the list and the family falls back to its neutral roll.
        // Pity, deep pity, slots and discoveries carry over unchanged.
        stored.add(state.equipped());
        setState(player, new CategoryState(category, fallback, List.copyOf(stored),
                state.pity(), state.deepPity(), state.slots(), state.discovered()));
        return true;
    }

    /** Echange le roll porte contre celui range a {@code slot}. */
    public static boolean swap(class_1657 player, RollCategory category, int slot) {
        CategoryState state = state(player, category);
        // slot must index an existing stored roll, so an empty list rejects every slot.
        if (slot < 0 || slot >= state.stored().size()) {
            return false;
        }
        List<class_2960> stored = new ArrayList<>(state.stored());
        class_2960 taken = stored.get(slot);
        class_2960 fallback = class_2960.method_60655("arcage", category.fallback());
        // Le roll neutre n'est pas range : l'emplacement est simplement libere.
        if (state.equipped().equals(fallback)) {
            // The list shrinks by one, so the rolls after this slot shift down an index.
            stored.remove(slot);
        } else {
            // Example: with c equipped and stored [a, b], swapping slot 0 gives a equipped and
            // stored [c, b]. The size does not change, so no slot-limit check is needed.
            stored.set(slot, state.equipped());
        }
        setState(player, new CategoryState(category, taken, List.copyOf(stored),
                state.pity(), state.deepPity(), state.slots(), state.discovered()));
        return true;
    }

    // --- Decouvertes ---

    public static boolean isDiscovered(class_1657 player, RollCategory category, class_2960 roll) {
        return state(player, category).discovered().contains(roll);
    }

    public static void discover(class_1657 player, RollCategory category, class_2960 roll) {
        CategoryState state = state(player, category);
        // A roll already present is ignored, so discovered holds no duplicates and its size counts
        // distinct rolls for slotsFor().
        if (state.discovered().contains(roll)) {
            return;
        }
        List<class_2960> found = new ArrayList<>(state.discovered());
        found.add(roll);
        // Slots are not recomputed here; normalize() has to run before new discoveries open slots.
        setState(player, new CategoryState(category, state.equipped(), state.stored(),
                state.pity(), state.deepPity(), state.slots(), List.copyOf(found)));
    }

    /** Combien d'emplacements un nombre de decouvertes rapporte. */
    public static int slotsFor(int discovered) {
        // Uses integer division: 0 to 5 discoveries give 1 slot, 6 give 2, 12 give 3, and 18 or
        // more are capped at MAX_SLOTS, which is 4.
        return Math.min(MAX_SLOTS, 1 + discovered / PER_SLOT);
    }

    /** Decouvertes avant le prochain emplacement, 0 si le maximum est atteint. */
    public static int untilNextSlot(class_1657 player, RollCategory category) {
        CategoryState state = state(player, category);
        if (slotsFor(state.discovered().size()) >= MAX_SLOTS) {
            return 0;
        }
        // Returns the distance to the next multiple of PER_SLOT. For example, 8 discoveries give 2
        // slots and need 6 - 8 % 6 = 4 more. At an exact multiple such as 12 it returns a full 6.
        return PER_SLOT - (state.discovered().size() % PER_SLOT);
    }

    /**
     * Recale tous les emplacements sur ce que les decouvertes ont deja merite.
     */
    public static void normalize(class_1657 player) {
        for (RollCategory category : RollCategory.values()) {
            CategoryState state = state(player, category);
            // Taking the max keeps any larger stored value, so slots are never lowered; a state
            // with 1 slot and 13 discoveries becomes 3.
            int slots = Math.max(state.slots(), slotsFor(state.discovered().size()));
            // Writes only the families whose count changes, so an unchanged family is not
            // reattached.
            if (slots != state.slots()) {
                setState(player, new CategoryState(category, state.equipped(), state.stored(),
                        state.pity(), state.deepPity(), slots, state.discovered()));
            }
        }
    }
}
