// Stand-in for Minecraft 1.21.1: Feature.
package net.minecraft;

import com.mojang.serialization.Codec;

public abstract class class_3031<FC extends class_3037> {
    private final Codec<FC> codec;

    public class_3031(Codec<FC> codec) {
        this.codec = codec;
    }

    /**
     * Gives the config codec itself; the game's gives a codec of the configured feature.
     */
    public Codec<FC> getCodec() {
        return codec;
    }

    public abstract boolean method_13151(class_5821<FC> context);

    protected void method_13153(class_1945 world, class_2338 pos, class_2680 state) {
        world.setBlockState(pos, state);
    }
}
