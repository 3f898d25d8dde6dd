/*
 * Registers the mod's mob spawns and generated features through Fabric's biome modification API.
 * register builds biome predicates from vanilla keys and tags, combines them with and, or and
 * negate, and reuses most of them across several spawn or feature calls. addFeature turns a
 * feature name into a placed-feature key before adding it. Each call attaches one spawn entry or
 * one feature to the biomes its predicate accepts.
 */
package com.pellaza.world;

import com.pellaza.FBSupreme;
import com.pellaza.registry.ModEntities;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.GenerationStep;

/**
 * All custom mob spawns and world features added to vanilla biomes.
 */
public final class ModSpawns
{
    private ModSpawns()
    {
    }

    /**
     * A biome matching several predicates receives every matching entry, so snowy plains, for
     * example, get frost revenants, wargs, yaks and mammoths besides the overworld hostiles.
     */
    public static void register()
    {
        // ---- Spawns: overworld land, no oceans, no mushroom fields or deep dark ----
        final Predicate<BiomeSelectionContext> overworldLand = BiomeSelectors.foundInOverworld()
                .and(BiomeSelectors.excludeByKey(Biomes.MUSHROOM_FIELDS, Biomes.DEEP_DARK))
                .and(BiomeSelectors.tag(BiomeTags.IS_OCEAN).negate());

        // Nine snowy keys, reused for frost revenants, yaks, frostberry patches and, with stony
        // peaks added, frostite ore.
        final Predicate<BiomeSelectionContext> snowy = BiomeSelectors.includeByKey(
                Biomes.SNOWY_PLAINS, Biomes.ICE_SPIKES, Biomes.SNOWY_TAIGA, Biomes.SNOWY_SLOPES,
                Biomes.FROZEN_PEAKS, Biomes.JAGGED_PEAKS, Biomes.GROVE, Biomes.FROZEN_RIVER,
                Biomes.SNOWY_BEACH);
        // Taiga-tagged biomes plus five named keys; used only for wargs.
        final Predicate<BiomeSelectionContext> wolfLands = BiomeSelectors.tag(BiomeTags.IS_TAIGA)
                .or(BiomeSelectors.includeByKey(Biomes.SNOWY_PLAINS, Biomes.GROVE, Biomes.PLAINS,
                        Biomes.WINDSWEPT_HILLS, Biomes.WINDSWEPT_FOREST));
        // Forest and taiga tags plus meadow and cherry grove; deer use it alone, boars together
        // with savannas.
        final Predicate<BiomeSelectionContext> woods = BiomeSelectors.tag(BiomeTags.IS_FOREST)
                .or(BiomeSelectors.tag(BiomeTags.IS_TAIGA))
                .or(BiomeSelectors.includeByKey(Biomes.MEADOW, Biomes.CHERRY_GROVE));
        // The desert plus every badlands-tagged biome; feeds scarab spawns and, with savannas and
        // jungles, ember pepper patches.
        final Predicate<BiomeSelectionContext> dryLands = BiomeSelectors.includeByKey(Biomes.DESERT)
                .or(BiomeSelectors.tag(BiomeTags.IS_BADLANDS));
        // Both swamp types, each time combined with rivers: for bog lurkers and, with plains and
        // meadow added, ducks.
        final Predicate<BiomeSelectionContext> swamps = BiomeSelectors.includeByKey(
                Biomes.SWAMP, Biomes.MANGROVE_SWAMP);

        // Hostiles.
        BiomeModifications.addSpawn(overworldLand, MobCategory.MONSTER, ModEntities.GHOUL, 55, 2, 4);
        // Weights compete within the monster category of each biome: next to the ghoul's 55, the
        // wraith's 8 makes a wraith group about one seventh as likely. The two trailing numbers
        // are the minimum and maximum group size.
        BiomeModifications.addSpawn(overworldLand, MobCategory.MONSTER, ModEntities.WRAITH, 8, 1, 1);
        BiomeModifications.addSpawn(overworldLand, MobCategory.MONSTER, ModEntities.CAVE_CRAWLER, 35, 1, 2);
        // Necromancers use their own list of five biomes rather than a shared predicate.
        BiomeModifications.addSpawn(
                BiomeSelectors.includeByKey(Biomes.DARK_FOREST, Biomes.PALE_GARDEN, Biomes.SWAMP,
                        Biomes.OLD_GROWTH_SPRUCE_TAIGA, Biomes.OLD_GROWTH_PINE_TAIGA),
                MobCategory.MONSTER, ModEntities.NECROMANCER, 6, 1, 1);
        BiomeModifications.addSpawn(snowy, MobCategory.MONSTER, ModEntities.FROST_REVENANT, 70, 1, 3);
        BiomeModifications.addSpawn(wolfLands, MobCategory.MONSTER, ModEntities.WARG, 22, 2, 4);
        // Scarabs come in the largest hostile groups here, four to eight at a time.
        BiomeModifications.addSpawn(dryLands, MobCategory.MONSTER, ModEntities.SCARAB, 45, 4, 8);
        BiomeModifications.addSpawn(swamps.or(BiomeSelectors.tag(BiomeTags.IS_RIVER)),
                MobCategory.MONSTER, ModEntities.BOG_LURKER, 18, 1, 2);
        // Four nether biomes; the warped forest is not among them.
        BiomeModifications.addSpawn(
                BiomeSelectors.includeByKey(Biomes.NETHER_WASTES, Biomes.BASALT_DELTAS,
                        Biomes.CRIMSON_FOREST, Biomes.SOUL_SAND_VALLEY),
                MobCategory.MONSTER, ModEntities.CINDER_IMP, 30, 2, 4);
        // Magma brutes use a two-biome subset of the imp's nether list.
        BiomeModifications.addSpawn(
                BiomeSelectors.includeByKey(Biomes.NETHER_WASTES, Biomes.BASALT_DELTAS),
                MobCategory.MONSTER, ModEntities.MAGMA_BRUTE, 8, 1, 1);

        // ---- Features: ore veins and plant patches ----
        addFeature(BiomeSelectors.foundInOverworld(),
                GenerationStep.Decoration.UNDERGROUND_ORES, "ore_sanguinite");
        // Frostite: the snowy set plus stony peaks.
        addFeature(snowy.or(BiomeSelectors.includeByKey(Biomes.STONY_PEAKS)),
                GenerationStep.Decoration.UNDERGROUND_ORES, "ore_frostite");
        addFeature(BiomeSelectors.foundInTheNether(),
                GenerationStep.Decoration.UNDERGROUND_ORES, "ore_cinderite");
        // Several ores share the plain overworld selector, so they are added to every overworld
        // biome regardless of climate.
        addFeature(BiomeSelectors.foundInOverworld(),
                GenerationStep.Decoration.UNDERGROUND_ORES, "ore_gloomsilver");
        addFeature(BiomeSelectors.foundInOverworld(),
                GenerationStep.Decoration.UNDERGROUND_ORES, "ore_lumite");
        addFeature(BiomeSelectors.foundInOverworld(),
                GenerationStep.Decoration.UNDERGROUND_ORES, "ore_sulfur");
        addFeature(BiomeSelectors.foundInOverworld(),
                GenerationStep.Decoration.UNDERGROUND_ORES, "ore_adamantite");
        // Celestine appears only in biomes tagged as mountains.
        addFeature(BiomeSelectors.tag(BiomeTags.IS_MOUNTAIN),
                GenerationStep.Decoration.UNDERGROUND_ORES, "ore_celestine");
        // A second nether-wide ore alongside cinderite.
        addFeature(BiomeSelectors.foundInTheNether(),
                GenerationStep.Decoration.UNDERGROUND_ORES, "ore_nether_sulfur");

        // Plant patches use the vegetal decoration step instead of the ore step.
        addFeature(snowy, GenerationStep.Decoration.VEGETAL_DECORATION, "patch_frostberry_bush");
        addFeature(dryLands.or(BiomeSelectors.tag(BiomeTags.IS_SAVANNA))
                        .or(BiomeSelectors.tag(BiomeTags.IS_JUNGLE)),
                GenerationStep.Decoration.VEGETAL_DECORATION, "patch_wild_ember_pepper");

        // ---- Fauna ----
        BiomeModifications.addSpawn(woods, MobCategory.CREATURE, ModEntities.DEER, 20, 2, 5);
        BiomeModifications.addSpawn(woods.or(BiomeSelectors.tag(BiomeTags.IS_SAVANNA)),
                MobCategory.CREATURE, ModEntities.BOAR, 16, 2, 4);
        BiomeModifications.addSpawn(snowy, MobCategory.CREATURE, ModEntities.YAK, 18, 2, 5);
        // Ducks: swamps, rivers, plains and meadow.
        BiomeModifications.addSpawn(
                swamps.or(BiomeSelectors.tag(BiomeTags.IS_RIVER))
                        .or(BiomeSelectors.includeByKey(Biomes.PLAINS, Biomes.MEADOW)),
                MobCategory.CREATURE, ModEntities.DUCK, 14, 2, 5);

        // ---- Wild game and dinosaurs; tyrannosaurs are rare ----
        final Predicate<BiomeSelectionContext> savannas = BiomeSelectors.tag(BiomeTags.IS_SAVANNA);
        // These tag predicates are shared by the big game and dinosaur spawns below.
        final Predicate<BiomeSelectionContext> jungles = BiomeSelectors.tag(BiomeTags.IS_JUNGLE);
        final Predicate<BiomeSelectionContext> badlands = BiomeSelectors.tag(BiomeTags.IS_BADLANDS);
        BiomeModifications.addSpawn(savannas, MobCategory.CREATURE, ModEntities.LION, 12, 2, 4);
        BiomeModifications.addSpawn(savannas, MobCategory.CREATURE, ModEntities.GIRAFFE, 14, 2, 4);
        // Grizzlies in taigas and temperate forests.
        BiomeModifications.addSpawn(
                BiomeSelectors.tag(BiomeTags.IS_TAIGA)
                        .or(BiomeSelectors.includeByKey(Biomes.FOREST, Biomes.BIRCH_FOREST,
                                Biomes.OLD_GROWTH_BIRCH_FOREST, Biomes.WINDSWEPT_FOREST, Biomes.GROVE)),
                MobCategory.CREATURE, ModEntities.GRIZZLY_BEAR, 9, 1, 2);
        // Mammoths in the snowy lowlands.
        BiomeModifications.addSpawn(
                BiomeSelectors.includeByKey(Biomes.SNOWY_PLAINS, Biomes.ICE_SPIKES,
                        Biomes.SNOWY_TAIGA, Biomes.SNOWY_SLOPES),
                MobCategory.CREATURE, ModEntities.MAMMOTH, 11, 2, 4);
        BiomeModifications.addSpawn(jungles, MobCategory.CREATURE, ModEntities.RAPTOR, 14, 2, 4);
        // Triceratops also reach badlands and the sparse jungle, but not the other jungles.
        BiomeModifications.addSpawn(
                savannas.or(badlands).or(BiomeSelectors.includeByKey(Biomes.SPARSE_JUNGLE)),
                MobCategory.CREATURE, ModEntities.TRICERATOPS, 9, 2, 3);
        BiomeModifications.addSpawn(savannas.or(jungles),
                MobCategory.CREATURE, ModEntities.BRACHIOSAURUS, 5, 1, 2);
        // Weight 1 and a fixed group of one give tyrannosaurs the lowest weight in this method, a
        // twelfth of the lion's weight in savannas.
        BiomeModifications.addSpawn(savannas.or(jungles).or(badlands),
                MobCategory.CREATURE, ModEntities.TYRANNOSAURUS, 1, 1, 1);

        // Rangers in the temperate plains and forests.
        BiomeModifications.addSpawn(
                BiomeSelectors.includeByKey(Biomes.PLAINS, Biomes.SUNFLOWER_PLAINS, Biomes.MEADOW,
                        Biomes.FOREST, Biomes.BIRCH_FOREST, Biomes.FLOWER_FOREST, Biomes.TAIGA,
                        Biomes.CHERRY_GROVE),
                MobCategory.CREATURE, ModEntities.RANGER, 5, 2, 3);
    }

    /**
     * Builds a placed-feature key in the mod's namespace from name and attaches it, at the given
     * step, to each biome the selector accepts.
     */
    private static void addFeature(
            final Predicate<BiomeSelectionContext> selector,
            final GenerationStep.Decoration decoration,
            final String name
    )
    {
        BiomeModifications.addFeature(selector, decoration,
                ResourceKey.create(Registries.PLACED_FEATURE, FBSupreme.id(name)));
    }
}
