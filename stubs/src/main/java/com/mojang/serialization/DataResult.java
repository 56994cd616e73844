// Stand-in for DataFixerUpper: the outcome of an encode or decode, a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
    static <R> DataResult<R> success(R result) {
        return new Success<>(result);
    }

    static <R> Error<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    Optional<R> result();

    /** The value, or else reports the message and returns the partial value if any. */
    Optional<R> resultOrPartial(Consumer<String> onError);

    R getOrThrow();

    <R2> DataResult<R2> map(Function<? super R, ? extends R2> function);

    <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function);

    DataResult<R> mapError(UnaryOperator<String> function);

    default boolean isSuccess() {
        return this instanceof Success;
    }

    record Success<R>(R value) implements DataResult<R> {
        public Optional<R> result() {
            return Optional.of(value);
        }

        public Optional<R> resultOrPartial(Consumer<String> onError) {
            return result();
        }

        public R getOrThrow() {
            return value;
        }

        public <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
            return new Success<>(function.apply(value));
        }

        public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
            return function.apply(value);
        }

        public DataResult<R> mapError(UnaryOperator<String> function) {
            return this;
        }
    }

    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() {
            return messageSupplier.get();
        }

        public Optional<R> result() {
            return Optional.empty();
        }

        /**
         * An Error in this stub never holds a partial value, so this always reports and returns
         * empty. DataFixerUpper's errors can carry a partial result and return it here.
         */
        public Optional<R> resultOrPartial(Consumer<String> onError) {
            onError.accept(message());
            return Optional.empty();
        }

        public R getOrThrow() {
            throw new IllegalStateException(message());
        }

        public <R2> Error<R2> map(Function<? super R, ? extends R2> function) {
            return new Error<>(messageSupplier);
        }

        public <R2> Error<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
            return new Error<>(messageSupplier);
        }

        public Error<R> mapError(UnaryOperator<String> function) {
            return new Error<>(() -> function.apply(message()));
        }

        @Override
        public String toString() {
            return "DataResult.Error['" + message() + "']";
        }
    }
}
