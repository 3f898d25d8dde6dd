// Stand-in for Minecraft's ButtonBlock: a button of a block set, pressed for a number of ticks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class ButtonBlock extends FaceAttachedHorizontalDirectionalBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    /**
     * Ignores the block set type and press duration, unlike Minecraft, which uses them for sounds
     * and timing.
     */
    public ButtonBlock(BlockSetType type, int ticksToStayPressed, Properties properties) { super(properties); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, FACE, POWERED); }
}
