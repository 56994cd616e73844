// Stand-in for Minecraft 1.21.1: Items (the vanilla items the mod uses).
package net.minecraft;

public final class class_1802 {
    public static final class_1792 AIR = register("air", new class_1792(new class_1792.class_1793()));
    /**
     * These are plain stack-of-one items, unlike the game's shield and pickaxe classes with
     * durability.
     */
    public static final class_1792 field_8255 = register("shield", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8377 = register("diamond_pickaxe", new class_1792(new class_1792.class_1793().method_7889(1)));

    private class_1802() {
    }

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), item);
    }
}
