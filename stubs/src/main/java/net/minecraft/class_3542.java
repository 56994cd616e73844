// Stand-in for Minecraft 1.21.1: StringIdentifiable and its enum codec (by name).
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.function.Supplier;

public interface class_3542 {
    String method_15434();

    /**
     * This codec uses names only; the game's codec also uses ordinals in compressed formats.
     */
    static <E extends Enum<E> & class_3542> Codec<E> method_28140(Supplier<E[]> values) {
        E[] all = values.get();
        return Codec.STRING.comapFlatMap(name -> {
            for (E e : all) if (e.method_15434().equals(name)) return DataResult.success(e);
            return DataResult.error(() -> "Unknown element name:" + name);
        }, class_3542::method_15434);
    }
}
