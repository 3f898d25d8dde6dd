/*
 * Lets outside code set LivingEntity's private useItemRemaining counter and call its
 * detectEquipmentUpdates method directly.
 */
package com.pellaza.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(LivingEntity.class)
public interface LivingEntityAccessor {

    @Accessor("useItemRemaining")
    void fbsupreme$setUseItemRemaining(int ticks);

    @Invoker("detectEquipmentUpdates")
    void fbsupreme$detectEquipmentUpdates();
}
