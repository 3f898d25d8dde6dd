// Stand-in for Minecraft's ServerClockManager: the server's world clock times (ticked by the server, 24000 a day).
package net.minecraft.world.clock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class ServerClockManager {
    private final Map<Identifier, Long> ticks = new ConcurrentHashMap<>();

    private static Identifier id(Holder<WorldClock> clock) { return clock.unwrapKey().orElse(WorldClocks.OVERWORLD).identifier(); }

    public void addTicks(Holder<WorldClock> clock, int amount) { ticks.merge(id(clock), (long) amount, Long::sum); }

    // The overworld clock by key, for the host (no holder needed).
    public long overworldTicks() { return ticks.getOrDefault(WorldClocks.OVERWORLD.identifier(), 0L); }

    public void setOverworldTicks(long time) { ticks.put(WorldClocks.OVERWORLD.identifier(), time); }

    // One server tick advances every clock by one.
    public void tick() {
        ticks.putIfAbsent(WorldClocks.OVERWORLD.identifier(), 0L);
        ticks.replaceAll((k, v) -> v + 1);
    }
}
