// Stand-in for Minecraft's Climate: plain, parameter ranges and points as the overworld biome list uses them.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {}

    public static long quantizeCoord(float coord) { return (long) (coord * 10000.0F); }

    /**
     * There is no min > max check here, unlike Minecraft, which throws.
     */
    public static Parameter parameter(float min, float max) { return new Parameter(quantizeCoord(min), quantizeCoord(max)); }

    public record Parameter(long min, long max) {
        public static Parameter point(float v) { return parameter(v, v); }
    }

    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion,
                                 Parameter depth, Parameter weirdness, long offset) {
    }
}
