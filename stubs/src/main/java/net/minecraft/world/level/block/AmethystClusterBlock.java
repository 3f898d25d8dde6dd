// Stand-in for Minecraft's AmethystClusterBlock: a crystal cluster facing away from what it grows on.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class AmethystClusterBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    /**
     * Height and offset are ignored; the game shapes the cluster by them and adds waterlogged.
     */
    public AmethystClusterBlock(float height, float aabbOffset, Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
}
