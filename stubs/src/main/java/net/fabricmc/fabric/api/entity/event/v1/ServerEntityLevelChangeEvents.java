// Stand-in for Fabric API's ServerEntityLevelChangeEvents: plain listener list the host fires when a player changes level.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class ServerEntityLevelChangeEvents {
    private ServerEntityLevelChangeEvents() {
    }

    public static final Event<AfterPlayerChange> AFTER_PLAYER_CHANGE_LEVEL = new Event<>(ls -> (player, origin, destination) ->
            ls.forEach(l -> l.afterChangeLevel(player, origin, destination)));

    public interface AfterPlayerChange {
        void afterChangeLevel(ServerPlayer player, ServerLevel origin, ServerLevel destination);
    }
}
