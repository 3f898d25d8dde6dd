// Stand-in for Minecraft's CeilingHangingSignBlock: a sign hanging from a ceiling, rotated in 16 steps.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.WoodType;

public class CeilingHangingSignBlock extends Block {
    public static final IntegerProperty ROTATION = BlockStateProperties.ROTATION_16;

    public CeilingHangingSignBlock(WoodType type, Properties properties) { super(properties); }

    /**
     * Only rotation here; Minecraft's hanging sign also has attached and waterlogged properties.
     */
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(ROTATION); }
}
