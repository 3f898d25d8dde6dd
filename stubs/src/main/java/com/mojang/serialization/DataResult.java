// Replacement for DataFixerUpper's DataResult: does the real work.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    /**
     * Calls the supplier at once; DataFixerUpper keeps it and calls it only when the message is
     * read.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }

    public boolean isSuccess() { return error == null; }

    public boolean isError() { return error != null; }

    public Optional<R> result() { return isSuccess() ? Optional.ofNullable(value) : Optional.empty(); }

    public Optional<Error<R>> error() { return isError() ? Optional.of(new Error<>(error)) : Optional.empty(); }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) { return isSuccess() ? success(f.apply(value)) : new DataResult<>(null, error); }

    @SuppressWarnings("unchecked")
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) { return isSuccess() ? f.apply(value) : (DataResult<T>) this; }

    public R getOrThrow() { return getOrThrow(IllegalStateException::new); }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (isError()) throw exception.apply(error);
        return value;
    }

    /**
     * Errors here keep no partial value, so this is empty on error; DataFixerUpper returns the
     * error's partial result, if any.
     */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (isError()) onError.accept(error);
        return result();
    }

    @Override
    public String toString() { return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error[" + error + "]"; }

    public record Error<R>(String message) {
    }
}
