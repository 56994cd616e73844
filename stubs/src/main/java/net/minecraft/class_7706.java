// Stand-in for Minecraft 1.21.1: ItemGroups (the vanilla tabs, registered on first use).
package net.minecraft;

/**
 * Only six tabs exist, each holding just its display name, with no icon, entries or position.
 */
public final class class_7706 {
    public static final class_5321<class_1761> field_40195 = register("building_blocks", "buildingBlocks");
    public static final class_5321<class_1761> field_40743 = register("natural_blocks", "natural");
    public static final class_5321<class_1761> field_41060 = register("tools_and_utilities", "tools");
    public static final class_5321<class_1761> field_40202 = register("combat", "combat");
    public static final class_5321<class_1761> field_41062 = register("ingredients", "ingredients");
    public static final class_5321<class_1761> field_40205 = register("spawn_eggs", "spawnEggs");

    private class_7706() {
    }

    private static class_5321<class_1761> register(String id, String name) {
        class_5321<class_1761> key = class_5321.method_29179(class_7924.ITEM_GROUP, class_2960.method_60656(id));
        class_2378.method_39197(class_7923.field_44687, key, new class_1761.class_7913()
                .method_47321(class_2561.method_43471("itemGroup." + name)).method_47324());
        return key;
    }
}
