// Replacement for DataFixerUpper's Products (groups of record fields): does the real work.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class Products {
    private Products() {
    }

    public record P1<F extends K1, T1>(App<F, T1> t1) {
        public <T2> P2<F, T1, T2> and(App<F, T2> t2) { return new P2<>(t1, t2); }

        /**
         * Here and in each apply below, instance is ignored; DataFixerUpper combines the fields
         * through that Applicative.
         */
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function<T1, R> f) {
            return RecordCodecBuilder.combine(List.of(t1), a -> f.apply((T1) a[0]));
        }
    }

    public record P2<F extends K1, T1, T2>(App<F, T1> t1, App<F, T2> t2) {
        public <T3> P3<F, T1, T2, T3> and(App<F, T3> t3) { return new P3<>(t1, t2, t3); }

        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, BiFunction<T1, T2, R> f) {
            return RecordCodecBuilder.combine(List.of(t1, t2), a -> f.apply((T1) a[0], (T2) a[1]));
        }
    }

    public record P3<F extends K1, T1, T2, T3>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) {
        public <T4> P4<F, T1, T2, T3, T4> and(App<F, T4> t4) { return new P4<>(t1, t2, t3, t4); }

        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function3<T1, T2, T3, R> f) {
            return RecordCodecBuilder.combine(List.of(t1, t2, t3), a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2]));
        }
    }

    /**
     * P4 has no and method, so groups stop at four fields, while DataFixerUpper's products go on
     * to P16.
     */
    public record P4<F extends K1, T1, T2, T3, T4>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) {
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function4<T1, T2, T3, T4, R> f) {
            return RecordCodecBuilder.combine(List.of(t1, t2, t3, t4), a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]));
        }
    }
}
