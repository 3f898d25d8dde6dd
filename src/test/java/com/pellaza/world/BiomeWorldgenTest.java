/*
 * Checks where the mod biomes sit in overworld generation and what the mod adds to biomes. The
 * first test builds the overworld biome parameter list and confirms each mod biome is listed and
 * registered. It then checks that mod biome entries do not overlap the kept entries of the vanilla
 * biomes they were carved from, and that the plains humidity band splits into three touching
 * pieces. The second test flattens biomes' spawns and features into lowercase strings with
 * contents and checks which additions appear, are absent, or appear exactly once.
 */
package com.pellaza.world;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;
import static com.pellaza.world.ModBiomes.*;

import com.mojang.datafixers.util.Pair;
import com.pellaza.FBSupreme;
import com.pellaza.registry.ModEntities;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.OverworldBiomeBuilder;
import org.junit.jupiter.api.Test;

/** Jobs 5 and 6: the overworld biome list holds the mod biomes, and the mod's spawns and features reach their biomes. */
class BiomeWorldgenTest {
    private static final Registry<Biome> BIOMES = SERVER.registryAccess().lookupOrThrow(Registries.BIOME);

    /** A biome's additions as "category/entity" and "step/feature" names. */
    private static List<String> contents(ResourceKey<Biome> key) {
        Biome biome = BIOMES.getValue(key);
        List<String> out = new ArrayList<>();
        // Spawns become strings like monster/ghoul, from the category enum name and the entity
        // type's registry path without its namespace.
        biome.spawns.forEach((c, list) -> list.forEach(s -> out.add(c.name().toLowerCase() + "/" + BuiltInRegistries.ENTITY_TYPE.getKey(s.type()).getPath())));
        // Features use the generation step name and the path of the feature's key.
        biome.features.forEach((d, list) -> list.forEach(f -> out.add(d.name().toLowerCase() + "/" + f.identifier().getPath())));
        return out;
    }

    @Test
    void theOverworldListCarvesTheModBiomesOutOfTheirParents() {
        List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> list = new ArrayList<>();
        // The list receives every parameter point with its biome, so one biome can appear in
        // several entries.
        new OverworldBiomeBuilder().addBiomes(list::add);
        for (ResourceKey<Biome> key : ALL) {
            assertTrue(list.stream().anyMatch(e -> e.getSecond() == key), key + " is in the overworld list");
            assertTrue(BIOMES.get(key).isPresent(), key + " has a biome file");
        }
        // Maps each mod biome to the vanilla biomes it is carved from. A biome missing here gets
        // an empty list and skips the overlap check.
        Map<ResourceKey<Biome>, List<ResourceKey<Biome>>> parents = Map.ofEntries(Map.entry(BLIGHTED_WASTES, List.of(Biomes.PLAINS)),
                Map.entry(GLACIAL_EXPANSE, List.of(Biomes.SNOWY_PLAINS)), Map.entry(CINDER_BARRENS, List.of(Biomes.DESERT, Biomes.BADLANDS)),
                Map.entry(HAUNTED_WOODS, List.of(Biomes.DARK_FOREST)), Map.entry(LUMINOUS_GROTTO, List.of(Biomes.DRIPSTONE_CAVES)),
                Map.entry(LAVENDER_FIELDS, List.of(Biomes.PLAINS, Biomes.MEADOW)), Map.entry(AUTUMN_WOODS, List.of(Biomes.FOREST)),
                Map.entry(REDWOOD_FOREST, List.of(Biomes.OLD_GROWTH_PINE_TAIGA, Biomes.OLD_GROWTH_SPRUCE_TAIGA)),
                Map.entry(BAYOU, List.of(Biomes.SWAMP)), Map.entry(GLOWSHROOM_CAVES, List.of(Biomes.LUSH_CAVES)),
                Map.entry(CRAG, List.of(Biomes.WINDSWEPT_HILLS, Biomes.WINDSWEPT_GRAVELLY_HILLS, Biomes.WINDSWEPT_FOREST)));
        // A carved band never overlaps what its parent entry keeps.
        for (var mod : list)
            for (var parent : list)
                if (parents.getOrDefault(mod.getSecond(), List.of()).contains(parent.getSecond())) {
                    // Each entry of a mod biome is compared with each entry of one of its parents.
                    Climate.ParameterPoint a = mod.getFirst(), b = parent.getFirst();
                    // Pairs the mod range with the parent range for each of the six climate axes.
                    List<Climate.Parameter[]> axes = List.of(new Climate.Parameter[]{a.temperature(), b.temperature()},
                            new Climate.Parameter[]{a.humidity(), b.humidity()}, new Climate.Parameter[]{a.continentalness(), b.continentalness()},
                            new Climate.Parameter[]{a.erosion(), b.erosion()}, new Climate.Parameter[]{a.depth(), b.depth()},
                            new Climate.Parameter[]{a.weirdness(), b.weirdness()});
                    // Two ranges overlap when each starts below the other's end. A point range,
                    // min equal to max, counts only when it equals the other range. So depth [0,0]
                    // against [0,0] overlaps, and [0,0] against [1,1] does not.
                    boolean overlaps = axes.stream().allMatch(x -> x[0].min() < x[1].max() && x[1].min() < x[0].max()
                            || x[0].min() == x[0].max() && x[0].equals(x[1]));
                    // Pieces of one parent entry differ on the carved axis alone.
                    if (axes.stream().filter(x -> !x[0].equals(x[1])).count() <= 1)
                        assertFalse(overlaps, mod.getSecond().identifier() + " overlaps " + parent.getSecond().identifier());
                }
        // Plains tiles its humidity range into plains, the blighted wastes (the low 35%) and lavender fields, with no gap.
        Climate.Parameter t = list.stream().filter(e -> e.getSecond() == BLIGHTED_WASTES).findFirst().orElseThrow().getFirst().temperature();
        // Humidity ranges of the plains, blighted wastes and lavender fields entries that share
        // the first blighted wastes entry's temperature range.
        List<Climate.Parameter> pieces = new ArrayList<>(list.stream()
                .filter(e -> List.of(Biomes.PLAINS, BLIGHTED_WASTES, LAVENDER_FIELDS).contains(e.getSecond()) && e.getFirst().temperature().equals(t))
                .map(e -> e.getFirst().humidity()).toList());
        // Sorted by lower bound so neighbours can be checked end to start.
        pieces.sort(Comparator.comparingLong(Climate.Parameter::min));
        assertEquals(3, pieces.size(), pieces.toString());
        // Each piece must start where the previous one ends, leaving no gap or overlap.
        for (int i = 1; i < pieces.size(); i++) assertEquals(pieces.get(i - 1).max(), pieces.get(i).min(), pieces.toString());
        long width = pieces.get(2).max() - pieces.get(0).min();
        // The span runs from the lowest min to the highest max. A span of 20000 expects a blighted
        // piece of 7000, within 1 for the float cut.
        assertEquals((long) (width * 0.35F), pieces.get(0).max() - pieces.get(0).min(), 1, "the blighted wastes take 35%");
    }

    @Test
    void spawnsAndFeaturesReachTheSelectedBiomesOnce() {
        List<String> plains = contents(Biomes.PLAINS);
        // Counted rather than searched, so a duplicate addition fails the test.
        assertEquals(1, Collections.frequency(plains, "monster/ghoul"), plains.toString());
        assertTrue(plains.containsAll(List.of("monster/wraith", "monster/cave_crawler", "creature/duck", "creature/ranger",
                "underground_ores/ore_sanguinite", "underground_ores/ore_adamantite")), plains.toString());
        assertFalse(plains.contains("underground_ores/ore_frostite") || plains.contains("underground_ores/ore_celestine"), plains.toString());
        // Chosen through the vanilla biome tags.
        assertTrue(contents(Biomes.TAIGA).containsAll(List.of("monster/warg", "creature/deer", "creature/boar", "creature/grizzly_bear")));
        assertTrue(contents(Biomes.DARK_FOREST).containsAll(List.of("creature/deer", "monster/necromancer")));
        assertTrue(contents(Biomes.BADLANDS).containsAll(List.of("monster/scarab", "creature/triceratops", "creature/tyrannosaurus",
                "vegetal_decoration/patch_wild_ember_pepper")));
        assertTrue(contents(Biomes.SPARSE_JUNGLE).containsAll(List.of("creature/raptor", "creature/brachiosaurus", "creature/triceratops")));
        assertTrue(contents(Biomes.SAVANNA).containsAll(List.of("creature/lion", "creature/giraffe", "creature/boar", "creature/brachiosaurus")));
        assertTrue(contents(Biomes.FROZEN_RIVER).containsAll(List.of("monster/bog_lurker", "creature/duck", "monster/frost_revenant")));
        assertTrue(contents(Biomes.MEADOW).contains("underground_ores/ore_celestine"));
        assertTrue(contents(Biomes.STONY_PEAKS).containsAll(List.of("underground_ores/ore_celestine", "underground_ores/ore_frostite")));
        assertFalse(contents(Biomes.DESERT).contains("creature/deer"));
        // Named biomes, the Nether, the exclusions and the mod's own biomes.
        assertTrue(contents(Biomes.SNOWY_PLAINS).containsAll(List.of("monster/frost_revenant", "creature/yak", "creature/mammoth",
                "vegetal_decoration/patch_frostberry_bush")));
        List<String> nether = contents(Biomes.NETHER_WASTES);
        assertTrue(nether.containsAll(List.of("monster/cinder_imp", "monster/magma_brute", "underground_ores/ore_cinderite",
                "underground_ores/ore_nether_sulfur")), nether.toString());
        assertFalse(nether.contains("monster/ghoul") || nether.contains("underground_ores/ore_sanguinite"), nether.toString());
        assertFalse(contents(Biomes.MUSHROOM_FIELDS).contains("monster/ghoul"));
        assertFalse(contents(Biomes.DEEP_DARK).contains("monster/ghoul"));
        assertTrue(contents(HAUNTED_WOODS).contains("monster/ghoul"));
        // The Hollow is not in the overworld's biome list, so none of the overworld additions reach it.
        assertEquals(List.of(), contents(ResourceKey.create(Registries.BIOME, FBSupreme.id("hollow"))));
        // Checks the plains ghoul entry's values themselves: weight 55 and groups of 2 to 4.
        assertTrue(BIOMES.getValue(Biomes.PLAINS).spawns.values().stream().flatMap(List::stream)
                .anyMatch(s -> s.type() == ModEntities.GHOUL && s.weight() == 55 && s.minCount() == 2 && s.maxCount() == 4), "ghoul weight and group");
    }
}
