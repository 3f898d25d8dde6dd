/*
 * Hooks the end of the flee goal's canUse. When the goal would start and the entity to avoid is a
 * player with the predator-sense set bonus, the result is turned to false.
 */
package com.pellaza.mixin;

import com.pellaza.mechanic.ArmorSets;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mobs don't flee from a player with the predator-sense set bonus: the avoid goal
 * drops its target and refuses to start.
 */
@Mixin(AvoidEntityGoal.class)
public abstract class AvoidEntityGoalMixin<T extends LivingEntity> {

    @Shadow @Nullable protected T toAvoid;

    @Inject(method = "canUse", at = @At("RETURN"), cancellable = true)
    private void fbsupreme$huntersAreNotFeared(CallbackInfoReturnable<Boolean> cir) {
        // Checked only when canUse was going to return true; a false result is left as it is.
        if (cir.getReturnValueZ() && toAvoid instanceof Player player
                && ArmorSets.has(player, ArmorSets.Bonus.PREDATOR_SENSE)) {
            // Clearing toAvoid as well keeps the goal from holding on to the player it just
            // declined.
            toAvoid = null;
            cir.setReturnValue(false);
        }
    }
}
