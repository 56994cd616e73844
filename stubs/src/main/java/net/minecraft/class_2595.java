// Stand-in for Minecraft 1.21.1: ChestBlockEntity (27 slots, filled from its loot table when first opened or read).
package net.minecraft;

import net.minecraft.server.Loot;

public class class_2595 extends class_2586 implements class_1263 {
    private final class_1277 items = new class_1277(27);
    private class_5321<class_52> lootTable;
    private long lootSeed;

    public class_2595(class_2338 pos) {
        super(pos);
    }

    public void method_54867(class_5321<class_52> table, long seed) {
        lootTable = table;
        lootSeed = seed;
    }

    private void generateLoot() {
        if (lootTable == null) return;
        class_5321<class_52> table = lootTable;
        lootTable = null;
        Loot.fill(table.method_29177(), class_5819.create(lootSeed), items);
    }

    @Override
    public int method_5439() {
        return 27;
    }

    @Override
    public class_1799 method_5438(int slot) {
        generateLoot();
        return items.method_5438(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        generateLoot();
        items.method_5447(slot, stack);
    }

    @Override
    public void readNbt(class_2487 nbt) {
        // Slots are kept when the data has no Items key; the game clears all 27 slots on every
        // read and skips the items when a loot table is set.
        if (nbt.method_10545("Items")) {
            lootTable = null;
            items.method_5448();
            class_2499 list = nbt.method_10554("Items", 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 entry = list.getCompound(i);
                int slot = entry.method_10550("Slot");
                if (slot >= 0 && slot < 27) items.method_5447(slot, class_1799.fromNbt(entry));
            }
        }
        if (nbt.method_10545("LootTable")) method_54867(class_5321.method_29179(class_7924.field_50079,
                class_2960.of(nbt.getString("LootTable"))), (long) nbt.method_10574("LootTableSeed"));
    }

    @Override
    public class_2487 writeNbt() {
        class_2487 nbt = new class_2487();
        if (lootTable != null) {
            nbt.putString("LootTable", lootTable.method_29177().toString());
            // Written even when the seed is zero; the game leaves the key out then.
            nbt.putValue("LootTableSeed", lootSeed);
            return nbt;
        }
        class_2499 list = new class_2499();
        for (int i = 0; i < 27; i++) {
            if (items.method_5438(i).method_7960()) continue;
            class_2487 entry = items.method_5438(i).toNbt();
            entry.putValue("Slot", (byte) i);
            list.add(entry);
        }
        nbt.method_10566("Items", list);
        return nbt;
    }
}
