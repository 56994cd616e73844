// Stand-in for Minecraft 1.21.1: BlockItem (places its block on the face used).
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1793 settings) {
        super(settings);
        this.block = block;
        class_2248.BLOCK_ITEMS.put(block, this);
    }

    public class_2248 getBlock() {
        return block;
    }

    @Override
    public class_1269 useOnBlock(class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
        // Only air beside the clicked face is filled, with the block's default state. Minecraft
        // can also replace replaceable blocks.
        class_2338 pos = hit.offsetPos();
        if (!world.method_8320(pos).method_26215()) return class_1269.FAIL;
        if (!world.method_8608()) {
            world.setBlockState(pos, block.method_9564());
            player.method_5998(hand).method_57008(1, player);
        }
        return class_1269.SUCCESS;
    }

    @Override
    public String getTranslationKey() {
        return block.getTranslationKey();
    }
}
