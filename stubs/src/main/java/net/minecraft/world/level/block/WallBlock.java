// Stand-in for Minecraft's WallBlock: a wall with a post and low or tall sides.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.WallSide;

public class WallBlock extends Block {
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final EnumProperty<WallSide> NORTH = BlockStateProperties.NORTH_WALL, EAST = BlockStateProperties.EAST_WALL,
            SOUTH = BlockStateProperties.SOUTH_WALL, WEST = BlockStateProperties.WEST_WALL;

    public WallBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(UP, true));
    }

    /**
     * Unlike Minecraft, the sides and post are never worked out from neighbors, and there is no
     * WATERLOGGED.
     */
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(UP, NORTH, EAST, WEST, SOUTH); }
}
