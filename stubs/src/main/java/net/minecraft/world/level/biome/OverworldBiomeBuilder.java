// Stand-in for Minecraft's OverworldBiomeBuilder: plain, one climate point per vanilla biome the mod carves variants from (plain values).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceKey;

public final class OverworldBiomeBuilder {
    private static final Climate.Parameter FULL = Climate.parameter(-1, 1), SURFACE = Climate.Parameter.point(0);

    public void addBiomes(Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> out) {
        surface(out, Biomes.PLAINS, -0.15F, 0.55F, -1, -0.1F);
        surface(out, Biomes.SNOWY_PLAINS, -1, -0.45F, -1, -0.35F);
        surface(out, Biomes.DESERT, 0.55F, 1, -1, -0.1F);
        surface(out, Biomes.BADLANDS, 0.55F, 1, -0.1F, 0.3F);
        surface(out, Biomes.DARK_FOREST, -0.15F, 0.2F, 0.3F, 1);
        surface(out, Biomes.FOREST, -0.15F, 0.2F, -0.1F, 0.1F);
        surface(out, Biomes.MEADOW, -0.15F, 0.2F, -1, 0.1F);
        surface(out, Biomes.OLD_GROWTH_PINE_TAIGA, -0.45F, -0.15F, 0.1F, 0.3F);
        surface(out, Biomes.OLD_GROWTH_SPRUCE_TAIGA, -0.45F, -0.15F, 0.3F, 1);
        surface(out, Biomes.SWAMP, -0.45F, 0.55F, 0.1F, 1);
        surface(out, Biomes.WINDSWEPT_HILLS, -1, -0.15F, -1, -0.1F);
        surface(out, Biomes.WINDSWEPT_GRAVELLY_HILLS, -1, -0.45F, -1, -0.35F);
        surface(out, Biomes.WINDSWEPT_FOREST, -0.45F, -0.15F, -0.1F, 0.1F);
        out.accept(Pair.of(new Climate.ParameterPoint(FULL, FULL, Climate.parameter(0.8F, 1), FULL, Climate.parameter(0.2F, 0.9F), FULL, 0), Biomes.DRIPSTONE_CAVES));
        out.accept(Pair.of(new Climate.ParameterPoint(FULL, Climate.parameter(0.7F, 1), FULL, FULL, Climate.parameter(0.2F, 0.9F), FULL, 0), Biomes.LUSH_CAVES));
    }

    private static void surface(Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> out, ResourceKey<Biome> biome,
                                float tMin, float tMax, float hMin, float hMax) {
        out.accept(Pair.of(new Climate.ParameterPoint(Climate.parameter(tMin, tMax), Climate.parameter(hMin, hMax), FULL, FULL, SURFACE, FULL, 0), biome));
    }
}
