// Stand-in for Minecraft 1.21.1: DefaultFeatureConfig (a feature that takes no settings).
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public final class class_3111 implements class_3037 {
    public static final class_3111 INSTANCE = new class_3111();
    public static final Codec<class_3111> field_24893 = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(class_3111 input, DynamicOps<T> ops, T prefix) {
            // The prefix is ignored here; the game's unit codec builds its empty map onto the
            // prefix.
            return DataResult.success(ops.createMap(java.util.Map.of()));
        }

        @Override
        public <T> DataResult<Pair<class_3111, T>> decode(DynamicOps<T> ops, T input) {
            return DataResult.success(Pair.of(INSTANCE, input));
        }
    };

    private class_3111() {
    }
}
