// Stand-in for Minecraft's BlockItem: plain; using it on a block places its block.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public void registerBlocks(Map<Block, Item> map, Item item) {
        map.put(block, item);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        if (!place.canPlace()) return InteractionResult.FAIL;
        BlockState state = getPlacementState(place);
        if (state == null || !placeBlock(place, state)) return InteractionResult.FAIL;
        // No place sound or game event follows the placement here, as it does in vanilla.
        block.setPlacedBy(place.getLevel(), place.getClickedPos(), state, place.getPlayer(), place.getItemInHand());
        place.getItemInHand().consume(1, place.getPlayer());
        return InteractionResult.SUCCESS;
    }

    protected @Nullable BlockState getPlacementState(BlockPlaceContext context) {
        BlockState state = block.getStateForPlacement(context);
        // Only survival is checked, whereas vanilla also refuses a state whose shape would overlap
        // an entity.
        return state != null && state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        return context.getLevel().setBlock(context.getClickedPos(), state, 11);
    }
}
