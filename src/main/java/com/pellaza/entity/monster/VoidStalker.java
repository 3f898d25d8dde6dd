/*
 * A melee Monster that closes distance by teleporting. On each server AI tick with a target it
 * spends one tick of blinkCooldown. Once the cooldown is spent and the target is more than six
 * blocks away, it tries a random teleport to a point behind the target, then rerolls the cooldown.
 * Landed hits add five seconds of Sundered, and its voice borrows the enderman's sounds.
 */
package com.pellaza.entity.monster;

import com.pellaza.registry.ModEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A tall stalker from the Hollow. When its target keeps away it blinks in behind it, as the
 * Phasing affix does, and its blows leave the target Sundered.
 */
public class VoidStalker extends Monster {
    /** Ticks until the next blink may be tried. */
    private int blinkCooldown = 40;

    public VoidStalker(EntityType<? extends VoidStalker> type, Level level) {
        super(type, level);
        // Experience dropped on death.
        this.xpReward = 15;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // A step height of 1.0 lets it walk up full blocks. Follow range 40 bounds the distance at
        // which it can hold a target to blink toward.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 40.0D)
                .add(Attributes.ATTACK_DAMAGE, 7.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.ARMOR, 4.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3D)
                .add(Attributes.STEP_HEIGHT, 1.0D)
                .add(Attributes.FOLLOW_RANGE, 40.0D);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // The chase runs at 1.15 times speed. True keeps it chasing a target it cannot see.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.15D, true));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 16.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        // Retaliation outranks the nearest-player search, which needs line of sight.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        // The base AI step runs first, then the blink check.
        super.customServerAiStep(level);
        LivingEntity target = getTarget();
        // Farther than 6 blocks (36 squared): blink to 2 blocks behind the target, at its height.
        if (target != null && --blinkCooldown <= 0 && distanceToSqr(target) > 36.0D) {
            // The look vector is a unit vector. multiply(2, 0, 2) drops its vertical part and
            // doubles the rest, so a target looking level along +x gives a point 2 blocks behind
            // it. A target looking 60 degrees up has a horizontal part of only 0.5, so the point
            // is just 1 block behind.
            Vec3 behind = target.position().subtract(target.getLookAngle().multiply(2, 0, 2));
            // The target's own Y is used rather than the computed point's. The true flag
            // broadcasts the teleport, and the block tag lists landing spots to avoid. A refused
            // spot returns false and leaves the stalker where it was.
            if (randomTeleport(behind.x, target.getY(), behind.z, true, BlockTags.DANGEROUS_FOR_TELEPORTATION)) {
                // The sound plays only when the teleport succeeded.
                playSound(SoundEvents.ENDERMAN_TELEPORT, 1.0F, 0.8F);
            }
            // 60 to 99 ticks until the next try, whether or not this one landed.
            blinkCooldown = 60 + random.nextInt(40);
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = super.doHurtTarget(level, target);
        // Sundered is added only when a hit lands on a living target.
        if (hit && target instanceof LivingEntity living) {
            // 100 ticks is five seconds at the lowest amplifier.
            living.addEffect(new MobEffectInstance(ModEffects.SUNDERED, 100, 0), this);
        }
        return hit;
    }

    /**
     * The enderman's sounds, lowered by the 0.6 voice pitch.
     */
    @Override protected SoundEvent getAmbientSound() { return SoundEvents.ENDERMAN_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource s) { return SoundEvents.ENDERMAN_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.ENDERMAN_DEATH; }

    @Override public float getVoicePitch() { return 0.6F; }
}
