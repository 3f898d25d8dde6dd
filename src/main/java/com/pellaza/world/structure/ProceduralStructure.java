/*
 * Ties a layout id from the worldgen data to one shared Layout and places it in the world. The
 * codec rejects ids not in LAYOUTS, so every later lookup by this structure or its piece finds a
 * layout. findGenerationPoint samples the surface at one column of the footprint, sets the origin
 * at the chunk's minimum corner and a height from that surface, draws a seed, and emits a single
 * ProceduralPiece carrying the id, origin, seed and surface.
 */
package com.pellaza.world.structure;

import com.pellaza.registry.ModStructures;
import com.pellaza.world.structure.layout.CastleLayout;
import com.pellaza.world.structure.layout.CountrysideLayouts;
import com.pellaza.world.structure.layout.CryptLayout;
import com.pellaza.world.structure.layout.DwarvenHoldLayout;
import com.pellaza.world.structure.layout.FriendlyLayouts;
import com.pellaza.world.structure.layout.GhostShipLayout;
import com.pellaza.world.structure.layout.HollowLayouts;
import com.pellaza.world.structure.layout.NetherLayouts;
import com.pellaza.world.structure.layout.SurfaceLayouts;
import com.pellaza.world.structure.layout.TrialLayouts;
import com.pellaza.world.structure.layout.WildLayouts;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * A structure built by one of the hand-written {@link Layout}s, named by its layout id in the
 * worldgen data.
 */
public class ProceduralStructure extends Structure {

    /** Layout ids to their layouts; layouts hold no state, so one instance serves every build. */
    public static final Map<String, Layout> LAYOUTS = Map.ofEntries(
            Map.entry("castle", new CastleLayout(false)),
            Map.entry("castle_ruins", new CastleLayout(true)),
            Map.entry("crypt", new CryptLayout()),
            Map.entry("dwarven_hold", new DwarvenHoldLayout()),
            Map.entry("ghost_ship", new GhostShipLayout()),
            Map.entry("abandoned_mine", new CountrysideLayouts.AbandonedMine()),
            Map.entry("haunted_chapel", new CountrysideLayouts.HauntedChapel()),
            Map.entry("standing_stones", new CountrysideLayouts.StandingStones()),
            Map.entry("wayside_inn", new FriendlyLayouts.WaysideInn()),
            Map.entry("druid_grove", new FriendlyLayouts.DruidGrove()),
            Map.entry("dig_site", new FriendlyLayouts.DigSite()),
            Map.entry("sage_tower", new FriendlyLayouts.SageTower()),
            Map.entry("hollow_citadel", new HollowLayouts.Citadel()),
            Map.entry("hollow_ruins", new HollowLayouts.Ruins()),
            Map.entry("infernal_keep", new NetherLayouts.InfernalKeep()),
            Map.entry("ruined_watchtower", new SurfaceLayouts.RuinedWatchtower()),
            Map.entry("necromancer_tower", new SurfaceLayouts.NecromancerTower()),
            Map.entry("blight_crater", new SurfaceLayouts.BlightCrater()),
            Map.entry("sky_island", new SurfaceLayouts.SkyIsland()),
            Map.entry("desert_tomb", new SurfaceLayouts.DesertTomb()),
            Map.entry("frozen_shrine", new SurfaceLayouts.FrozenShrine()),
            Map.entry("hedge_maze", new TrialLayouts.HedgeMaze()),
            Map.entry("lost_temple", new TrialLayouts.LostTemple()),
            Map.entry("arena", new TrialLayouts.Arena()),
            Map.entry("bandit_camp", new WildLayouts.BanditCamp()),
            Map.entry("rex_nest", new WildLayouts.RexNest()),
            Map.entry("witch_coven", new WildLayouts.WitchCoven()),
            Map.entry("volcano", new WildLayouts.Volcano()));

    /**
     * Decoding fails with "Unknown layout" for any id missing from LAYOUTS, before a structure is
     * built; encoding writes the id unchanged.
     */
    public static final MapCodec<ProceduralStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            settingsCodec(i),
            Codec.STRING.comapFlatMap(id -> LAYOUTS.containsKey(id) ? DataResult.success(id)
                    : DataResult.error(() -> "Unknown layout: " + id), id -> id)
                    .fieldOf("layout").forGetter(s -> s.layout)
    ).apply(i, ProceduralStructure::new));

    private final String layout;

    public ProceduralStructure(StructureSettings settings, String layout) {
        super(settings);
        this.layout = layout;
    }

    /**
     * The origin is the chunk's corner at the surface less the layout's sink. A layout anchored to
     * the surface is buried its full height below the surface over its anchor column instead.
     */
    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        Layout plan = LAYOUTS.get(layout);
        Vec3i size = plan.size();
        int[] anchor = plan.surfaceAnchor();
        // Without an anchor the centre column is sampled, by integer division: a 9 by 7 footprint
        // gives {4, 3}.
        int[] column = anchor != null ? anchor : new int[]{size.getX() / 2, size.getZ() / 2};
        // The layout extends from this corner in +x and +z, so it may spill into neighbouring
        // chunks.
        int x = context.chunkPos().getMinBlockX();
        int z = context.chunkPos().getMinBlockZ();
        // The worldgen heightmap gives the surface from terrain alone, before any structure blocks
        // exist.
        int surface = context.chunkGenerator().getFirstOccupiedHeight(x + column[0], z + column[1],
                Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState());
        // Anchored: surface 70 and height 12 give origin y 58, so local top y 11 lands at 69, just
        // under the surface. Otherwise a sink of 3 gives origin y 67.
        BlockPos origin = new BlockPos(x, surface - (anchor != null ? size.getY() : plan.sink()), z);
        // Drawn once here and carried in the piece, so every chunk's rebuild shares it.
        long seed = context.random().nextLong();
        // The surface, not the origin, is passed so the piece can work out surface minus origin
        // for extraHeight and the Builder.
        return Optional.of(new GenerationStub(origin,
                pieces -> pieces.addPiece(new ProceduralPiece(layout, origin, seed, surface))));
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.PROCEDURAL;
    }
}
