/*
 * Narrows BushBlock's ground rule so the plant may only be placed and survive on blocks tagged
 * dirt or sand; mayPlaceOn is tested against the block below.
 */
package com.pellaza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The wild form of a crop, growing on dirt or sand. */
public class WildPlantBlock extends BushBlock {
    public WildPlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.is(BlockTags.DIRT) || state.is(BlockTags.SAND);
    }
}
