/*
 * Keeps one saved mana integer per player, clamped to 0..MAX_MANA and starting full. `trySpend`
 * deducts through `set`, so every write is clamped. `tick` runs with the server tick counter:
 * every 20 ticks it adds mana to players below the cap, and every 10 ticks it sends each player
 * their pool plus their known-spell mask. `sync` is also called directly after a cast.
 */
package fr.renlaren.magic;

import com.mojang.serialization.Codec;

import fr.renlaren.network.ManaSyncPayload;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Per-player mana pool, tick-regenerated. Players in creative mode are exempt
 * from spending.
 */
public final class ManaSystem {
    public static final int MAX_MANA = 100;
    private static final int REGEN_AMOUNT = 3;
    private static final int REGEN_INTERVAL = 20; // ticks (1 s)

    public static final AttachmentType<Integer> MANA = AttachmentRegistry
            .<Integer>builder()
            .persistent(Codec.INT)
            .initializer(() -> MAX_MANA)
            .buildAndRegister(class_2960.method_60655("arcage", "mana"));

    private ManaSystem() {}

    public static int get(class_1657 player) {
        return player.getAttachedOrCreate(MANA);
    }

    public static void set(class_1657 player, int value) {
        // Clamp example: a stored value of 99 plus 3 regeneration asks for 102 and stores 100, and
        // a negative request stores 0.
        player.setAttached(MANA, Math.max(0, Math.min(MAX_MANA, value)));
    }

    /** Spends mana, returning whether the player could afford it. */
    public static boolean trySpend(class_1657 player, int cost) {
        // This early return skips both the affordability test and the deduction, so the pool stays
        // untouched.
        if (player.method_7337()) return true;
        int mana = get(player);
        // A cost equal to the pool is allowed and leaves 0. A larger cost fails with no change.
        if (mana < cost) return false;
        set(player, mana - cost);
        return true;
    }

    /** Sends the current pool and knowledge to a player's client. */
    public static void sync(class_3222 player) {
        ServerPlayNetworking.send(player, new ManaSyncPayload(get(player),
                player.getAttachedOrCreate(SpellKnowledge.KNOWN)));
    }

    /** Server tick: regenerates mana and keeps clients in sync. */
    public static void tick(MinecraftServer server) {
        // Both flags come from the same tick count. Tick 20 regenerates and syncs, tick 10 only
        // syncs, and tick 5 returns early.
        boolean regen = server.method_3780() % REGEN_INTERVAL == 0;
        boolean sync = server.method_3780() % 10 == 0;
        if (!regen && !sync) return;
        for (class_3222 player : server.method_3760().method_14571()) {
            if (regen) {
                int mana = get(player);
                // A player at 99 still regenerates, and `set` caps the result at 100.
                if (mana < MAX_MANA)
                    set(player, mana + REGEN_AMOUNT);
            }
            if (sync) sync(player);
        }
    }
}
