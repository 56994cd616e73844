// Stand-in for Minecraft 1.21.1: PlayerInventory (36 main slots, 4 armour, 1 offhand).
package net.minecraft;

public class class_1661 implements class_1263 {
    public final class_2371<class_1799> main = class_2371.ofSize(36, class_1799.field_8037);
    public final class_2371<class_1799> armor = class_2371.ofSize(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.ofSize(1, class_1799.field_8037);
    public int field_7545;
    public final class_1657 field_7546;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    private class_2371<class_1799> list(int slot) {
        return slot < 36 ? main : slot < 40 ? armor : field_7544;
    }

    private int index(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    @Override
    public int method_5439() {
        return 41;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot < 0 || slot >= 41 ? class_1799.field_8037 : list(slot).get(index(slot));
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        if (slot >= 0 && slot < 41) list(slot).set(index(slot), stack);
    }

    /**
     * Empty in this stub; Minecraft's player inventory counts each change on markDirty.
     */
    @Override
    public void method_5431() {
    }

    public class_1799 method_7391() {
        return field_7545 >= 0 && field_7545 < 9 ? main.get(field_7545) : class_1799.field_8037;
    }

    public boolean method_7379(class_1799 stack) {
        for (int i = 0; i < 41; i++) if (!method_5438(i).method_7960() && class_1799.areItemsEqual(method_5438(i), stack)) return true;
        return false;
    }

    private int slotWithRoom(class_1799 stack) {
        if (canStack(method_7391(), stack)) return field_7545;
        if (canStack(field_7544.get(0), stack)) return 40;
        for (int i = 0; i < 36; i++) if (canStack(main.get(i), stack)) return i;
        return -1;
    }

    private static boolean canStack(class_1799 existing, class_1799 stack) {
        return !existing.method_7960() && class_1799.areItemsEqual(existing, stack) && existing.method_7947() < existing.getMaxCount();
    }

    public int getEmptySlot() {
        for (int i = 0; i < 36; i++) if (main.get(i).method_7960()) return i;
        return -1;
    }

    /** Adds as much of the stack as fits into one slot; returns what is left. */
    private int addStack(class_1799 stack) {
        int slot = slotWithRoom(stack);
        if (slot < 0) slot = getEmptySlot();
        if (slot < 0) return stack.method_7947();
        class_1799 here = method_5438(slot);
        if (here.method_7960()) {
            here = stack.copyWithCount(0);
            method_5447(slot, here);
        }
        int moved = Math.min(stack.method_7947(), Math.min(stack.getMaxCount(), getMaxCountPerStack()) - here.method_7947());
        here.increment(moved);
        return stack.method_7947() - moved;
    }

    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before;
        do {
            before = stack.method_7947();
            stack.setCount(addStack(stack));
        } while (!stack.method_7960() && stack.method_7947() < before);
        // Creative players lose the rest here only when nothing at all fitted. In Minecraft, a
        // creative insert always clears whatever is left and returns true.
        if (stack.method_7947() == before && field_7546.method_7337()) {
            stack.setCount(0);
            return true;
        }
        return stack.method_7947() < before;
    }

    @Override
    public void method_5448() {
        main.replaceAll(s -> class_1799.field_8037);
        armor.replaceAll(s -> class_1799.field_8037);
        field_7544.replaceAll(s -> class_1799.field_8037);
    }

    public class_2499 writeNbt() {
        class_2499 list = new class_2499();
        for (int i = 0; i < 41; i++) {
            if (method_5438(i).method_7960()) continue;
            class_2487 entry = method_5438(i).toNbt();
            entry.putValue("Slot", i < 36 ? i : i < 40 ? 100 + i - 36 : -106);
            list.add(entry);
        }
        return list;
    }

    public void readNbt(class_2499 list) {
        method_5448();
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.getCompound(i);
            int slot = entry.method_10550("Slot");
            int index = slot >= 0 && slot < 36 ? slot : slot >= 100 && slot < 104 ? 36 + slot - 100 : slot == -106 ? 40 : -1;
            if (index >= 0) method_5447(index, class_1799.fromNbt(entry));
        }
    }
}
