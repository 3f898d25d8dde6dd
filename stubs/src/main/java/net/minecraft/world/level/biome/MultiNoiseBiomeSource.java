// Stand-in for Minecraft's MultiNoiseBiomeSource: plain, the overworld's surface biome per column from the OverworldBiomeBuilder's list and smooth climate waves of x and z.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;

public final class MultiNoiseBiomeSource {
    private static List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> overworld;

    private MultiNoiseBiomeSource() {}

    /** The overworld's list, built once as the game builds it. */
    public static List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> overworldList() {
        if (overworld == null) {
            List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> list = new ArrayList<>();
            new OverworldBiomeBuilder().addBiomes(list::add);
            overworld = List.copyOf(list);
        }
        return overworld;
    }

    public static boolean isOverworldBiome(ResourceKey<Biome> biome) {
        return overworldList().stream().anyMatch(e -> e.getSecond() == biome);
    }

    /** The surface biome of a column: the list's point nearest to the column's climate (depth 0), the first one on a tie. */
    public static ResourceKey<Biome> overworldBiome(int x, int z) {
        // These are fixed sine waves, not seeded noise as in Minecraft, so every seed gives the
        // same layout.
        long[] climate = {wave(x, z, 900, 0.4), wave(x, z, 700, 1.9), wave(x, z, 1300, 3.1), wave(x, z, 500, 4.6), 0, wave(x, z, 350, 5.7)};
        ResourceKey<Biome> best = null;
        long bestFit = Long.MAX_VALUE;
        for (Pair<Climate.ParameterPoint, ResourceKey<Biome>> e : overworldList()) {
            Climate.ParameterPoint p = e.getFirst();
            if (p.depth().min() > 0 || p.depth().max() < 0) continue;
            // Offset is ignored here; Minecraft's fitness adds its square.
            Climate.Parameter[] axes = {p.temperature(), p.humidity(), p.continentalness(), p.erosion(), p.depth(), p.weirdness()};
            long fit = 0;
            for (int i = 0; i < axes.length; i++) {
                long d = Math.max(0, Math.max(axes[i].min() - climate[i], climate[i] - axes[i].max()));
                fit += d * d;
            }
            if (fit < bestFit) { bestFit = fit; best = e.getSecond(); }
        }
        return best;
    }

    // Two crossing sine waves, fixed in scale and phase: a value in [-1, 1] that changes slowly across the blocks.
    private static long wave(int x, int z, double scale, double phase) {
        double v = 0.5 * Math.sin((0.8 * x + 0.6 * z) / scale + phase) + 0.5 * Math.sin((0.8 * z - 0.6 * x) / (scale * 0.7) + 2 * phase);
        return Climate.quantizeCoord((float) v);
    }
}
