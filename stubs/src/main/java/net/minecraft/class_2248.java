// Stand-in for Minecraft 1.21.1: Block.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2248 extends class_4970 implements class_1935 {
    static final Map<class_2248, class_1792> BLOCK_ITEMS = new HashMap<>();
    private final class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        // Every block has exactly one state with no properties, while the game builds its states
        // from the block's properties.
        this.defaultState = new class_2680(this, Map.of());
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    /** The block entity this block keeps at its position, if any. */
    public class_2586 createBlockEntity(class_2338 pos) {
        return null;
    }

    public String getTranslationKey() {
        return class_7923.field_41175.getId(this).toTranslationKey("block");
    }

    @Override
    public class_1792 asItem() {
        return BLOCK_ITEMS.getOrDefault(this, class_1802.AIR);
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.getId(this) + "}";
    }
}
