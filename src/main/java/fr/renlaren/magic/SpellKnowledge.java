package fr.renlaren.magic;

import com.mojang.serialization.Codec;

import fr.renlaren.RenlaRen;
import fr.renlaren.spell.Spell;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_9135;

/**
 * Per-player mastered spells, stored as a bitmask (one bit per {@link Spell}).
 * Each further spell costs more than the previous one.
 */
public final class SpellKnowledge {
    /** Cost added per spell already mastered. */
    private static final int COST_STEP = 12;

    /** Copies the mastered spells from one player to another, if any are stored. */
    public static void carry(class_1657 from, class_1657 to) {
        // Copies only a value that was actually stored. A player who never had the attachment
        // leaves the target untouched.
        Integer known = from.getAttached(KNOWN);
        if (known != null) {
            to.setAttached(KNOWN, known);
        }
    }

    /**
     * Bit n is set when the spell with ordinal n is mastered. The initial value 1 is bit 0, the
     * first declared spell.
     */
    public static final AttachmentType<Integer> KNOWN = AttachmentRegistry
            .<Integer>builder()
            .persistent(Codec.INT)
            .initializer(() -> 1) // only the first spell is known at start
            .syncWith(class_9135.field_49675.method_56430(), AttachmentSyncPredicate.targetOnly())
            .buildAndRegister(class_2960.method_60655("arcage", "known_spells"));

    private SpellKnowledge() {}

    public static void register() {
        RenlaRen.LOGGER.info("Connaissance des sorts enregistree.");
    }

    private static int mask(class_1657 player) {
        return player.getAttachedOrCreate(KNOWN);
    }

    public static boolean knows(class_1657 player, Spell spell) {
        // Shift binds tighter than &, so this tests the single bit for the spell's ordinal.
        return (mask(player) & 1 << spell.ordinal()) != 0;
    }

    public static void learn(class_1657 player, Spell spell) {
        // OR-ing keeps earlier spells, and learning a spell twice leaves the mask unchanged.
        player.setAttached(KNOWN, mask(player) | 1 << spell.ordinal());
    }

    /** How many spells the player has mastered. */
    public static int knownCount(class_1657 player) {
        return Integer.bitCount(mask(player));
    }

    /** The next spell the player can buy, or null when all are mastered. */
    public static Spell nextUnknown(class_1657 player) {
        for (Spell spell : Spell.values())
            if (!knows(player, spell)) return spell;
        return null;
    }

    /** Cost of buying the next spell. */
    public static int nextCost(class_1657 player) {
        // Scales with spells already mastered: with the starting spell only, the cost is 12; with
        // three mastered, it is 36.
        return COST_STEP * knownCount(player);
    }

    // -- Casting focus --------------------------------------------------------

    /** Next known spell after {@code current}, cycling through mastered spells only. */
    public static Spell nextKnown(class_1657 player, Spell current) {
        Spell[] all = Spell.values();
        // i runs from 1 to length, so the search wraps around. The last candidate checked is
        // current itself.
        for (int i = 1; i <= all.length; i++) {
            Spell candidate = all[(current.ordinal() + i) % all.length];
            if (knows(player, candidate)) return candidate;
        }
        // Reached only when no spell at all is known.
        return current;
    }

    /** {@code spell} if known, otherwise the first mastered spell (or lightning). */
    public static Spell sanitize(class_1657 player, Spell spell) {
        if (knows(player, spell)) return spell;
        for (Spell candidate : Spell.values())
            if (knows(player, candidate)) return candidate;
        // Returned even if the player does not know it, when the mask is empty.
        return Spell.LIGHTNING;
    }
}
