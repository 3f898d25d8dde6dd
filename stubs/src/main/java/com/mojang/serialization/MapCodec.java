// Replacement for DataFixerUpper's MapCodec (fields of a JSON object): does the real work.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract DataResult<A> decode(JsonObject input);

    public abstract DataResult<JsonObject> encode(A value, JsonObject out);

    public Codec<A> codec() {
        return Codec.of(v -> encode(v, new JsonObject()).map(o -> o),
                j -> j instanceof JsonObject o ? decode(o) : DataResult.error(() -> "Not a map: " + j));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(getter, this); }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public DataResult<S> decode(JsonObject in) { return self.decode(in).map(to); }

            public DataResult<JsonObject> encode(S value, JsonObject out) { return self.encode(from.apply(value), out); }
        };
    }
}
