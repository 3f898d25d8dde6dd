// Stand-in for Fabric API's BiomeModifications: plain, keeps the spawn and feature additions the host applies when biomes load.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications {
    private BiomeModifications() {
    }

    public static final List<SpawnAddition> SPAWNS = new ArrayList<>();
    public static final List<FeatureAddition> FEATURES = new ArrayList<>();

    public static void addSpawn(Predicate<BiomeSelectionContext> selector, MobCategory category, EntityType<?> type,
                                int weight, int minGroupSize, int maxGroupSize) {
        // No checks run here; Fabric API rejects an unregistered entity type and one whose spawn
        // group is MISC.
        SPAWNS.add(new SpawnAddition(selector, category, type, weight, minGroupSize, maxGroupSize));
    }

    public static void addFeature(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
        FEATURES.add(new FeatureAddition(selector, step, feature));
    }

    public record SpawnAddition(Predicate<BiomeSelectionContext> selector, MobCategory category, EntityType<?> type,
                                int weight, int minGroupSize, int maxGroupSize) {
    }

    public record FeatureAddition(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
    }
}
