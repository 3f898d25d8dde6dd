/*
 * A nest block entity that holds one item and reports whether that item counts as a gryphon egg
 * under Gryphons' test.
 */
package com.pellaza.block.entity;

import com.pellaza.mechanic.Gryphons;
import com.pellaza.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class EyrieNestBlockEntity extends ItemHolderBlockEntity {
    public EyrieNestBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.EYRIE_NEST, pos, state);
    }

    public boolean hasEgg() {
        return Gryphons.isEgg(getItem());
    }
}
