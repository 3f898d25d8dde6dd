// Stand-in for Minecraft's SynchedEntityData: a plain map of synched values per entity (dirty flag kept for mirroring).
package net.minecraft.network.syncher;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Map<EntityDataAccessor<?>, Object> values;
    private boolean dirty;

    private SynchedEntityData(Map<EntityDataAccessor<?>, Object> values) { this.values = values; }

    /**
     * The owner is ignored, and ids come from one counter shared by all classes, whereas the game
     * numbers ids per class hierarchy.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        return serializer.createAccessor(NEXT_ID.getAndIncrement());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor)) throw new IllegalArgumentException("Data value id not defined: " + accessor.id());
        return (T) values.get(accessor);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!values.containsKey(accessor)) throw new IllegalArgumentException("Data value id not defined: " + accessor.id());
        // No change callback reaches the holder, since the Builder ignores it, whereas the game
        // notifies the entity of each changed value.
        if (!Objects.equals(values.put(accessor, value), value)) dirty = true;
    }

    public boolean isDirty() { return dirty; }

    public static class Builder {
        private final Map<EntityDataAccessor<?>, Object> values = new LinkedHashMap<>();

        public Builder(Object holder) {
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor)) throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            values.put(accessor, value);
            return this;
        }

        public SynchedEntityData build() { return new SynchedEntityData(values); }
    }
}
