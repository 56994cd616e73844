// Stand-in for Minecraft 1.21.1: LootTable (the key type of loot tables; server/Loot reads and rolls them).
package net.minecraft;

public final class class_52 {
    private class_52() {
    }
}
