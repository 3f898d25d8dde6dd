// Stand-in for Fabric API's ServerEntityEvents: plain listener lists the host fires when entities join or leave a level.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import org.jspecify.annotations.Nullable;

public final class ServerEntityEvents {
    private ServerEntityEvents() {
    }

    public static final Event<AllowLoad> ALLOW_LOAD = new Event<>(ls -> (entity, level, reason, fromDisk) -> {
        for (AllowLoad l : ls) if (!l.allowLoad(entity, level, reason, fromDisk)) return false;
        return true;
    });
    public static final Event<Load> ENTITY_LOAD = new Event<>(ls -> (entity, level) -> ls.forEach(l -> l.onLoad(entity, level)));
    public static final Event<Unload> ENTITY_UNLOAD = new Event<>(ls -> (entity, level) -> ls.forEach(l -> l.onUnload(entity, level)));

    public interface AllowLoad {
        boolean allowLoad(Entity entity, ServerLevel level, @Nullable EntitySpawnReason reason, boolean loadedFromDisk);
    }

    public interface Load {
        void onLoad(Entity entity, ServerLevel level);
    }

    public interface Unload {
        void onUnload(Entity entity, ServerLevel level);
    }
}
