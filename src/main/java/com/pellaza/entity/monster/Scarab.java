/*
 * A small, armored melee Monster with a bare goal set: float, chase, wander, strike back at
 * attackers and hunt the nearest visible player. The swarm behavior comes entirely from
 * setAlertOthers on the retaliation goal. Silverfish sounds give it its voice.
 */
package com.pellaza.entity.monster;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A small, hard-shelled desert beetle that comes in swarms; hurting one sets the swarm on the
 * attacker.
 */
public class Scarab extends Monster {

    public Scarab(EntityType<? extends Scarab> type, Level level) {
        super(type, level);
        // Experience dropped on death.
        this.xpReward = 3;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Armor 4 on 6 health makes each scarab hard to chip down. Follow range 16 limits both its
        // search and the alert radius.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 6.0D)
                .add(Attributes.ATTACK_DAMAGE, 2.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.32D)
                .add(Attributes.ARMOR, 4.0D)
                .add(Attributes.FOLLOW_RANGE, 16.0D);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new FloatGoal(this));
        // The chase runs at 1.2 times speed. With false, it stops pursuing a target it can no
        // longer see.
        goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.2D, false));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        // setAlertOthers with no arguments passes the attacker to nearby mobs of the same class
        // within follow range. Hurting one scarab therefore turns its neighbors too.
        targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * The silverfish's ambient, hurt and death sounds.
     */
    @Override protected SoundEvent getAmbientSound() { return SoundEvents.SILVERFISH_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource s) { return SoundEvents.SILVERFISH_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.SILVERFISH_DEATH; }
}
