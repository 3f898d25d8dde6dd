// Stand-in for Minecraft's TreeGrower: which tree feature a sapling grows (a 2x2 of saplings grows a mega tree).
package net.minecraft.world.level.block.grower;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class TreeGrower {
    /** Host glue: places a data-driven feature by key (set by the level code); false when it cannot. */
    public static Placer placer = (level, feature, pos, random) -> false;
    private final WeightedList<ResourceKey<Feature>> trees, megaTrees;
    private final ResourceKey<Feature> fallback;

    /**
     * This stub ignores name and flowerTrees, unlike Minecraft, which picks a flower tree variant
     * when flowers are nearby.
     */
    public TreeGrower(String name, WeightedList<ResourceKey<Feature>> trees, WeightedList<ResourceKey<Feature>> megaTrees,
                      WeightedList<ResourceKey<Feature>> flowerTrees, ResourceKey<Feature> fallback) {
        this.trees = trees;
        this.megaTrees = megaTrees;
        this.fallback = fallback;
    }

    public boolean growTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (!megaTrees.isEmpty()) {
            for (int dx = 0; dx >= -1; dx--) for (int dz = 0; dz >= -1; dz--) {
                BlockPos corner = pos.offset(dx, 0, dz);
                BlockPos[] square = {corner, corner.east(), corner.south(), corner.south().east()};
                boolean all = true;
                for (BlockPos p : square) all &= level.getBlockState(p).is(state.getBlock());
                if (!all) continue;
                for (BlockPos p : square) level.setBlock(p, Blocks.AIR.defaultBlockState(), 4);
                if (placer.place(level, megaTrees.getRandom(random).orElse(fallback), corner, random)) return true;
                for (BlockPos p : square) level.setBlock(p, state, 4);
                return false;
            }
        }
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 4);
        if (placer.place(level, trees.getRandom(random).orElse(fallback), pos, random)) return true;
        level.setBlock(pos, state, 4);
        return false;
    }

    @FunctionalInterface
    public interface Placer {
        boolean place(ServerLevel level, ResourceKey<Feature> feature, BlockPos pos, RandomSource random);
    }
}
