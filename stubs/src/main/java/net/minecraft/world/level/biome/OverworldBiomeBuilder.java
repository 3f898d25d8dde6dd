// Stand-in for Minecraft's OverworldBiomeBuilder: plain, one climate point per vanilla overworld biome the host knows (plain values).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceKey;

public final class OverworldBiomeBuilder {
    /**
     * Unlike the game's builder, which adds many points per biome across continentalness, erosion
     * and weirdness slices and at depths 0 and 1, each surface biome here gets one box, with
     * continentalness left full and depth fixed at 0.
     */
    private static final Climate.Parameter FULL = Climate.parameter(-1, 1), SURFACE = Climate.Parameter.point(0);
    // Erosion: peaks, hills, middle and flat land; weirdness: the usual biome or its variant.
    private static final Climate.Parameter PEAKS = Climate.parameter(-1, -0.75F), HILLS = Climate.parameter(-1, -0.4F),
            MIDDLE = Climate.parameter(-0.4F, 0.4F), FLAT = Climate.parameter(0.4F, 1),
            USUAL = Climate.parameter(-1, 0.5F), VARIANT = Climate.parameter(0.5F, 1);

    // Where points overlap, the one listed first wins (MultiNoiseBiomeSource).
    public void addBiomes(Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> out) {
        out.accept(Pair.of(new Climate.ParameterPoint(FULL, FULL, Climate.parameter(-1, -0.9F), FULL, SURFACE, FULL, 0), Biomes.MUSHROOM_FIELDS));
        out.accept(Pair.of(new Climate.ParameterPoint(Climate.parameter(-1, -0.15F), FULL, Climate.parameter(-0.9F, -0.8F), FULL, SURFACE, FULL, 0), Biomes.SNOWY_BEACH));
        out.accept(Pair.of(new Climate.ParameterPoint(Climate.parameter(-1, -0.45F), FULL, FULL, FULL, SURFACE, Climate.parameter(-0.05F, 0.05F), 0), Biomes.FROZEN_RIVER));
        surface(out, Biomes.JAGGED_PEAKS, -1, -0.15F, -1, 1, PEAKS, USUAL);
        surface(out, Biomes.FROZEN_PEAKS, -1, -0.15F, -1, 1, PEAKS, VARIANT);
        surface(out, Biomes.STONY_PEAKS, -0.15F, 1, -1, 1, PEAKS, FULL);
        surface(out, Biomes.PLAINS, -0.15F, 0.55F, -1, -0.1F, MIDDLE, USUAL);
        surface(out, Biomes.SNOWY_PLAINS, -1, -0.45F, -1, -0.35F, MIDDLE, USUAL);
        surface(out, Biomes.DESERT, 0.55F, 1, -1, -0.1F, MIDDLE, FULL);
        surface(out, Biomes.BADLANDS, 0.55F, 1, -0.1F, 0.3F, MIDDLE, FULL);
        surface(out, Biomes.DARK_FOREST, -0.15F, 0.2F, 0.3F, 1, MIDDLE, USUAL);
        surface(out, Biomes.FOREST, -0.15F, 0.2F, -0.1F, 0.1F, MIDDLE, USUAL);
        surface(out, Biomes.MEADOW, -0.15F, 0.2F, -1, 0.1F, HILLS, USUAL);
        surface(out, Biomes.OLD_GROWTH_PINE_TAIGA, -0.45F, -0.15F, 0.1F, 0.3F, MIDDLE, FULL);
        surface(out, Biomes.OLD_GROWTH_SPRUCE_TAIGA, -0.45F, -0.15F, 0.3F, 1, MIDDLE, FULL);
        surface(out, Biomes.SWAMP, -0.45F, 0.55F, 0.1F, 1, FLAT, FULL);
        surface(out, Biomes.WINDSWEPT_HILLS, -1, -0.15F, -1, -0.1F, HILLS, USUAL);
        surface(out, Biomes.WINDSWEPT_GRAVELLY_HILLS, -1, -0.45F, -1, -0.35F, HILLS, VARIANT);
        surface(out, Biomes.WINDSWEPT_FOREST, -0.45F, -0.15F, -0.1F, 0.1F, HILLS, FULL);
        surface(out, Biomes.SUNFLOWER_PLAINS, -0.15F, 0.55F, -1, -0.1F, MIDDLE, VARIANT);
        surface(out, Biomes.ICE_SPIKES, -1, -0.45F, -1, -0.35F, MIDDLE, VARIANT);
        surface(out, Biomes.SNOWY_TAIGA, -1, -0.45F, -0.35F, 1, MIDDLE, FULL);
        surface(out, Biomes.TAIGA, -0.45F, -0.15F, -1, 0.1F, MIDDLE, FULL);
        surface(out, Biomes.FLOWER_FOREST, -0.15F, 0.2F, -0.1F, 0.1F, MIDDLE, VARIANT);
        surface(out, Biomes.BIRCH_FOREST, -0.15F, 0.2F, 0.1F, 0.3F, MIDDLE, USUAL);
        surface(out, Biomes.OLD_GROWTH_BIRCH_FOREST, -0.15F, 0.2F, 0.1F, 0.3F, MIDDLE, VARIANT);
        surface(out, Biomes.PALE_GARDEN, -0.15F, 0.2F, 0.3F, 1, MIDDLE, VARIANT);
        surface(out, Biomes.SPARSE_JUNGLE, 0.2F, 0.55F, -0.1F, 1, MIDDLE, FULL);
        surface(out, Biomes.SAVANNA, 0.2F, 1, -1, 0.1F, FLAT, FULL);
        surface(out, Biomes.SAVANNA_PLATEAU, 0.2F, 1, -1, 0.1F, HILLS, FULL);
        surface(out, Biomes.MANGROVE_SWAMP, 0.55F, 1, 0.1F, 1, FLAT, FULL);
        surface(out, Biomes.CHERRY_GROVE, -0.15F, 0.2F, -1, 0.1F, HILLS, VARIANT);
        surface(out, Biomes.GROVE, -1, -0.15F, -0.1F, 1, HILLS, USUAL);
        surface(out, Biomes.SNOWY_SLOPES, -1, -0.15F, -0.1F, 1, HILLS, VARIANT);
        out.accept(Pair.of(new Climate.ParameterPoint(FULL, FULL, Climate.parameter(0.8F, 1), FULL, Climate.parameter(0.2F, 0.9F), FULL, 0), Biomes.DRIPSTONE_CAVES));
        out.accept(Pair.of(new Climate.ParameterPoint(FULL, Climate.parameter(0.7F, 1), FULL, FULL, Climate.parameter(0.2F, 0.9F), FULL, 0), Biomes.LUSH_CAVES));
        out.accept(Pair.of(new Climate.ParameterPoint(FULL, FULL, FULL, HILLS, Climate.parameter(0.9F, 1), FULL, 0), Biomes.DEEP_DARK));
    }

    private static void surface(Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> out, ResourceKey<Biome> biome,
                                float tMin, float tMax, float hMin, float hMax, Climate.Parameter erosion, Climate.Parameter weirdness) {
        out.accept(Pair.of(new Climate.ParameterPoint(Climate.parameter(tMin, tMax), Climate.parameter(hMin, hMax), FULL, erosion, SURFACE, weirdness, 0), biome));
    }
}
