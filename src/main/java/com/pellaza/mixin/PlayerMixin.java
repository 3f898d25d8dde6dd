/*
 * Multiplies the player's block-breaking speed, after vanilla has computed it, by
 * GearEffects.digFactor for this player and block state. A factor of 1 leaves the speed unchanged;
 * a factor of 0.5 halves it.
 */
package com.pellaza.mixin;

import com.pellaza.mechanic.GearEffects;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerMixin {

    /** Set bonuses scale the player's dig speed (Venomproof: sand and gravel). */
    @Inject(method = "getDestroySpeed", at = @At("RETURN"), cancellable = true)
    private void fbsupreme$digFactor(BlockState state, CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue(cir.getReturnValueF() * GearEffects.digFactor((Player) (Object) this, state));
    }
}
