// Stand-in for Minecraft's MushroomBlock: a small mushroom on solid ground out of bright light; bone meal grows its huge feature.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Unlike Minecraft, this mushroom does not spread on random ticks.
 */
public class MushroomBlock extends VegetationBlock implements BonemealableBlock {
    private final ResourceKey<Feature> feature;

    public MushroomBlock(ResourceKey<Feature> feature, Properties properties) {
        super(properties);
        this.feature = feature;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Unlike Minecraft, ground in the mushroom-grow block tag does not lift the light limit
        // here.
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP) && level.getRawBrightness(pos, 0) < 13;
    }

    public boolean growMushroom(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        level.removeBlock(pos, false);
        if (TreeGrower.placer.place(level, feature, pos, random)) return true;
        level.setBlock(pos, state, 3);
        return false;
    }

    @Override public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) { return true; }

    @Override public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return random.nextFloat() < 0.4; }

    @Override public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) { growMushroom(level, pos, state, random); }
}
