// Stand-in for Minecraft's SpawnPlacementTypes: plain, only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.tags.FluidTags;

public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    SpawnPlacementType IN_WATER = (level, pos, type) -> level.getFluidState(pos).is(FluidTags.WATER);
    /**
     * Any non-air floor passes here; Minecraft's rule checks more.
     */
    SpawnPlacementType ON_GROUND = (level, pos, type) ->
            !level.getBlockState(pos.below()).isAir() && level.getBlockState(pos).isAir();
}
