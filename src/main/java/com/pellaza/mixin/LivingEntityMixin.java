package com.pellaza.mixin;

import com.pellaza.mechanic.ArmorSets;
import com.pellaza.mechanic.GearEffects;
import com.pellaza.mechanic.RangedWeapons;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /** Venomproof set bonus: poison cannot be applied at all. */
    @Inject(method = "canBeAffected", at = @At("HEAD"), cancellable = true)
    private void fbsupreme$venomproof(MobEffectInstance effect, CallbackInfoReturnable<Boolean> cir) {
        // Checked at HEAD, so a poison instance is refused before vanilla checks run; other
        // effects fall through.
        if (effect.is(MobEffects.POISON)
                && ArmorSets.has((LivingEntity) (Object) this, ArmorSets.Bonus.VENOMPROOF)) {
            cir.setReturnValue(false);
        }
    }

    /** Shadow Cloak: a night hunter can neither pick nor keep a cloaked player as its target. */
    @Inject(method = "canAttack", at = @At("HEAD"), cancellable = true)
    private void fbsupreme$shadowCloak(LivingEntity target, CallbackInfoReturnable<Boolean> cir) {
        if ((Object) this instanceof Mob mob && GearEffects.cloaked(mob, target)) {
            cir.setReturnValue(false);
        }
    }

    /** Gear effects can change how much of this entity a mob sees. */
    @Inject(method = "getVisibilityPercent", at = @At("RETURN"), cancellable = true)
    private void fbsupreme$harderToSpot(ServerLevel level, @Nullable Entity targetingEntity,
                                        CallbackInfoReturnable<Double> cir) {
        // Applied at RETURN to the vanilla result, so gear effects scale or replace what vanilla
        // already computed; targetingEntity may be null.
        cir.setReturnValue(GearEffects.visibility((LivingEntity) (Object) this, level,
                cir.getReturnValue(), targetingEntity));
    }

    /** A successful buckler parry blocks the full damage. */
    @Inject(method = "applyItemBlocking", at = @At("HEAD"), cancellable = true)
    private void fbsupreme$parry(ServerLevel level, DamageSource source, float damage,
                                 CallbackInfoReturnable<Float> cir) {
        // Returning the full damage as the blocked amount means nothing gets through, and vanilla
        // blocking is skipped.
        if (RangedWeapons.parry((LivingEntity) (Object) this, level, source, damage)) {
            cir.setReturnValue(damage);
        }
    }

    /** Raising a buckler (not already in use) triggers its raise effect on the server. */
    @Inject(method = "startUsingItem", at = @At("HEAD"))
    private void fbsupreme$raise(InteractionHand hand, CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        // Server only, and only on a fresh raise: isUsingItem is still false at HEAD, so
        // re-raising while already using does not fire twice.
        if (self.level() instanceof ServerLevel level && !self.isUsingItem()
                && self.getItemInHand(hand).is(RangedWeapons.BUCKLERS)) {
            RangedWeapons.onRaise(self, level);
        }
    }

    /** Gear effects adjust the damage left after magic absorption. */
    @Inject(method = "getDamageAfterMagicAbsorb", at = @At("RETURN"), cancellable = true)
    private void fbsupreme$setBonusesOnDamage(DamageSource source, float damage,
                                              CallbackInfoReturnable<Float> cir) {
        // Runs after absorption, so gear adjustments act on the final damage figure.
        cir.setReturnValue(GearEffects.adjustDamage((LivingEntity) (Object) this, source,
                cir.getReturnValue()));
    }
}
