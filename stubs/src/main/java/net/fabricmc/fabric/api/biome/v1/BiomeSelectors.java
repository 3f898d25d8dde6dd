// Stand-in for Fabric API's BiomeSelectors: plain predicates over a BiomeSelectionContext.
package net.fabricmc.fabric.api.biome.v1;

import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public final class BiomeSelectors {
    private BiomeSelectors() {
    }

    public static Predicate<BiomeSelectionContext> foundInOverworld() { return c -> c.canGenerateIn(Level.OVERWORLD); }

    public static Predicate<BiomeSelectionContext> foundInTheNether() { return c -> c.canGenerateIn(Level.NETHER); }

    @SafeVarargs
    public static Predicate<BiomeSelectionContext> includeByKey(ResourceKey<Biome>... keys) {
        // Set.of throws IllegalArgumentException if a key is passed twice; Fabric API collects the
        // keys with duplicates allowed.
        Set<ResourceKey<Biome>> set = Set.of(keys);
        return c -> set.contains(c.getBiomeKey());
    }

    @SafeVarargs
    public static Predicate<BiomeSelectionContext> excludeByKey(ResourceKey<Biome>... keys) { return includeByKey(keys).negate(); }

    public static Predicate<BiomeSelectionContext> tag(TagKey<Biome> tag) { return c -> c.hasTag(tag); }
}
