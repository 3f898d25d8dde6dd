// Stand-in for Minecraft's BarrelBlockEntity: a barrel's 27 slots with an optional loot table.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BarrelBlockEntity extends RandomizableContainerBlockEntity {
    public BarrelBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityTypes.BARREL, pos, state, 27); }
}
