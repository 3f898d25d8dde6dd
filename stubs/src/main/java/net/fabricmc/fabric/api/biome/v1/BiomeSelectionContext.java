// Stand-in for Fabric API's BiomeSelectionContext: plain, what a biome selector may ask about a biome (the host implements it).
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public interface BiomeSelectionContext {
    ResourceKey<Biome> getBiomeKey();

    boolean hasTag(TagKey<Biome> tag);

    boolean canGenerateIn(ResourceKey<Level> dimension);
}
