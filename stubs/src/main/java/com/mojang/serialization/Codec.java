// Stand-in for DataFixerUpper: a paired Encoder and Decoder, with the usual combinators.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
    PrimitiveCodec<Boolean> BOOL = primitive(DynamicOps::getBooleanValue, DynamicOps::createBoolean);
    PrimitiveCodec<Integer> INT = primitive((ops, in) -> ops.getNumberValue(in).map(Number::intValue), DynamicOps::createInt);
    PrimitiveCodec<Double> DOUBLE = primitive((ops, in) -> ops.getNumberValue(in).map(Number::doubleValue), DynamicOps::createDouble);
    PrimitiveCodec<String> STRING = primitive(DynamicOps::getStringValue, DynamicOps::createString);

    /** A primitive codec from its read and write on the format, whatever the format's type. */
    @SuppressWarnings("unchecked")
    private static <A> PrimitiveCodec<A> primitive(BiFunction<DynamicOps<Object>, Object, DataResult<A>> read,
            BiFunction<DynamicOps<Object>, A, Object> write) {
        return new PrimitiveCodec<>() {
            public <T> DataResult<A> read(DynamicOps<T> ops, T input) {
                return read.apply((DynamicOps<Object>) ops, input);
            }

            public <T> T write(DynamicOps<T> ops, A value) {
                return (T) write.apply((DynamicOps<Object>) ops, value);
            }
        };
    }

    /** A map with any keys; the key codec must encode to something the format accepts as a key. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                // The prefix argument is ignored and a fresh map is built, whereas DataFixerUpper
                // merges the encoded entries into a map prefix.
                return all(input.entrySet().stream(), e -> keyCodec.encodeStart(ops, e.getKey())
                        .flatMap(k -> valueCodec.encodeStart(ops, e.getValue()).map(v -> Pair.of(k, v))))
                        .map(entries -> ops.createMap(entries.stream()));
            }

            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(s -> all(s, e -> keyCodec.parse(ops, e.getFirst())
                        .flatMap(k -> valueCodec.parse(ops, e.getSecond()).map(v -> Pair.of(k, v)))))
                        .map(entries -> {
                            Map<K, V> map = new LinkedHashMap<>();
                            entries.forEach(e -> map.put(e.getFirst(), e.getSecond()));
                            return Pair.of(Collections.unmodifiableMap(map), input);
                        });
            }
        };
    }

    /** Applies the function to each item, stopping at the first error. */
    private static <I, R> DataResult<List<R>> all(Stream<I> items, Function<I, DataResult<R>> function) {
        List<R> out = new ArrayList<>();
        for (Iterator<I> it = items.iterator(); it.hasNext(); ) {
            DataResult<R> result = function.apply(it.next());
            // This stops at the first failing item and keeps no partial result. DataFixerUpper's
            // list and map codecs keep going, join the messages of all failing items, and keep the
            // items that succeeded as a partial result.
            if (result instanceof DataResult.Error<R> error) {
                return DataResult.error(error.messageSupplier());
            }
            out.add(result.getOrThrow());
        }
        return DataResult.success(out);
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                // The prefix argument is ignored and a fresh list is built, whereas DataFixerUpper
                // merges the elements into a list prefix.
                return all(input.stream(), a -> self.encodeStart(ops, a)).map(l -> ops.createList(l.stream()));
            }

            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(s -> all(s, t -> self.parse(ops, t)))
                        .map(l -> Pair.of(List.copyOf(l), ops.empty()));
            }
        };
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> self.encode(a, ops, prefix));
            }

            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input)
                        .flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.of(s, p.getSecond())));
            }
        };
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    /** A required field: missing is an error. */
    default MapCodec<A> fieldOf(String name) {
        return optionalFieldOf(name).flatXmap(
                o -> o.<DataResult<A>>map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "No key " + name)),
                a -> DataResult.success(Optional.of(a)));
    }

    /** Missing reads as empty; present but invalid is an error. Empty is not written. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                return value == null ? DataResult.success(Optional.empty())
                        : self.parse(ops, value).map(Optional::of).mapError(m -> name + ": " + m);
            }

            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops,
                    Map<String, T> prefix) {
                return input.isEmpty() ? DataResult.success(prefix) : self.encodeStart(ops, input.get()).map(v -> {
                    prefix.put(name, v);
                    return prefix;
                });
            }
        };
    }

    /** Missing reads as the default; present but invalid is an error. The default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }
}
