// Stand-in for Minecraft's ByIdMap: id -> value lookups for enums.
package net.minecraft.util;

import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public final class ByIdMap {
    private ByIdMap() {
    }

    public static <T> IntFunction<T> continuous(ToIntFunction<T> idGetter, T[] values, OutOfBoundsStrategy strategy) {
        Object[] byId = new Object[values.length];
        // Duplicate ids overwrite and gaps give null here; Minecraft throws on both.
        for (T v : values) byId[idGetter.applyAsInt(v)] = v;
        return id -> {
            int i = id >= 0 && id < byId.length ? id : switch (strategy) {
                case ZERO -> 0;
                case WRAP -> Math.floorMod(id, byId.length);
                case CLAMP -> id < 0 ? 0 : byId.length - 1;
            };
            @SuppressWarnings("unchecked") T t = (T) byId[i];
            return t;
        };
    }

    public enum OutOfBoundsStrategy { ZERO, WRAP, CLAMP }
}
