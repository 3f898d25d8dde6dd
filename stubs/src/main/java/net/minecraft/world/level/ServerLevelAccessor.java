// Stand-in for Minecraft's ServerLevelAccessor: plain, gives the server level.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
    default void addFreshEntityWithPassengers(Entity entity) { getLevel().addFreshEntityWithPassengers(entity); }
}
