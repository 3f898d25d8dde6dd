/*
 * Keeps each rope segment only where the block above is rope or has a sturdy bottom face. When a
 * segment goes, updateShape in the segment below sees the change from above, fails canSurvive and
 * turns to air. That change then reaches the next segment down, so a cut clears the whole run
 * beneath it.
 */
package com.pellaza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A climbable rope hanging from a solid block or from more rope above; cutting it drops everything
 * below the cut.
 */
public class RopeBlock extends Block {
    /**
     * A thin central strand, two sixteenths wide on each horizontal axis and the full block tall.
     */
    private static final VoxelShape SHAPE = Block.box(7, 0, 7, 9, 16, 9);

    public RopeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState above = level.getBlockState(pos.above());
        return above.is(this) || above.isFaceSturdy(level, pos.above(), Direction.DOWN);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState,
                                     RandomSource random) {
        // Only the block above holds the rope up, so only changes from that side are checked.
        return direction == Direction.UP && !canSurvive(state, level, pos) ? Blocks.AIR.defaultBlockState() : state;
    }
}
