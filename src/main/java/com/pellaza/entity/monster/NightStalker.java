/*
 * A fast melee Monster with a long follow range that pounces and bites, adding four seconds of
 * Bleeding to every landed hit. Its player search skips the line-of-sight check, so it can lock
 * onto players behind walls within 40 blocks. Its voice is a cat's, pitched down by half.
 */
package com.pellaza.entity.monster;

import com.pellaza.registry.ModEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A swift night predator that always counts as a night hunter. It tracks players without
 * needing sight of them, pounces, and its bite makes the prey bleed.
 */
public class NightStalker extends Monster {

    public NightStalker(EntityType<? extends NightStalker> type, Level level) {
        super(type, level);
        // Experience dropped on death.
        this.xpReward = 12;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Follow range 40 sets how far both the target search and the chase reach.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.34D)
                .add(Attributes.ARMOR, 2.0D)
                .add(Attributes.FOLLOW_RANGE, 40.0D);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new FloatGoal(this));
        // The leap, with 0.5 upward motion, sits at priority 3. It outranks the melee chase at 4
        // whenever both want to run.
        goalSelector.addGoal(3, new LeapAtTargetGoal(this, 0.5F));
        // The chase runs at 1.3 times base speed. True keeps it pursuing a target out of sight.
        goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.3D, true));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // false turns off the line-of-sight requirement, so the nearest player in range is picked
        // even when unseen.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Bleeding needs both a landed hit and a living target.
        boolean hit = super.doHurtTarget(level, target);
        if (hit && target instanceof LivingEntity living) {
            // 80 ticks is four seconds at the lowest amplifier, with the stalker as the source.
            living.addEffect(new MobEffectInstance(ModEffects.BLEEDING, 80, 0), this);
        }
        return hit;
    }

    /**
     * The cat's hiss, hurt and death sounds, pitched down by the 0.5 voice pitch.
     */
    @Override protected SoundEvent getAmbientSound() { return SoundEvents.CAT_HISS; }
    @Override protected SoundEvent getHurtSound(DamageSource s) { return SoundEvents.CAT_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.CAT_DEATH; }

    @Override public float getVoicePitch() { return 0.5F; }
}
