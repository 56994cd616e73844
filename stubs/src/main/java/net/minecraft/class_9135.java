// Stand-in for Minecraft 1.21.1: PacketCodecs.
package net.minecraft;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.List;

public final class class_9135 {
    public static final class_9139<class_2540, Boolean> field_48547 = class_9139.of(class_2540::writeBoolean, class_2540::readBoolean);
    public static final class_9139<class_2540, Byte> BYTE = class_9139.of((buf, v) -> buf.writeByte(v), class_2540::readByte);
    public static final class_9139<class_2540, Integer> field_49675 = class_9139.of(class_2540::writeInt, class_2540::readInt);
    public static final class_9139<class_2540, Float> FLOAT = class_9139.of(class_2540::writeFloat, class_2540::readFloat);
    public static final class_9139<class_2540, Double> field_48553 = class_9139.of(class_2540::writeDouble, class_2540::readDouble);
    public static final class_9139<class_2540, String> field_48554 = class_9139.of(class_2540::writeString, class_2540::readString);

    private class_9135() {
    }

    /**
     * The size goes out as a four-byte int, where the game writes a VarInt.
     */
    public static <B extends class_2540, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return codec -> class_9139.of((buf, list) -> {
            buf.writeInt(list.size());
            for (V v : list) codec.encode(buf, v);
        }, buf -> {
            int n = buf.readInt();
            List<V> out = new ArrayList<>(n);
            for (int i = 0; i < n; i++) out.add(codec.decode(buf));
            return out;
        });
    }

    /** Carries the value as its encoded JSON text. */
    public static <T> class_9139<class_2540, T> method_56368(Codec<T> codec) {
        // The game carries such values as NBT, not as JSON text.
        return class_9139.of((buf, v) -> buf.writeString(codec.encodeStart(JsonOps.INSTANCE, v).getOrThrow().toString()),
                buf -> codec.parse(JsonOps.INSTANCE, JsonParser.parseString(buf.readString())).getOrThrow());
    }
}
