/*
 * A standard CropBlock growing ember peppers, with ember pepper seeds as its base seed item, which
 * CropBlock returns when the block is picked.
 */
package com.pellaza.block;

import com.pellaza.registry.ModItems;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Farmable crop grown from ember pepper seeds. */
public class EmberPepperCropBlock extends CropBlock {
    public EmberPepperCropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected ItemLike getBaseSeedId() {
        return ModItems.EMBER_PEPPER_SEEDS;
    }
}
