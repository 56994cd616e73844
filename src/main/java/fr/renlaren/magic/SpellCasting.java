/*
 * Resolves a cast request. It finds the first amulet in the player's artifact slots and picks the
 * spell by index among the known spells, in Spell declaration order. It stops if the amulet is
 * cooling down and tries to spend mana, showing a red no_mana message with current mana and cost
 * on failure. On success it casts, starts the amulet cooldown through `ModAttributes`, and pushes
 * the new mana at once.
 */
package fr.renlaren.magic;

import fr.renlaren.item.AmuletItem;
import fr.renlaren.item.Artifacts;
import fr.renlaren.roll.ModAttributes;
import fr.renlaren.spell.Spell;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/** Orchestrates casting a spell: cooldown, feedback and effect. */
public final class SpellCasting {
    private SpellCasting() {}

    /** Spells a player has mastered, in a stable order. */
    public static List<Spell> known(class_1657 player) {
        // Indexes here match `cycleIndex` in `cast`. With bits 0 and 2 known, the list is [spell
        // 0, spell 2], so index 1 selects spell 2.
        List<Spell> out = new ArrayList<>();
        for (Spell spell : Spell.values())
            if (SpellKnowledge.knows(player, spell)) out.add(spell);
        return out;
    }

    /** The first amulet found in the artifact slots, if any. */
    public static AmuletItem focus(class_1657 player) {
        Artifacts.ArtifactInventory inventory = Artifacts.of(player);
        // The scan returns at the first amulet, so any later amulet is never the focus.
        for (int i = 0; i < inventory.method_5439(); i++)
            if (inventory.method_5438(i).method_7909() instanceof AmuletItem amulet) return amulet;
        return null;
    }

    /** Casts the {@code cycleIndex}-th known spell of a player. */
    public static void cast(class_3222 player, int cycleIndex) {
        AmuletItem focus = focus(player);
        if (focus == null) return;

        List<Spell> known = known(player);
        // A negative or too-large index does nothing, without any message.
        if (cycleIndex < 0 || cycleIndex >= known.size()) return;
        Spell spell = known.get(cycleIndex);

        var cooldowns = player.method_7357();
        // The cooldown is keyed on the amulet item, so all spells share one timer.
        if (cooldowns.method_7904(focus)) return;

        if (!ManaSystem.trySpend(player, spell.getManaCost())) {
            player.method_7353(class_2561.method_43469("message.arcage.no_mana",
                            ManaSystem.get(player), spell.getManaCost())
                    .method_27692(class_124.field_1061), true);
            return;
        }

        spell.cast(player.method_37908(), player);
        // The cooldown starts only after a successful cast. The spell's base cooldown goes through
        // `ModAttributes` first.
        cooldowns.method_7906(focus, ModAttributes.cooldown(player, spell.getCooldown()));
        // Sends the spent pool now instead of waiting up to 10 ticks for the periodic sync.
        ManaSystem.sync(player);
    }

    /** Cooldown remaining, as a progress fraction. */
    public static float cooldown(class_3222 player) {
        AmuletItem focus = focus(player);
        return focus == null ? 0.0f : player.method_7357().method_7905(focus, 0.0f);
    }
}
