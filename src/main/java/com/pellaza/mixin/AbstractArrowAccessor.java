/*
 * Exposes an arrow's private baseDamage for reading, so its damage can be rescaled.
 */
package com.pellaza.mixin;

import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractArrow.class)
public interface AbstractArrowAccessor {

    @Accessor("baseDamage")
    double fbsupreme$getBaseDamage();
}
