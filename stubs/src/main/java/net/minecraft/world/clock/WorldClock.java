// Stand-in for Minecraft's WorldClock: a data-registry entry naming a clock (its time is kept by ServerClockManager).
package net.minecraft.world.clock;

public final class WorldClock {
}
