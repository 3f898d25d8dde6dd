// Stand-in for Minecraft's DispenserBlockEntity: a dispenser's 9 slots with an optional loot table.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class DispenserBlockEntity extends RandomizableContainerBlockEntity {
    public DispenserBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityTypes.DISPENSER, pos, state, 9); }
}
