/*
 * Exposes a Mob's private targetSelector and goalSelector, which hold its targeting and behaviour
 * goals, to outside code.
 */
package com.pellaza.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Mob.class)
public interface MobAccessor {

    @Accessor("targetSelector")
    GoalSelector fbsupreme$targetSelector();

    @Accessor("goalSelector")
    GoalSelector fbsupreme$goalSelector();
}
