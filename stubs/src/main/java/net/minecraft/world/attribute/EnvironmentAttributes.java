// Stand-in for Minecraft's EnvironmentAttributes: the environment attributes the mod reads.
package net.minecraft.world.attribute;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.MoonPhase;

public final class EnvironmentAttributes {
    // The moon phase follows the day count on the overworld clock (eight phases, one per day).
    public static final EnvironmentAttribute<MoonPhase> MOON_PHASE = new EnvironmentAttribute<>("minecraft:visual/moon_phase", (level, pos) -> {
        long time = level instanceof ServerLevel sl ? sl.getServer().overworld().getOverworldClockTime() : level.getGameTime();
        MoonPhase[] phases = MoonPhase.values();
        return phases[(int) Math.floorMod(time / 24000L, (long) phases.length)];
    });

    private EnvironmentAttributes() {
    }
}
