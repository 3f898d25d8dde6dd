// Stand-in for Minecraft's PatchedDataComponentMap: an item stack's components, a prototype plus its own changes.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import org.jspecify.annotations.Nullable;

public class PatchedDataComponentMap implements DataComponentMap {
    private final DataComponentMap prototype;
    private final Map<DataComponentType<?>, Optional<Object>> patch = new HashMap<>();

    public PatchedDataComponentMap(DataComponentMap prototype) { this.prototype = prototype; }

    @SuppressWarnings("unchecked")
    @Override public <T> @Nullable T get(DataComponentType<? extends T> type) {
        Optional<Object> p = patch.get(type);
        return p != null ? (T) p.orElse(null) : prototype.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
        T old = get(type);
        if (value == null) return remove(type);
        if (value.equals(prototype.get(type))) patch.remove(type); else patch.put(type, Optional.of(value));
        return old;
    }

    public <T> @Nullable T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (prototype.get(type) != null) patch.put(type, Optional.empty()); else patch.remove(type);
        return old;
    }

    // The types this stack changed from its prototype (set or removed).
    public Set<DataComponentType<?>> patchedTypes() { return patch.keySet(); }

    @Override public Set<DataComponentType<?>> keySet() {
        Set<DataComponentType<?>> keys = new LinkedHashSet<>(prototype.keySet());
        patch.forEach((t, v) -> { if (v.isPresent()) keys.add(t); else keys.remove(t); });
        return keys;
    }

    public PatchedDataComponentMap copy() {
        PatchedDataComponentMap c = new PatchedDataComponentMap(prototype);
        c.patch.putAll(patch);
        return c;
    }

    /**
     * With prototypes from DataComponentMap.Builder, which compare by identity here, only maps
     * sharing one prototype object can be equal.
     */
    @Override public boolean equals(Object o) { return o instanceof PatchedDataComponentMap m && prototype.equals(m.prototype) && patch.equals(m.patch); }

    @Override public int hashCode() { return prototype.hashCode() * 31 + patch.hashCode(); }
}
