// Stand-in for Minecraft's ScheduledTickAccess: plain, the level as passed to shape updates (nothing is scheduled).
package net.minecraft.world.level;

public interface ScheduledTickAccess {
}
