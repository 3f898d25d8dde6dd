/*
 * Keeps a low bone heap standing only on ground whose top face is sturdy. canSurvive checks the
 * block below, and updateShape reuses that check whenever the block below changes, swapping the
 * heap for air so it disappears. The heap has one fixed shape and no block state.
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

/** A low heap of bones that needs solid ground and breaks when it goes. */
public class BonePileBlock extends Block {
    /**
     * Box coordinates are in sixteenths of a block: one pixel in from each side and four high, so
     * 14 by 4 by 14.
     */
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 4, 15);

    public BonePileBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState,
                                     RandomSource random) {
        // Only a change from below can take away support, so other directions keep the state
        // without a check; returning air removes the heap.
        return direction == Direction.DOWN && !canSurvive(state, level, pos) ? Blocks.AIR.defaultBlockState() : state;
    }
}
