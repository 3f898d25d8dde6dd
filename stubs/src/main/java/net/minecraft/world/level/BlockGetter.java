// Stand-in for Minecraft's BlockGetter: plain, reads blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import org.jspecify.annotations.Nullable;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);
    @Nullable BlockEntity getBlockEntity(BlockPos pos);
    /**
     * This stub derives fluid from the block state, whereas Minecraft leaves this method abstract.
     */
    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
}
