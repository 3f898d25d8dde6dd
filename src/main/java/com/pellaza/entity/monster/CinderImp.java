/*
 * Defines a ranged Nether monster that throws small fireballs at its target and shows a casting
 * pose. performRangedAttack spawns the bolt and raises a synced flag. customServerAiStep counts
 * the flag down and lowers it again. fbsAnimFlag reads that flag for the AnimatedMob side. The
 * goals let it fight back against an attacker first, then target the nearest player it can see.
 */
package com.pellaza.entity.monster;

import com.pellaza.entity.AnimatedMob;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A small Nether fiend that keeps its distance and hurls fire bolts. Fire cannot hurt it,
 * water does.
 */
public class CinderImp extends Monster implements AnimatedMob, RangedAttackMob {
    /** Synced so clients see the throw. */
    private static final EntityDataAccessor<Boolean> DATA_CASTING =
            SynchedEntityData.defineId(CinderImp.class, EntityDataSerializers.BOOLEAN);

    /**
     * Counts down, on the server only, how many AI steps the casting flag has left. It is 0 when
     * no throw is shown.
     */
    private int castTicks;

    public CinderImp(EntityType<? extends CinderImp> type, Level level) {
        super(type, level);
        // Drops 8 experience when killed by a player.
        this.xpReward = 8;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 16.0D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.FOLLOW_RANGE, 24.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Must be registered here before any get or set call on DATA_CASTING. It starts false, so
        // a new imp is not casting.
        builder.define(DATA_CASTING, false);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // A bolt every 30 to 50 ticks while the target is seen within 12 blocks.
        goalSelector.addGoal(2, new RangedAttackGoal(this, 1.0D, 30, 50, 12.0F));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 12.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // A player becomes a target only while the imp can see them.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        // Builds a unit vector from eye to eye, so the bolt's direction does not depend on how far
        // away the target is.
        Vec3 aim = target.getEyePosition().subtract(getEyePosition()).normalize();
        SmallFireball bolt = new SmallFireball(level(), this, aim);
        // Starts half a block ahead along the aim, so the bolt leaves the imp's body.
        bolt.setPos(getX() + aim.x * 0.5D, getEyeY() - 0.2D, getZ() + aim.z * 0.5D);
        // Spawns the bolt into the world, where it flies on its own.
        level().addFreshEntity(bolt);
        playSound(SoundEvents.BLAZE_SHOOT, 1.0F, 1.4F);
        // Each throw resets the count to 10, even if an earlier countdown was still running, and
        // raises the flag.
        this.castTicks = 10;
        this.entityData.set(DATA_CASTING, true);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Decrements only while the count is positive, so it never goes below 0. The flag is
        // cleared once, on the step it reaches zero. For example, after a throw the count runs 9,
        // 8, … 1, 0, and the tenth step lowers the flag.
        if (this.castTicks > 0 && --this.castTicks == 0) {
            this.entityData.set(DATA_CASTING, false);
        }
    }

    @Override
    public boolean fbsAnimFlag() {
        // True for half a second after each throw.
        return this.entityData.get(DATA_CASTING);
    }

    @Override
    public boolean isSensitiveToWater() {
        // Makes water, such as rain or being in water, hurt the imp.
        return true;
    }

    @Override protected SoundEvent getAmbientSound() { return SoundEvents.BLAZE_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource s) { return SoundEvents.BLAZE_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.BLAZE_DEATH; }

    /**
     * A fixed 1.5 pitch makes the blaze sounds higher for this small monster.
     */
    @Override public float getVoicePitch() { return 1.5F; }
}
