// Replacement for DataFixerUpper's Codec (over Gson JSON trees): does the real work.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    DataResult<JsonElement> write(A value);

    DataResult<A> read(JsonElement input);

    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);
    Codec<Boolean> BOOL = of(b -> DataResult.success(new JsonPrimitive(b)), j -> j instanceof JsonPrimitive p
            && (p.isBoolean() || p.isNumber()) ? DataResult.success(p.isBoolean() ? p.getAsBoolean() : p.getAsNumber().doubleValue() != 0)
            : DataResult.error(() -> "Not a boolean: " + j));
    Codec<String> STRING = of(s -> DataResult.success(new JsonPrimitive(s)), j -> j instanceof JsonPrimitive p && p.isString()
            ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + j));

    static <A> Codec<A> of(Function<A, DataResult<JsonElement>> writer, Function<JsonElement, DataResult<A>> reader) {
        return new Codec<>() {
            public DataResult<JsonElement> write(A value) { return writer.apply(value); }

            public DataResult<A> read(JsonElement input) { return reader.apply(input); }
        };
    }

    private static <N extends Number> Codec<N> number(Function<Number, N> f) {
        return of(n -> DataResult.success(new JsonPrimitive(n)), j -> j instanceof JsonPrimitive p && p.isNumber()
                ? DataResult.success(f.apply(p.getAsNumber())) : DataResult.error(() -> "Not a number: " + j));
    }

    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]");
        return INT.flatXmap(check, check);
    }

    default JsonElement encodeJson(A value) { return write(value).getOrThrow(); }

    default A decodeJson(JsonElement input) { return read(input).getOrThrow(); }

    /**
     * Unlike DataFixerUpper, which encodes straight through the given ops, the value is first
     * written as a Gson tree and then converted with ops.fromJson; parse below likewise converts
     * the input to JSON first.
     */
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return write(value).map(ops::fromJson); }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return read(ops.toJson(input)); }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        return of(s -> from.apply(s).flatMap(this::write), j -> read(j).flatMap(a -> to.apply(a).map(x -> (S) x)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> write(from.apply(s)), j -> read(j).map(to));
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray out = new JsonArray();
            for (A a : list) {
                DataResult<JsonElement> r = write(a);
                if (r.isError()) return r;
                out.add(r.getOrThrow());
            }
            return DataResult.success(out);
        }, j -> {
            if (!(j instanceof JsonArray array)) return DataResult.error(() -> "Not a list: " + j);
            List<A> out = new ArrayList<>();
            for (JsonElement e : array) {
                DataResult<A> r = read(e);
                // The first element that fails ends the read with that error alone, while
                // DataFixerUpper's list codec goes on through the list and returns an error
                // carrying the partial list.
                if (r.isError()) return r.map(x -> null);
                out.add(r.getOrThrow());
            }
            return DataResult.success(List.copyOf(out));
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            public DataResult<A> decode(JsonObject in) {
                JsonElement j = in.get(name);
                return j == null ? DataResult.error(() -> "No key " + name + " in " + in) : read(j);
            }

            public DataResult<JsonObject> encode(A value, JsonObject out) { return write(value).map(j -> { out.add(name, j); return out; }); }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>() {
            public DataResult<Optional<A>> decode(JsonObject in) {
                JsonElement j = in.get(name);
                return j == null || j instanceof JsonNull ? DataResult.success(Optional.empty()) : read(j).map(Optional::of);
            }

            public DataResult<JsonObject> encode(Optional<A> value, JsonObject out) {
                return value.isEmpty() ? DataResult.success(out) : write(value.get()).map(j -> { out.add(name, j); return out; });
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }
}
