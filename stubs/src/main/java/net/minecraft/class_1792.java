// Stand-in for Minecraft 1.21.1: Item.
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
    private final int maxCount;
    private final class_1814 rarity;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.rarity = settings.rarity;
    }

    /**
     * Always passes with the held stack, unlike the game's Item.use, which starts eating when the
     * stack has a food component.
     */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    /** Use of the held stack on a block face; items without block use pass. */
    public class_1269 useOnBlock(class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    public int getMaxCount() {
        return maxCount;
    }

    public class_1814 getRarity() {
        return rarity;
    }

    public String getTranslationKey() {
        return class_7923.field_41178.getId(this).toTranslationKey("item");
    }

    public class_2561 getName() {
        return class_2561.method_43471(getTranslationKey());
    }

    @Override
    public class_1792 asItem() {
        return this;
    }

    @Override
    public String toString() {
        return class_7923.field_41178.getId(this).method_12832();
    }

    public static class class_1793 {
        int maxCount = 64;
        class_1814 rarity = class_1814.COMMON;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }
    }

    public interface class_9635 {
        class_9635 DEFAULT = new class_9635() {
        };
    }
}
