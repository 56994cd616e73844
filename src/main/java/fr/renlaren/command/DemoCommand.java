/*
 * Registers the /arcage demo command, which only sources at permission level 2 can run.
 * Registration goes through the command registration callback. When the command runs, it takes the
 * source's player and calls equip. equip teaches the player every spell, fills mana, and hands out
 * one of each listed mod item plus two stacks. The command then sends a feedback line and returns
 * 1.
 */
package fr.renlaren.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import fr.renlaren.item.ModItems;
import fr.renlaren.magic.ManaSystem;
import fr.renlaren.magic.SpellKnowledge;
import fr.renlaren.spell.Spell;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Commande de demonstration : {@code /arcage demo} (niveau 2 requis) debloque
 * tous les sorts, met la mana a 100 et donne les objets du mod.
 */
public final class DemoCommand {
    private DemoCommand() {}

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, environment) ->
                dispatcher.register(build()));
    }

    private static LiteralArgumentBuilder<class_2168> build() {
        return class_2170.method_9247("arcage")
                .then(class_2170.method_9247("demo")
                        .requires(source -> source.method_9259(2))
                        .executes(ctx -> {
                            class_3222 player = ctx.getSource().method_9207();
                            equip(player);
                            ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("Tout debloque : sorts, objets, mana."), false);
                            return 1;
                        }));
    }

    private static void equip(class_3222 player) {
        // Loops over every value of the Spell enum, so a newly added spell is granted here without
        // any change to this method.
        for (Spell spell : Spell.values()) {
            SpellKnowledge.learn(player, spell);
        }
        ManaSystem.set(player, ManaSystem.MAX_MANA);

        give(player, ModItems.AMULETTE_COMMUNE);
        give(player, ModItems.DOMAIN_SEAL);
        give(player, ModItems.GRAPPLE);
        give(player, ModItems.SINGULARITY);
        give(player, ModItems.ARCANE_GUARDIAN_EGG);
        // Shards and storm cores are given as stacks with explicit counts (64 and 16); give builds
        // one-item stacks for everything else.
        giveStack(player, new class_1799(ModItems.ARCANE_SHARD, 64));
        giveStack(player, new class_1799(ModItems.STORM_CORE, 16));
    }

    private static void give(class_3222 player, class_1792 item) {
        giveStack(player, new class_1799(item));
    }

    // jete l'objet au sol si l'inventaire est plein
    private static void giveStack(class_3222 player, class_1799 stack) {
        // The stack is dropped only when the inventory insert returns false.
        if (!player.method_31548().method_7394(stack)) {
            player.method_7328(stack, false);
        }
    }
}
