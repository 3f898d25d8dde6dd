// Replacement for DataFixerUpper's RecordCodecBuilder: does the real work (a record is a JSON object of fields).
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return ((RecordCodecBuilder<O, O>) builder.apply(new Instance<>())).codec;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <F extends K1, R> App<F, R> combine(List<? extends App<F, ?>> fields, Function<Object[], R> constructor) {
        List<RecordCodecBuilder<Object, Object>> fs = (List) fields;
        return (App) new RecordCodecBuilder<R, R>(Function.identity(), new MapCodec<>() {
            public DataResult<R> decode(JsonObject in) {
                Object[] values = new Object[fs.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<Object> r = fs.get(i).codec.decode(in);
                    // The first failing field ends decoding with its error alone; DataFixerUpper's
                    // builder decodes every field and joins their errors.
                    if (r.isError()) return r.map(x -> null);
                    values[i] = r.getOrThrow();
                }
                return DataResult.success(constructor.apply(values));
            }

            public DataResult<JsonObject> encode(R value, JsonObject out) {
                for (RecordCodecBuilder<Object, Object> f : fs) {
                    DataResult<JsonObject> r = f.codec.encode(f.getter.apply(value), out);
                    if (r.isError()) return r;
                }
                return DataResult.success(out);
            }
        });
    }

    public static final class Mu<O> implements K1 {
    }

    /**
     * Only groups of one to four fields exist here; DataFixerUpper's Instance takes up to sixteen
     * and also offers point, map and ap.
     */
    public static final class Instance<O> {
        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) { return new Products.P1<>(t1); }

        public <T1, T2> Products.P2<Mu<O>, T1, T2> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2) { return new Products.P2<>(t1, t2); }

        public <T1, T2, T3> Products.P3<Mu<O>, T1, T2, T3> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4> Products.P4<Mu<O>, T1, T2, T3, T4> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2,
                                                                          App<Mu<O>, T3> t3, App<Mu<O>, T4> t4) {
            return new Products.P4<>(t1, t2, t3, t4);
        }
    }
}
