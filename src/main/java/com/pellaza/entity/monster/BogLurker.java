/*
 * Defines an amphibious monster that paths over land and through water alike. When it is in water
 * with a target, travel swaps vanilla swimming for its own movement, using fixed acceleration and
 * damping. It hunts players and also animals that are in water. Every landed bite causes bleeding,
 * and some bites also drag the victim and slow it.
 */
package com.pellaza.entity.monster;

import com.pellaza.entity.AnimatedMob;
import com.pellaza.registry.ModEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.AmphibiousPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

/**
 * Amphibious monster. In water it swims straight at its target, and its bite causes
 * bleeding and can pull the victim in and slow it.
 */
public class BogLurker extends Monster implements AnimatedMob {

    public BogLurker(EntityType<? extends BogLurker> type, Level level) {
        super(type, level);
        // A zero malus makes the pathfinder treat water like open ground, so the amphibious
        // navigator will route through it freely.
        setPathfindingMalus(PathType.WATER, 0.0F);
        this.xpReward = 12;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 36.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.20D)
                .add(Attributes.ATTACK_DAMAGE, 7.0D)
                .add(Attributes.ARMOR, 6.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5D)
                .add(Attributes.WATER_MOVEMENT_EFFICIENCY, 1.0D)
                .add(Attributes.FOLLOW_RANGE, 20.0D);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        return new AmphibiousPathNavigation(this, level);
    }

    @Override
    protected void registerGoals() {
        // The false flag makes it give up the chase once it can no longer see the target.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.4D, false));
        goalSelector.addGoal(6, new RandomStrollGoal(this, 0.6D, 120));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        // Only animals that are in water are picked, with a 1-in-20 chance each tick of looking
        // for one. They must be visible but need not be reachable.
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Animal.class, 20, true, false, (t, l) -> t.isInWater()));
    }

    @Override
    public boolean fbsAnimFlag() {
        // True only while it is in water with no target. Gaining a target or leaving water clears
        // the flag.
        return isInWater() && getTarget() == null;
    }

    @Override
    public void travel(Vec3 input) {
        // Replaces the normal swimming physics with this branch. Each tick it adds 0.06 of thrust
        // along the input, moves, and then keeps 85% of its velocity. Because no gravity is added,
        // speed settles where the added thrust equals what damping removes. With full input that
        // is 0.85 × 0.06 / 0.15, about 0.34 blocks per tick.
        if (isInWater() && getTarget() != null) {
            moveRelative(0.06F, input);
            move(MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(0.85D));
        } else {
            super.travel(input);
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = super.doHurtTarget(level, target);
        // Effects are added only when the attack actually landed and the target is a living
        // entity.
        if (hit && target instanceof LivingEntity living) {
            // 120 ticks is 6 seconds of bleeding at the lowest level.
            living.addEffect(new MobEffectInstance(ModEffects.BLEEDING, 120, 0), this);
            // Sometimes pull the victim toward itself and slow it.
            if (random.nextFloat() < 0.35F) {
                // The pull points from the victim toward the lurker with length 0.6. The small
                // downward push helps drag a swimmer under.
                Vec3 pull = position().subtract(living.position()).normalize().scale(0.6D);
                living.push(pull.x, -0.2D, pull.z);
                // Amplifier 2 is Slowness III, lasting 60 ticks (3 seconds).
                living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 2), this);
            }
        }
        return hit;
    }

    @Override public boolean canBreatheUnderwater() { return true; }

    @Override protected SoundEvent getAmbientSound() { return SoundEvents.FROG_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource s) { return SoundEvents.HOGLIN_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.HOGLIN_DEATH; }

    @Override public float getVoicePitch() { return 0.5F; }
}
