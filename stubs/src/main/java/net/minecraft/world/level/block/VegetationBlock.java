// Stand-in for Minecraft's VegetationBlock: a plant that needs solid ground below it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public abstract class VegetationBlock extends Block {
    protected VegetationBlock(Properties properties) { super(properties); }

    /**
     * Any solid block counts here, while Minecraft's default accepts only dirt-tagged blocks and
     * farmland.
     */
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) { return state.isSolid(); }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return mayPlaceOn(level.getBlockState(pos.below()), level, pos.below());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                                     BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return state.canSurvive(level, pos) ? state : Blocks.AIR.defaultBlockState();
    }
}
