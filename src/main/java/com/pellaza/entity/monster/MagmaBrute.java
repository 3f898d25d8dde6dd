/*
 * A Nether melee brute with a timed area slam, driven from the server AI step. While it has a
 * target, a cooldown counts down. Once the cooldown is spent and the target is close while the
 * brute stands on the ground, it roots itself for a 15-tick windup and raises a synced flag that
 * fbsAnimFlag exposes for animation. When the windup reaches zero it clears the flag and calls
 * slam. Ordinary landed blows set the target on fire, and water hurts it.
 */
package com.pellaza.entity.monster;

import com.pellaza.entity.AnimatedMob;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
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
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A hulking Nether brute of cooling magma. Its blows set the target alight, and with a target
 * close by it winds up a slam that burns and throws back everything around it.
 */
public class MagmaBrute extends Monster implements AnimatedMob {
    /** Synced so clients see the slam's windup. */
    private static final EntityDataAccessor<Boolean> DATA_SLAMMING =
            SynchedEntityData.defineId(MagmaBrute.class, EntityDataSerializers.BOOLEAN);

    /**
     * Ticks before the first slam may start. It counts down only on ticks that have a target. Once
     * it reaches zero it stays ready, even below zero, until the range and ground checks pass.
     */
    private int slamCooldown = 100;
    /** Ticks left in the windup; the slam lands when it reaches zero. */
    private int windup;

    public MagmaBrute(EntityType<? extends MagmaBrute> type, Level level) {
        super(type, level);
        // Experience dropped on death.
        this.xpReward = 20;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // A step height of 1.0 lets it walk up full blocks without jumping. Knockback resistance
        // 0.8 removes most of the knockback it takes.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 70.0D)
                .add(Attributes.ATTACK_DAMAGE, 10.0D)
                .add(Attributes.ATTACK_KNOCKBACK, 1.0D)
                .add(Attributes.ARMOR, 8.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.22D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8D)
                .add(Attributes.STEP_HEIGHT, 1.0D)
                .add(Attributes.FOLLOW_RANGE, 24.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The flag must be defined here before any get or set touches it. It starts false, so a
        // fresh brute is not winding up.
        builder.define(DATA_SLAMMING, false);
    }

    @Override
    protected void registerGoals() {
        // Floating comes first so it swims rather than sinks. The melee goal's true keeps it
        // chasing a target it has lost sight of.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, true));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 12.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        // Retaliating against whoever hurt it outranks hunting the nearest player. The player
        // search needs line of sight.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        // The base AI step runs before the slam logic on every tick.
        super.customServerAiStep(level);
        // The early return skips the cooldown countdown and any new windup while one is in
        // progress. It also stops navigation, which keeps the brute rooted.
        if (windup > 0) {
            // Rooted while winding up.
            getNavigation().stop();
            // Pre-decrementing means a windup set to 15 lands on the fifteenth tick after it
            // starts. The flag is cleared before slam, so the client animation ends at impact.
            if (--windup == 0) {
                this.entityData.set(DATA_SLAMMING, false);
                slam(level);
            }
            return;
        }
        LivingEntity target = getTarget();
        // Within 4 blocks (16 squared) and on the ground.
        if (target != null && --slamCooldown <= 0 && onGround() && distanceToSqr(target) < 16.0D) {
            // A windup of 15 ticks is three quarters of a second, counted down from the next tick.
            windup = 15;
            this.entityData.set(DATA_SLAMMING, true);
            playSound(SoundEvents.RAVAGER_ROAR, 1.0F, 0.8F);
            // 120 + nextInt(60) gives 120 to 179 ticks. This counts only ticks with a target, and
            // windup ticks never count because of the early return.
            slamCooldown = 120 + random.nextInt(60);
        }
    }

    /** Burns and throws back every non-monster within 4 blocks. */
    private void slam(ServerLevel level) {
        // The sound and the 20 lava particles, spread 2 blocks sideways and 0.2 up, play even if
        // nothing is in reach.
        playSound(SoundEvents.GENERIC_EXPLODE.value(), 1.0F, 0.7F);
        level.sendParticles(ParticleTypes.LAVA, getX(), getY() + 0.3D, getZ(), 20, 2.0D, 0.2D, 2.0D, 0.0D);
        // The box is the brute's own box grown 4 blocks on each horizontal axis and 1 vertically,
        // so reach is measured per axis rather than as a radius. The filter drops the brute
        // itself, every Enemy, and players in creative or spectator mode.
        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(4.0D, 1.0D, 4.0D),
                e -> e != this && !(e instanceof Enemy) && !(e instanceof Player p && (p.isCreative() || p.isSpectator())))) {
            // hurtServer returns false when the damage is refused, for example during
            // invulnerability, and then the victim is neither pushed nor set on fire.
            if (!living.hurtServer(level, damageSources().mobAttack(this), 8.0F)) continue;
            double dx = living.getX() - getX();
            double dz = living.getZ() - getZ();
            // The horizontal distance is floored at 0.1, so a victim standing right at the center
            // never causes a division by zero. For example, dx 3 and dz 4 give len 5 and a push of
            // 0.6, 0.5, 0.8.
            double len = Math.max(0.1D, Math.sqrt(dx * dx + dz * dz));
            living.push(dx / len, 0.5D, dz / len);
            // Four seconds of fire. Because the push comes first, a victim thrown into water may
            // lose the flames at once.
            living.igniteForSeconds(4.0F);
        }
    }

    /**
     * The value is read from synced data, so the same answer holds on the client that plays the
     * animation.
     */
    @Override
    public boolean fbsAnimFlag() {
        // True during the slam's windup.
        return this.entityData.get(DATA_SLAMMING);
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = super.doHurtTarget(level, target);
        // Five seconds of fire on any entity the hit lands on, living or not.
        if (hit) target.igniteForSeconds(5.0F);
        return hit;
    }

    @Override
    public boolean isSensitiveToWater() {
        // True makes water and rain deal damage to it, as they do to other water-sensitive mobs.
        return true;
    }

    /**
     * The ravager's sounds, lowered by the 0.7 voice pitch below.
     */
    @Override protected SoundEvent getAmbientSound() { return SoundEvents.RAVAGER_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource s) { return SoundEvents.RAVAGER_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.RAVAGER_DEATH; }

    @Override public float getVoicePitch() { return 0.7F; }
}
