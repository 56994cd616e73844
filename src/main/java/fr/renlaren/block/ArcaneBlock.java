/*
 * Reacts to players using items on the altar block. An AmuletItem leads to teachSpell, which asks
 * SpellKnowledge for the next unknown spell and its cost, counts and removes arcane shards across
 * the whole inventory, then plays a particle ritual built from delayed SpellFx calls. A storm core
 * leads to summonColossus, which needs six empty blocks above the altar before it spawns the
 * entity and uses up one core. Both actions run only where world.method_8608() is false, since
 * they cast the world to class_3218. Any other item returns field_47731.
 */
package fr.renlaren.block;

import fr.renlaren.entity.ArcaneColossusEntity;
import fr.renlaren.entity.ModEntities;
import fr.renlaren.entity.SpellCircleEntity;
import fr.renlaren.item.AmuletItem;
import fr.renlaren.item.ModItems;
import fr.renlaren.magic.SpellKnowledge;
import fr.renlaren.spell.Spell;
import fr.renlaren.spell.SpellFx;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

/**
 * Autel arcanique : avec une amulette, le joueur apprend le prochain sort
 * inconnu en payant des eclats d'arcane ; avec un coeur de tempete, l'autel
 * invoque le Colosse.
 */
public class ArcaneBlock extends class_2248 {
    /**
     * Number of blocks directly above the altar, counted from one, that hasClearance requires to
     * be empty before the Colossus may spawn.
     */
    private static final int CLEARANCE = 6;

    public ArcaneBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        // The amulet is matched by type, so any AmuletItem subclass works, while the storm core
        // below must be exactly ModItems.STORM_CORE; on the method_8608 side both branches return
        // field_47728 without changing any state.
        if (stack.method_7909() instanceof AmuletItem) {
            return world.method_8608() ? class_9062.field_47728 : teachSpell(world, pos, player);
        }
        if (stack.method_31574(ModItems.STORM_CORE)) {
            return world.method_8608() ? class_9062.field_47728 : summonColossus(world, pos, player, stack);
        }
        return class_9062.field_47731;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
            class_3965 hit) {
        // Use with no item returns field_5811 and does nothing, so only the item path reacts.
        return class_1269.field_5811;
    }

    /**
     * Apprend au joueur le prochain sort inconnu contre des eclats d'arcane,
     * puis joue le rituel sur l'autel.
     */
    private class_9062 teachSpell(class_1937 world, class_2338 pos, class_1657 player) {
        Spell target = SpellKnowledge.nextUnknown(player);
        // Null means every spell is already known, so the method stops before any cost is computed
        // or shards are counted.
        if (target == null) {
            player.method_7353(class_2561.method_43471("message.arcage.learn_all").method_27692(class_124.field_1065),
                    true);
            return class_9062.field_47729;
        }
        int cost = SpellKnowledge.nextCost(player);
        // Failure messages pass true to method_7353 and the success message passes false; nothing
        // is taken when shards fall short, e.g. a cost of 5 with only 3 shards.
        if (countShards(player) < cost) {
            player.method_7353(class_2561.method_43469("message.arcage.learn_cost", cost)
                    .method_27692(class_124.field_1061), true);
            return class_9062.field_47729;
        }
        // Shards are removed before learn, so the spell is granted only after payment; the later
        // cast to class_3218 holds because this runs only off the method_8608 side.
        consumeShards(player, cost);
        SpellKnowledge.learn(player, target);
        player.method_7353(class_2561.method_43469("message.arcage.learn_success",
                class_2561.method_43471(target.getTranslationKey()).method_27692(target.getColor())), false);
        playRitual((class_3218) world, pos, target);
        return class_9062.field_47728;
    }

    /** Rituel : trois cercles superposes, une colonne d'anneaux de particules puis une sphere au sommet. */
    public static void playRitual(class_3218 world, class_2338 pos, Spell learned) {
        // The base point is the block's horizontal centre, 1.05 above its bottom and just over the
        // top face; every effect below is an upward offset from it.
        class_243 base = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1.05, pos.method_10260() + 0.5);
        world.method_8396(null, pos, class_3417.field_14891, class_3419.field_15245, 2.0F, 0.6F);
        for (int step = 0; step < 3; step++) { // trois cercles superposes, de plus en plus grands
            // Step is copied into a final local so each delayed lambda keeps the value of its own
            // pass; circles fire at delays 1, 8 and 15, at heights 0, 1.6 and 3.2, scaled 1.0, 1.6
            // and 2.2, with sound pitch rising 0.8, 1.05 and 1.3.
            final int k = step;
            SpellFx.schedule(1 + k * 7, () -> {
                world.method_8649(SpellCircleEntity.create(world, base.method_1031(0, k * 1.6, 0), learned,
                        1.0F + k * 0.6F));
                world.method_8396(null, pos, class_3417.field_26980, class_3419.field_15245, 1.4F,
                        0.8F + k * 0.25F);
            });
        }
        for (int step = 0; step < 14; step++) { // anneaux qui s'elevent en colonne
            final int k = step;
            SpellFx.schedule(3 + k, () -> {
                // Rings fire at delays 3 to 16; ring k sits k*0.45 high with radius 0.9 - k*0.045,
                // so the last one (k = 13) is at 5.85 with radius 0.315, narrowing as the column
                // rises.
                double height = k * 0.45;
                SpellFx.ring(world, base.method_1031(0, height, 0), 0.9 - k * 0.045, 14, learned.glow(1.2F));
                SpellFx.burst(world, class_2398.field_11207, base.method_1031(0, height, 0), 3, 0.25, 0.02);
            });
        }
        SpellFx.schedule(20, () -> { // sphere finale au sommet de la colonne
            // At delay 20, after the last ring at 16, the sphere is drawn at height 6, just above
            // the top of the column.
            SpellFx.sphere(world, base.method_1031(0, 6, 0), 2.4, 70, learned.dust(1.6F));
            world.method_8396(null, pos, class_3417.field_14545, class_3419.field_15245, 2.0F, 1.2F);
        });
    }

    private static int countShards(class_1657 player) {
        int total = 0;
        // Adds up every ARCANE_SHARD stack across all method_5439 slots, so split stacks count
        // together, e.g. 4 + 64 gives 68.
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_31574(ModItems.ARCANE_SHARD)) {
                total += stack.method_7947();
            }
        }
        return total;
    }

    private static void consumeShards(class_1657 player, int amount) {
        // When method_7337 is true nothing is removed, although teachSpell's count check still
        // required enough shards.
        if (player.method_7337()) {
            return;
        }
        int remaining = amount;
        // Takes from slots in order and stops once remaining reaches zero; e.g. a cost of 10 with
        // 4 shards in slot 0 and 64 in slot 3 empties slot 0 and leaves 58 in slot 3.
        for (int slot = 0; slot < player.method_31548().method_5439() && remaining > 0; slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_31574(ModItems.ARCANE_SHARD)) {
                int taken = Math.min(remaining, stack.method_7947());
                stack.method_7934(taken);
                remaining -= taken;
            }
        }
    }

    private class_9062 summonColossus(class_1937 world, class_2338 pos, class_1657 player, class_1799 stack) {
        // Both the clearance check and the null-entity check return field_47729 before the core is
        // consumed, so a failed summon keeps the item.
        if (!hasClearance(world, pos)) {
            player.method_7353(class_2561.method_43471("message.arcage.ritual_blocked")
                    .method_27692(class_124.field_1061), true);
            return class_9062.field_47729;
        }
        class_3218 server = (class_3218) world;
        ArcaneColossusEntity colossus = ModEntities.ARCANE_COLOSSUS.method_5883(server);
        if (colossus == null) {
            return class_9062.field_47729;
        }
        // Places the Colossus at the altar's top centre with its yaw turned 180 degrees from the
        // player's, so it faces back toward the player.
        colossus.method_5808(pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                player.method_36454() + 180.0F, 0.0F);
        // method_5943 runs with the local difficulty at pos before method_8649 adds the entity to
        // the world.
        colossus.method_5943(server, server.method_8404(pos), class_3730.field_16467, null);
        server.method_8649(colossus);
        // One core is removed only after the spawn has gone through.
        stack.method_57008(1, player);
        server.method_8396(null, pos, class_3417.field_14703, class_3419.field_15245, 3.0F, 0.5F);
        server.method_14199(class_2398.field_11207, pos.method_10263() + 0.5, pos.method_10264() + 1.5,
                pos.method_10260() + 0.5, 150, 1.2, 1.6, 1.2, 0.4);
        return class_9062.field_47728;
    }

    private static boolean hasClearance(class_1937 world, class_2338 pos) {
        // Checks from pos+1 up to pos+6; the first block for which method_26215 is false stops the
        // ritual.
        for (int dy = 1; dy <= CLEARANCE; dy++) {
            if (!world.method_8320(pos.method_10086(dy)).method_26215()) {
                return false;
            }
        }
        return true;
    }
}
