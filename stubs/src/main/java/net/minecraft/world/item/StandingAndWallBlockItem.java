// Stand-in for Minecraft's StandingAndWallBlockItem: plain; the wall block when a side is clicked.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public class StandingAndWallBlockItem extends BlockItem {
    protected final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Direction attachmentDirection, Properties properties) {
        super(block, properties);
        this.wallBlock = wallBlock;
        this.attachmentDirection = attachmentDirection;
    }

    @Override
    protected @Nullable BlockState getPlacementState(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        boolean wall = face != attachmentDirection && face != attachmentDirection.getOpposite();
        // Picks by clicked face alone, without Minecraft's survival check across each looking
        // direction.
        return wall ? wallBlock.getStateForPlacement(context) : super.getPlacementState(context);
    }

    @Override
    public void registerBlocks(Map<Block, Item> map, Item item) {
        super.registerBlocks(map, item);
        map.put(wallBlock, item);
    }
}
