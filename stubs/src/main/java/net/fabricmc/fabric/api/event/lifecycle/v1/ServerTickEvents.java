// Stand-in for Fabric API's ServerTickEvents: plain listener list the host fires at the end of each level tick.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;

public final class ServerTickEvents {
    private ServerTickEvents() {
    }

    public static final Event<EndLevelTick> END_LEVEL_TICK = new Event<>(ls -> level -> ls.forEach(l -> l.onEndTick(level)));

    public interface EndLevelTick {
        void onEndTick(ServerLevel level);
    }
}
