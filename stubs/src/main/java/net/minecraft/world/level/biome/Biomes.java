// Stand-in for Minecraft's Biomes: plain, the vanilla biome keys the mod names, bound to plain climate values.
package net.minecraft.world.level.biome;

import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Biomes {
    private static final Map<ResourceKey<Biome>, String[]> DEFAULTS = new LinkedHashMap<>();
    public static final ResourceKey<Biome> PLAINS = k("plains 0.8 0.4"), SUNFLOWER_PLAINS = k("sunflower_plains 0.8 0.4"),
            SNOWY_PLAINS = k("snowy_plains 0 0.5"), ICE_SPIKES = k("ice_spikes 0 0.5"), DESERT = k("desert 2 0 dry"),
            BADLANDS = k("badlands 2 0 dry"), SAVANNA = k("savanna 2 0 dry"), SAVANNA_PLATEAU = k("savanna_plateau 2 0 dry"), FOREST = k("forest 0.7 0.8"), FLOWER_FOREST = k("flower_forest 0.7 0.8"),
            BIRCH_FOREST = k("birch_forest 0.6 0.6"), OLD_GROWTH_BIRCH_FOREST = k("old_growth_birch_forest 0.6 0.6"),
            DARK_FOREST = k("dark_forest 0.7 0.8"), PALE_GARDEN = k("pale_garden 0.7 0.8"), TAIGA = k("taiga 0.25 0.8"),
            SNOWY_TAIGA = k("snowy_taiga -0.5 0.4"), OLD_GROWTH_PINE_TAIGA = k("old_growth_pine_taiga 0.3 0.8"),
            OLD_GROWTH_SPRUCE_TAIGA = k("old_growth_spruce_taiga 0.25 0.8"), SWAMP = k("swamp 0.8 0.9"),
            MANGROVE_SWAMP = k("mangrove_swamp 0.8 0.9"), MEADOW = k("meadow 0.5 0.8"), CHERRY_GROVE = k("cherry_grove 0.5 0.8"),
            GROVE = k("grove -0.2 0.8"), SNOWY_SLOPES = k("snowy_slopes -0.3 0.9"), FROZEN_PEAKS = k("frozen_peaks -0.7 0.9"),
            JAGGED_PEAKS = k("jagged_peaks -0.7 0.9"), STONY_PEAKS = k("stony_peaks 1 0.3"),
            WINDSWEPT_HILLS = k("windswept_hills 0.2 0.3"), WINDSWEPT_GRAVELLY_HILLS = k("windswept_gravelly_hills 0.2 0.3"),
            WINDSWEPT_FOREST = k("windswept_forest 0.2 0.3"), SPARSE_JUNGLE = k("sparse_jungle 0.95 0.8"),
            FROZEN_RIVER = k("frozen_river 0 0.5"), SNOWY_BEACH = k("snowy_beach 0.05 0.3"),
            MUSHROOM_FIELDS = k("mushroom_fields 0.9 1"), DRIPSTONE_CAVES = k("dripstone_caves 0.8 0.4"),
            LUSH_CAVES = k("lush_caves 0.5 0.5"), DEEP_DARK = k("deep_dark 0.8 0.4"),
            NETHER_WASTES = k("nether_wastes 2 0 dry"), BASALT_DELTAS = k("basalt_deltas 2 0 dry"),
            CRIMSON_FOREST = k("crimson_forest 2 0 dry"), SOUL_SAND_VALLEY = k("soul_sand_valley 2 0 dry"),
            THE_END = k("the_end 0.5 0.5 dry");

    private Biomes() {}

    private static ResourceKey<Biome> k(String spec) {
        String[] p = spec.split(" ");
        ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(p[0]));
        DEFAULTS.put(key, p);
        return key;
    }

    /**
     * The game's Biomes holds keys only, while this bootstrap also registers one Biome per key,
     * read from its spec as name, temperature, downfall and an optional fourth word that turns
     * precipitation off. For example, "desert 2 0 dry" gives temperature 2, downfall 0 and no
     * precipitation.
     */
    public static void bootstrap() {
        Registry<Biome> registry = RegistryAccess.INSTANCE.lookupOrThrow(Registries.BIOME);
        DEFAULTS.forEach((key, p) -> registry.add(key, new Biome(p.length < 4, Float.parseFloat(p[1]), Float.parseFloat(p[2])), true));
    }
}
