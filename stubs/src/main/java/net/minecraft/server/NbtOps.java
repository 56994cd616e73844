// Stand-in for Minecraft 1.21.1: NbtOps, DynamicOps over NBT (compounds, lists, boxed primitives), and conversion between formats.
package net.minecraft.server;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

public final class NbtOps implements DynamicOps<Object> {
    public static final NbtOps INSTANCE = new NbtOps();
    private static final Object END = new Object();

    public static final Codec<class_2487> COMPOUND_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(class_2487 input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(convert(INSTANCE, ops, input));
        }

        @Override
        public <T> DataResult<Pair<class_2487, T>> decode(DynamicOps<T> ops, T input) {
            return convert(ops, INSTANCE, input) instanceof class_2487 c ? DataResult.success(Pair.of(c, input))
                    : DataResult.error(() -> "Not a compound tag: " + input);
        }
    };

    private NbtOps() {
    }

    /** Rewrites a value of one format into another: maps, lists, numbers (booleans as bytes) and strings. */
    public static <A, B> B convert(DynamicOps<A> from, DynamicOps<B> to, A value) {
        var map = from.getMapValues(value);
        if (map.isSuccess()) return to.createMap(map.getOrThrow().map(p -> Pair.of(convert(from, to, p.getFirst()), convert(from, to, p.getSecond()))));
        var list = from.getStream(value);
        if (list.isSuccess()) return to.createList(list.getOrThrow().map(v -> convert(from, to, v)));
        var number = from.getNumberValue(value);
        if (number.isSuccess()) return to.createNumeric(number.getOrThrow());
        var string = from.getStringValue(value);
        return string.isSuccess() ? to.createString(string.getOrThrow()) : to.empty();
    }

    @Override
    public Object empty() {
        return END;
    }

    @Override
    public Object createNumeric(Number value) {
        if (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long
                || value instanceof Float || value instanceof Double) return value;
        String text = value.toString();
        if (text.matches("-?\\d+")) {
            long l = Long.parseLong(text);
            return l == (int) l ? (Object) (int) l : (Object) l;
        }
        return value.doubleValue();
    }

    @Override
    public Object createString(String value) {
        return value;
    }

    @Override
    public Object createList(Stream<Object> input) {
        class_2499 list = new class_2499();
        input.forEach(list::add);
        return list;
    }

    @Override
    public Object createMap(Stream<Pair<Object, Object>> map) {
        class_2487 compound = new class_2487();
        map.forEach(p -> compound.putValue(String.valueOf(p.getFirst()), p.getSecond()));
        return compound;
    }

    @Override
    public DataResult<Number> getNumberValue(Object input) {
        if (input instanceof Number n) return DataResult.success(n);
        if (input instanceof Boolean b) return DataResult.success(b ? 1 : 0);
        return DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Object input) {
        return input instanceof String s ? DataResult.success(s) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<Object>> getStream(Object input) {
        return input instanceof class_2499 list ? DataResult.success(list.stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Stream<Pair<Object, Object>>> getMapValues(Object input) {
        return input instanceof class_2487 c ? DataResult.success(c.getKeys().stream().map(k -> Pair.of((Object) k, c.get(k))))
                : DataResult.error(() -> "Not a compound: " + input);
    }
}
