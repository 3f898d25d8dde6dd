// Stand-in for Fabric API's ServerPlayerEvents: plain listener lists the host fires on join, leave and respawn.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayerEvents {
    private ServerPlayerEvents() {
    }

    public static final Event<Join> JOIN = new Event<>(ls -> player -> ls.forEach(l -> l.onJoin(player)));
    public static final Event<Leave> LEAVE = new Event<>(ls -> player -> ls.forEach(l -> l.onLeave(player)));
    public static final Event<AfterRespawn> AFTER_RESPAWN = new Event<>(ls -> (oldPlayer, newPlayer, alive) ->
            ls.forEach(l -> l.afterRespawn(oldPlayer, newPlayer, alive)));

    public interface Join {
        void onJoin(ServerPlayer player);
    }

    public interface Leave {
        void onLeave(ServerPlayer player);
    }

    public interface AfterRespawn {
        void afterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive);
    }
}
