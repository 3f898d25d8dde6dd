// Stand-in for Minecraft's DataComponentMap: a read view of item data components by type.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.jspecify.annotations.Nullable;

public interface DataComponentMap {
    DataComponentMap EMPTY = builder().build();

    <T> @Nullable T get(DataComponentType<? extends T> type);

    Set<DataComponentType<?>> keySet();

    default boolean has(DataComponentType<?> type) { return get(type) != null; }

    default <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    static Builder builder() { return new Builder(); }

    class Builder {
        private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, @Nullable T value) {
            if (value == null) values.remove(type); else values.put(type, value);
            return this;
        }

        public Builder addAll(DataComponentMap map) {
            for (DataComponentType<?> t : map.keySet()) values.put(t, map.get(t));
            return this;
        }

        public DataComponentMap build() {
            Map<DataComponentType<?>, Object> copy = Map.copyOf(values);
            // The built map keeps identity equals and hashCode, so equal entries don't make equal
            // maps, unlike the game's built maps.
            return new DataComponentMap() {
                @SuppressWarnings("unchecked")
                @Override public <T> @Nullable T get(DataComponentType<? extends T> type) { return (T) copy.get(type); }

                @Override public Set<DataComponentType<?>> keySet() { return copy.keySet(); }
            };
        }
    }
}
