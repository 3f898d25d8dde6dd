// Stand-in for Minecraft's BrushableBlock: suspicious sand or gravel holding a loot table.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BrushableBlock extends BaseEntityBlock {
    /**
     * turnsInto is ignored here; Minecraft keeps it.
     */
    public BrushableBlock(Block turnsInto, Properties properties) { super(properties); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BrushableBlockEntity(pos, state); }
}
