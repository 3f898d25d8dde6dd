// Stand-in for Fabric API's EntitySleepEvents: plain listener lists the host fires when a player tries to sleep.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.util.EventResult;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import org.jspecify.annotations.Nullable;

public final class EntitySleepEvents {
    private EntitySleepEvents() {
    }

    public static final Event<AllowSleeping> ALLOW_SLEEPING = new Event<>(ls -> (player, pos) -> {
        for (AllowSleeping l : ls) {
            Player.BedSleepingProblem problem = l.allowSleep(player, pos);
            if (problem != null) return problem;
        }
        return null;
    });
    public static final Event<AllowNearbyMonsters> ALLOW_NEARBY_MONSTERS = new Event<>(ls -> (player, pos, vanilla) -> {
        for (AllowNearbyMonsters l : ls) {
            EventResult result = l.allowNearbyMonsters(player, pos, vanilla);
            if (result != EventResult.PASS) return result;
        }
        return EventResult.PASS;
    });

    public interface AllowSleeping {
        Player.@Nullable BedSleepingProblem allowSleep(Player player, BlockPos sleepingPos);
    }

    public interface AllowNearbyMonsters {
        EventResult allowNearbyMonsters(Player player, BlockPos sleepingPos, boolean vanillaResult);
    }
}
