// Stand-in for Minecraft's MoonPhase: plain, one phase per day in an eight-day cycle.
package net.minecraft.world.level;

public enum MoonPhase {
    FULL_MOON, WANING_GIBBOUS, THIRD_QUARTER, WANING_CRESCENT, NEW_MOON, WAXING_CRESCENT, FIRST_QUARTER, WAXING_GIBBOUS;

    public static MoonPhase ofDayTime(long dayTime) { return values()[(int) Math.floorMod(dayTime / 24000L, 8L)]; }
}
