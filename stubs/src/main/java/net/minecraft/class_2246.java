// Stand-in for Minecraft 1.21.1: Blocks (the vanilla blocks the mod, its probes and the flat world use).
package net.minecraft;

import net.minecraft.class_4970.class_2251;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(class_2251.create().air()));
    public static final class_2248 STONE = register("stone", new class_2248(class_2251.create().method_9629(1.5F, 6.0F)));
    public static final class_2248 DEEPSLATE = register("deepslate", new class_2248(class_2251.create().method_9629(3.0F, 6.0F)));
    public static final class_2248 BEDROCK = register("bedrock", new class_2248(class_2251.create().method_9629(-1.0F, 3600000.0F)));
    public static final class_2248 DIRT = register("dirt", new class_2248(class_2251.create().method_9629(0.5F, 0.5F)));
    public static final class_2248 GRASS_BLOCK = register("grass_block", new class_2248(class_2251.create().method_9629(0.6F, 0.6F)));
    public static final class_2248 SMOOTH_STONE = register("smooth_stone", new class_2248(class_2251.create().method_9629(2.0F, 6.0F)));
    public static final class_2248 field_28892 = register("polished_deepslate", new class_2248(class_2251.create().method_9629(3.5F, 6.0F)));
    public static final class_2248 field_28896 = register("deepslate_tiles", new class_2248(class_2251.create().method_9629(3.5F, 6.0F)));
    public static final class_2248 field_28900 = register("deepslate_bricks", new class_2248(class_2251.create().method_9629(3.5F, 6.0F)));
    public static final class_2248 field_28904 = register("chiseled_deepslate", new class_2248(class_2251.create().method_9629(3.5F, 6.0F)));
    public static final class_2248 field_29222 = register("cracked_deepslate_bricks", new class_2248(class_2251.create().method_9629(3.5F, 6.0F)));
    public static final class_2248 field_29223 = register("cracked_deepslate_tiles", new class_2248(class_2251.create().method_9629(3.5F, 6.0F)));
    public static final class_2248 DEEPSLATE_BRICK_WALL = register("deepslate_brick_wall", new class_2248(class_2251.create().method_9629(3.5F, 6.0F)));
    public static final class_2248 BLUE_GLAZED_TERRACOTTA = register("blue_glazed_terracotta", new class_2248(class_2251.create().method_9629(1.4F, 1.4F)));
    public static final class_2248 field_10174 = register("sea_lantern", new class_2248(class_2251.create().method_9629(0.3F, 0.3F).method_9631(state -> 15)));
    public static final class_2248 field_10212 = register("iron_ore", new class_2248(class_2251.create().method_29292().method_9629(3.0F, 3.0F)));
    public static final class_2248 field_29027 = register("deepslate_iron_ore", new class_2248(class_2251.create().method_29292().method_9629(4.5F, 3.0F).method_9626(class_2498.field_29033)));
    public static final class_2248 field_27159 = register("amethyst_block", new class_2248(class_2251.create().method_29292().method_9629(1.5F, 1.5F)));
    /**
     * noCollision makes the ladder fully passable here, while the game's ladder keeps a thin
     * collision shape against its wall.
     */
    public static final class_2248 field_9983 = register("ladder", new class_2399(class_2251.create().noCollision().method_9629(0.4F, 0.4F)));
    /**
     * This chest is a plain block: it has no facing, never pairs with a neighbouring chest and is
     * not stopped by a block above, all of which the game's chest does.
     */
    public static final class_2248 field_10034 = register("chest", new class_2248(class_2251.create().method_9629(2.5F, 2.5F)) {
        @Override
        public class_2586 createBlockEntity(class_2338 pos) {
            return new class_2595(pos);
        }

        /** Opens the chest's slots to the player (reading them rolls its loot table, as the game does on opening). */
        @Override
        protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
            if (player instanceof class_3222 p && world.method_8321(pos) instanceof class_2595 chest)
                p.openHandledScreen(chest, class_2561.method_43471("container.chest"));
            // SUCCESS is returned on both sides here, while on the server the game returns CONSUME
            // once the screen is open.
            return class_1269.SUCCESS;
        }
    });
    public static final class_2248 OAK_SIGN = register("oak_sign", new class_2248(class_2251.create().noCollision().method_9629(1.0F, 1.0F)) {
        @Override
        public class_2586 createBlockEntity(class_2338 pos) {
            // A sign gets only a bare block entity that holds no text, unlike the game's sign
            // block entity.
            return new class_2586(pos);
        }
    });

    private class_2246() {
    }

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(id), block);
    }
}
