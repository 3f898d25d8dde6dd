// Stand-in for Minecraft's DoubleHighBlockItem: plain; places the upper half above the lower one.
package net.minecraft.world.item;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class DoubleHighBlockItem extends BlockItem {
    public DoubleHighBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        if (!context.getLevel().getBlockState(context.getClickedPos().above()).canBeReplaced()) return false;
        if (state.hasProperty(DoorBlock.HALF)) {
            context.getLevel().setBlock(context.getClickedPos().above(), state.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), 11);
        }
        return super.placeBlock(context, state);
    }
}
