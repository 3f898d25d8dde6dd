// Stand-in for Minecraft's ChunkGenerator: plain, flat ground and a search over the structures placed in the level.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import org.jspecify.annotations.Nullable;

public class ChunkGenerator {
    private final ServerLevel level;

    public ChunkGenerator(ServerLevel level) { this.level = level; }

    /**
     * Ignores the accessor and random state and reads the level's current heightmap; Minecraft
     * computes the generated height from noise.
     */
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random) { return level.getHeight(type, x, z); }
    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random) {
        return getBaseHeight(x, z, type, height, random) - 1;
    }
    public int getSeaLevel() { return level.getSeaLevel(); }

    /**
     * Only scans starts already placed in the level and ignores skipKnown; Minecraft searches
     * structure placements outward from the position.
     */
    public @Nullable Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures,
                                                                              BlockPos pos, int radius, boolean skipKnown) {
        Pair<BlockPos, Holder<Structure>> best = null;
        double bestD = Double.MAX_VALUE, max = (radius + 1) * 16.0;
        for (StructureStart start : level.structureManager().starts()) {
            Holder<Structure> holder = level.structureManager().holder(start.getStructure());
            if (!structures.contains(holder)) continue;
            BlockPos at = start.getBoundingBox().getCenter();
            double dx = at.getX() - pos.getX(), dz = at.getZ() - pos.getZ(), d = dx * dx + dz * dz;
            if (d < bestD && Math.abs(dx) <= max && Math.abs(dz) <= max) { best = Pair.of(at, holder); bestD = d; }
        }
        return best;
    }
}
