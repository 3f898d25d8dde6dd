/*
 * Restricts where the fungus may stand to blocks tagged as dirt plus two of the mod's blocks,
 * leaving placement and survival to BushBlock, which asks mayPlaceOn about the block below.
 */
package com.pellaza.block;

import com.pellaza.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A glowing fungus of gloomy ground: dirt, gloom grass or hollowstone. */
public class GloomcapBlock extends BushBlock {
    public GloomcapBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.is(BlockTags.DIRT) || state.is(ModBlocks.GLOOM_GRASS_BLOCK) || state.is(ModBlocks.HOLLOWSTONE);
    }
}
