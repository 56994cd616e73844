// Stand-in for Minecraft 1.21.1: Inventory.
package net.minecraft;

public interface class_1263 extends class_3829 {
    int method_5439();

    class_1799 method_5438(int slot);

    void method_5447(int slot, class_1799 stack);

    void method_5431();

    default int getMaxCountPerStack() {
        return 99;
    }

    @Override
    default void method_5448() {
        for (int i = 0; i < method_5439(); i++) method_5447(i, class_1799.field_8037);
    }
}
