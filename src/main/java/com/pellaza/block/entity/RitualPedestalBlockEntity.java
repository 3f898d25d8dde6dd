/*
 * An item-holding block entity; nearby ritual altars read its stack as an ingredient and empty it
 * when a ritual completes.
 */
package com.pellaza.block.entity;

import com.pellaza.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class RitualPedestalBlockEntity extends ItemHolderBlockEntity {
    public RitualPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RITUAL_PEDESTAL, pos, state);
    }
}
