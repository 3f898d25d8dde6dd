// Stand-in for Minecraft's TrappedChestBlock: a chest with its own block entity type.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft's trapped chest, this stub gives no redstone output when opened.
 */
public class TrappedChestBlock extends ChestBlock {
    public TrappedChestBlock(Properties properties) { super(properties); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(BlockEntityTypes.TRAPPED_CHEST, pos, state); }
}
