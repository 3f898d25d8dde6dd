/*
 * Defines a hostile cave monster that targets players, leaps at them and poisons each living
 * target it hits. registerGoals lets it fight back against an attacker first, then the nearest
 * player it can see. doHurtTarget adds the poison on top of the normal melee hit. Spider sounds at
 * a low fixed pitch give it its voice.
 */
package com.pellaza.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A many-legged hunter of the deep caves. It leaps at its prey and its bite is venomous.
 */
public class CaveCrawler extends Monster {

    public CaveCrawler(EntityType<? extends CaveCrawler> type, Level level) {
        super(type, level);
        // Drops 8 experience when killed by a player.
        this.xpReward = 8;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the vanilla monster defaults and adds armour and a 24-block follow range for
        // a sturdier cave hunter.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.ARMOR, 2.0D)
                .add(Attributes.FOLLOW_RANGE, 24.0D);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new FloatGoal(this));
        // Ranked above the melee goal, so once it has a target it can jump in with a vertical push
        // of 0.4 before the bite.
        goalSelector.addGoal(3, new LeapAtTargetGoal(this, 0.4F));
        goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.1D, true));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        // Whoever hurts it becomes its target before any player it merely spots.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The true flag means a player only becomes a target while the crawler can see them.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Performs the normal melee hit first; the poison depends on whether that hit landed.
        boolean hit = super.doHurtTarget(level, target);
        // Five seconds of Poison at level I.
        if (hit && target instanceof LivingEntity living) {
            // Passing this as the source credits the crawler with the effect. A second bite
            // applies the effect again.
            living.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0), this);
        }
        // Returns the hit result unchanged, so callers see a normal melee outcome.
        return hit;
    }

    @Override protected SoundEvent getAmbientSound() { return SoundEvents.SPIDER_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource s) { return SoundEvents.SPIDER_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.SPIDER_DEATH; }

    /**
     * Every crawler speaks at 0.7, whatever its age.
     */
    @Override public float getVoicePitch() { return 0.7F; }
}
