// Stand-in for Minecraft's TurtleEggBlock: one to four turtle eggs.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Unlike Minecraft, these eggs never hatch or crack when stepped on.
 */
public class TurtleEggBlock extends Block {
    public static final IntegerProperty EGGS = BlockStateProperties.EGGS, HATCH = BlockStateProperties.HATCH;

    public TurtleEggBlock(Properties properties) { super(properties); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(HATCH, EGGS); }
}
