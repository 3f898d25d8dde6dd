/*
 * Declares resource keys for the mod's biomes and rewrites overworld climate entries so that
 * custom biomes take over slices of vanilla biomes' climate ranges. withVariants wraps a consumer
 * of (climate point, biome) pairs. An entry whose biome has no list in the variant table passes
 * through unchanged, while a parent entry is handed to split. split walks the parent's variant
 * list by index, narrowing the point along one axis at each step and emitting carved bands under
 * variant biomes, until the parent receives whatever is left. The wrapper and the tables hold no
 * mutable state.
 */
package com.pellaza.world;

import com.pellaza.FBSupreme;
import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;

/**
 * The custom biomes and their place in the overworld.
 *
 * <p>Each biome is carved out of the climate range of a vanilla parent biome, along the
 * temperature or humidity axis.
 */
public final class ModBiomes
{
    /**
     * Each key is built by key() in the biome registry under the mod's namespace, and every one of
     * them appears as a variant in the VARIANTS table below.
     */
    public static final ResourceKey<Biome> BLIGHTED_WASTES = key("blighted_wastes");
    public static final ResourceKey<Biome> GLACIAL_EXPANSE = key("glacial_expanse");
    public static final ResourceKey<Biome> CINDER_BARRENS = key("cinder_barrens");
    public static final ResourceKey<Biome> HAUNTED_WOODS = key("haunted_woods");
    public static final ResourceKey<Biome> LUMINOUS_GROTTO = key("luminous_grotto");
    public static final ResourceKey<Biome> LAVENDER_FIELDS = key("lavender_fields");
    public static final ResourceKey<Biome> AUTUMN_WOODS = key("autumn_woods");
    public static final ResourceKey<Biome> REDWOOD_FOREST = key("redwood_forest");
    public static final ResourceKey<Biome> BAYOU = key("bayou");
    public static final ResourceKey<Biome> CRAG = key("crag");
    public static final ResourceKey<Biome> GLOWSHROOM_CAVES = key("glowshroom_caves");

    /** The underground biomes. */
    public static final List<ResourceKey<Biome>> CAVES = List.of(LUMINOUS_GROTTO, GLOWSHROOM_CAVES);

    /**
     * All eleven keys declared above, in declaration order, including the two in CAVES.
     */
    public static final List<ResourceKey<Biome>> ALL = List.of(
            BLIGHTED_WASTES, GLACIAL_EXPANSE, CINDER_BARRENS, HAUNTED_WOODS, LUMINOUS_GROTTO, LAVENDER_FIELDS,
            AUTUMN_WOODS, REDWOOD_FOREST, BAYOU, CRAG, GLOWSHROOM_CAVES
    );

    /** The axis a variant carves along from its parent's point. */
    public enum Axis { TEMPERATURE, HUMIDITY }

    /**
     * One biome carved off a vanilla parent's climate point. Either {@code share} gives the fraction of
     * the parent's range to take, or {@code limit} gives an absolute split coordinate on the axis (the
     * other one is NaN). {@code high} takes the upper side of the split, otherwise the lower side.
     */
    public record Variant(ResourceKey<Biome> biome, float share, float limit, Axis axis, boolean high)
    {
        /**
         * Leaves limit as NaN, which is what split checks to take the fractional path; share is a
         * fraction of the current range width, so 0.5 on a width of 10000 takes 5000 units.
         */
        public static Variant share(ResourceKey<Biome> biome, float share, Axis axis, boolean high)
        {
            return new Variant(biome, share, Float.NaN, axis, high);
        }

        /**
         * Leaves share as NaN; split only tests limit for NaN, so that share is never read. The
         * limit is on the float climate scale and is quantized in split.
         */
        public static Variant beyond(ResourceKey<Biome> biome, float limit, Axis axis, boolean high)
        {
            return new Variant(biome, Float.NaN, limit, axis, high);
        }

        /**
         * Returns the parameter being carved; split later rebuilds the point through with(),
         * leaving the other axes as they were.
         */
        private Climate.Parameter range(Climate.ParameterPoint point)
        {
            return this.axis == Axis.TEMPERATURE ? point.temperature() : point.humidity();
        }
    }

    /** Variants carved out of each vanilla parent biome, applied in list order. */
    private static final Map<ResourceKey<Biome>, List<Variant>> VARIANTS = Map.ofEntries(
            Map.entry(Biomes.PLAINS, List.of(
                    Variant.share(BLIGHTED_WASTES, 0.35F, Axis.HUMIDITY, false),
                    Variant.beyond(LAVENDER_FIELDS, -0.18F, Axis.HUMIDITY, true))),
            Map.entry(Biomes.SNOWY_PLAINS,
                    List.of(Variant.share(GLACIAL_EXPANSE, 0.45F, Axis.TEMPERATURE, false))),
            Map.entry(Biomes.DESERT,
                    List.of(Variant.share(CINDER_BARRENS, 0.6F, Axis.TEMPERATURE, true))),
            Map.entry(Biomes.BADLANDS,
                    List.of(Variant.share(CINDER_BARRENS, 0.6F, Axis.TEMPERATURE, true))),
            Map.entry(Biomes.DARK_FOREST,
                    List.of(Variant.share(HAUNTED_WOODS, 0.5F, Axis.HUMIDITY, true))),
            Map.entry(Biomes.DRIPSTONE_CAVES,
                    List.of(Variant.share(LUMINOUS_GROTTO, 0.5F, Axis.TEMPERATURE, true))),
            Map.entry(Biomes.MEADOW,
                    List.of(Variant.beyond(LAVENDER_FIELDS, -0.1F, Axis.HUMIDITY, true))),
            Map.entry(Biomes.FOREST,
                    List.of(Variant.beyond(AUTUMN_WOODS, 0.0F, Axis.TEMPERATURE, false))),
            Map.entry(Biomes.OLD_GROWTH_PINE_TAIGA,
                    List.of(Variant.beyond(REDWOOD_FOREST, 0.36F, Axis.HUMIDITY, true))),
            Map.entry(Biomes.OLD_GROWTH_SPRUCE_TAIGA,
                    List.of(Variant.beyond(REDWOOD_FOREST, 0.43F, Axis.HUMIDITY, true))),
            Map.entry(Biomes.SWAMP,
                    List.of(Variant.beyond(BAYOU, -0.2F, Axis.TEMPERATURE, true))),
            Map.entry(Biomes.WINDSWEPT_HILLS,
                    List.of(Variant.beyond(CRAG, 0.0F, Axis.TEMPERATURE, false))),
            Map.entry(Biomes.WINDSWEPT_GRAVELLY_HILLS,
                    List.of(Variant.beyond(CRAG, 0.0F, Axis.TEMPERATURE, false))),
            Map.entry(Biomes.WINDSWEPT_FOREST,
                    List.of(Variant.beyond(CRAG, 0.0F, Axis.TEMPERATURE, false))),
            Map.entry(Biomes.LUSH_CAVES,
                    List.of(Variant.share(GLOWSHROOM_CAVES, 0.5F, Axis.TEMPERATURE, true))));

    private ModBiomes()
    {
    }

    private static ResourceKey<Biome> key(final String name)
    {
        return ResourceKey.create(Registries.BIOME, FBSupreme.id(name));
    }

    public static Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> withVariants(
            final Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> out)
    {
        return withVariants(VARIANTS, out);
    }

    /** Pass-through that carves the given variant lists out of matching parent entries. */
    public static Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> withVariants(
            final Map<ResourceKey<Biome>, List<Variant>> variants,
            final Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> out
    )
    {
        // A parent entry may turn into several entries sent to out: carved bands plus the parent's
        // remainder.
        return entry ->
        {
            // Lookup is by the entry's biome key alone, so only entries whose biome is a key of
            // the map are carved.
            final List<Variant> list = variants.get(entry.getSecond());
            if (list == null) out.accept(entry);
            else split(out, entry.getFirst(), entry.getSecond(), list, 0);
        };
    }

    /**
     * Carves each variant's band off the parent's remaining range in turn, so the bands never overlap.
     * The parent keeps what is left after the last variant.
     */
    private static void split(
            final Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> out,
            final Climate.ParameterPoint point,
            final ResourceKey<Biome> parent,
            final List<Variant> variants,
            final int index
    )
    {
        // Every variant has been tried: the parent gets the point as narrowed by the earlier
        // steps.
        if (index == variants.size())
        {
            out.accept(Pair.of(point, parent));
            return;
        }

        final Variant variant = variants.get(index);
        final Climate.Parameter range = variant.range(point);
        // A width of 0 or 1 cannot be cut into two parts of positive width, so this variant is
        // skipped and the range goes unchanged to the next one.
        if (range.max() - range.min() < 2L)
        {
            split(out, point, parent, variants, index + 1);
            return;
        }

        final long width = range.max() - range.min();
        final long split;
        if (Float.isNaN(variant.limit()))
        {
            // Example for HAUNTED_WOODS (share 0.5, high) on a humidity range of -2000 to 8000:
            // width 10000, split = 8000 - 5000 = 3000, so the variant takes 3000 to 8000 and the
            // parent side keeps -2000 to 3000. With high false the cut is measured up from min
            // instead.
            split = variant.high()
                    ? range.max() - (long) (width * variant.share())
                    : range.min() + (long) (width * variant.share());
        }
        else
        {
            // Brings the float limit onto the same long scale as the range's min and max so they
            // can be compared.
            split = Climate.quantizeCoord(variant.limit());
            // The whole range lies inside the variant's band.
            if (variant.high() ? split <= range.min() : split >= range.max())
            {
                // The whole point goes to the variant; later variants in the list and the parent
                // get nothing from this entry.
                out.accept(Pair.of(point, variant.biome()));
                return;
            }
            // None of the range lies inside the variant's band.
            if (variant.high() ? split >= range.max() : split <= range.min())
            {
                // The range goes on unchanged to the next variant, or to the parent if this was
                // the last.
                split(out, point, parent, variants, index + 1);
                return;
            }
        }

        final Climate.Parameter low = new Climate.Parameter(range.min(), split);
        final Climate.Parameter high = new Climate.Parameter(split, range.max());
        // The side the variant does not take goes on to the remaining variants first, so their
        // entries and the parent's reach out before this variant's band. For PLAINS,
        // BLIGHTED_WASTES takes the lowest 35 percent of humidity, LAVENDER_FIELDS then takes
        // whatever of the rest lies above -0.18, and plains keep the remainder.
        split(out, with(point, variant.axis(), variant.high() ? low : high), parent, variants, index + 1);
        out.accept(Pair.of(with(point, variant.axis(), variant.high() ? high : low), variant.biome()));
    }

    private static Climate.ParameterPoint with(
            final Climate.ParameterPoint p,
            final Axis axis,
            final Climate.Parameter range
    )
    {
        // Only the carved axis is replaced; the other climate axis, continentalness, erosion,
        // depth, weirdness and offset are copied as they were.
        return axis == Axis.TEMPERATURE
                ? new Climate.ParameterPoint(range, p.humidity(), p.continentalness(), p.erosion(), p.depth(), p.weirdness(), p.offset())
                : new Climate.ParameterPoint(p.temperature(), range, p.continentalness(), p.erosion(), p.depth(), p.weirdness(), p.offset());
    }
}
