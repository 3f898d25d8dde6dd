// Stand-in for Minecraft's EntityReference: a UUID that resolves to a loaded entity.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public final class EntityReference<T extends Entity> {
    private final UUID uuid;
    private @Nullable T entity;

    private EntityReference(UUID uuid, @Nullable T entity) { this.uuid = uuid; this.entity = entity; }

    public static <T extends Entity> EntityReference<T> of(T entity) { return new EntityReference<>(entity.getUUID(), entity); }
    public static <T extends Entity> EntityReference<T> of(UUID uuid) { return new EntityReference<>(uuid, null); }

    public UUID getUUID() { return uuid; }

    public boolean matches(Entity e) { return uuid.equals(e.getUUID()); }

    public @Nullable T getEntity(Level level, Class<? extends T> type) {
        if (entity != null && !entity.isRemoved()) return entity;
        Entity e = level.getEntity(uuid);
        return type.isInstance(e) ? type.cast(e) : null;
    }
}
