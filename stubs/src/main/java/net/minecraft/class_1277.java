// Stand-in for Minecraft 1.21.1: SimpleInventory.
package net.minecraft;

/**
 * addStack runs one pass, so an empty slot before a matching stack takes all the rest; Minecraft
 * merges into matching stacks first.
 */
public class class_1277 implements class_1263 {
    private final class_2371<class_1799> stacks;

    public class_1277(int size) {
        this.stacks = class_2371.ofSize(size, class_1799.field_8037);
    }

    @Override
    public int method_5439() {
        return stacks.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.get(slot) : class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
        if (!stack.method_7960() && stack.method_7947() > getMaxCountPerStack()) stack.setCount(getMaxCountPerStack());
        method_5431();
    }

    @Override
    public void method_5431() {
    }

    @Override
    public void method_5448() {
        for (int i = 0; i < stacks.size(); i++) stacks.set(i, class_1799.field_8037);
        method_5431();
    }

    /** Merges into matching stacks, then fills empty slots; returns what did not fit. */
    public class_1799 addStack(class_1799 stack) {
        class_1799 rest = stack.method_7972();
        for (int i = 0; i < stacks.size() && !rest.method_7960(); i++) {
            class_1799 here = stacks.get(i);
            if (here.method_7960()) {
                // No cap to getMaxCountPerStack here, unlike Minecraft, which stores through
                // setStack.
                stacks.set(i, rest);
                rest = class_1799.field_8037;
            } else if (class_1799.areItemsEqual(here, rest)) {
                int moved = Math.min(rest.method_7947(), here.getMaxCount() - here.method_7947());
                if (moved > 0) {
                    here.increment(moved);
                    rest.method_7934(moved);
                }
            }
        }
        method_5431();
        return rest.method_7960() ? class_1799.field_8037 : rest;
    }

    public void method_7659(class_2499 list, class_7225.class_7874 registries) {
        method_5448();
        for (int i = 0; i < list.size(); i++) {
            class_1799 stack = class_1799.fromNbt(list.getCompound(i));
            if (!stack.method_7960()) addStack(stack);
        }
    }

    public class_2499 method_7660(class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (class_1799 stack : stacks) if (!stack.method_7960()) list.add(stack.toNbt());
        return list;
    }
}
