/*
 * Runs a boss fight in which the mob steers itself into a straight-line charge, emits a ring of
 * flame that ignites what the shockwave hits, and drops fireballs around its target. Each attack
 * has its own countdown, and bossTick lowers all of them on every tick that no charge is running.
 * After an attack fires, its countdown is reset to a value that shrinks as boss.phase() rises, so
 * attacks come more often in later phases. While a charge is active, bossTick does nothing but
 * steer the charge, so all countdowns pause until it ends.
 */
package com.pellaza.entity.boss;

import com.pellaza.registry.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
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
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Boss that charges, erupts flame waves and rains meteors. */
public class InfernalWarlord extends BossMonster {

    /**
     * Starting delays in ticks before the first charge, wave and meteor volley. After each use the
     * countdown is reset to a smaller, phase-based value instead.
     */
    private int chargeCooldown = 100, waveCooldown = 160, meteorCooldown = 240;
    /**
     * Ticks left in the current charge. Zero means no charge is running.
     */
    private int chargeTicks;

    public InfernalWarlord(EntityType<? extends InfernalWarlord> type, Level level) {
        super(type, level, BossEvent.BossBarColor.RED);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 450.0D)
                .add(Attributes.ARMOR, 16.0D)
                .add(Attributes.ARMOR_TOUGHNESS, 8.0D)
                .add(Attributes.ATTACK_DAMAGE, 15.0D)
                .add(Attributes.ATTACK_KNOCKBACK, 1.5D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.FOLLOW_RANGE, 48.0D)
                .add(Attributes.STEP_HEIGHT, 1.5D);
    }

    /**
     * The two true/false flags make it keep chasing a target it can no longer see, and let it pick
     * a player as a target without line of sight. Anything that hurts it takes priority over the
     * nearest player.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.1D, true));
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.7D));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 16.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    protected int heartCrystals() {
        return 2;
    }

    @Override
    public boolean isSensitiveToWater() {
        // Returning true makes water, rain and bubble columns damage it, as they do blazes.
        return true;
    }

    @Override
    protected void onPhaseChange(ServerLevel level, int phase) {
        playSound(SoundEvents.BLAZE_AMBIENT, 2.0F, 0.4F);
        // Spawns 2 + phase imps, so 4 at phase 2, and also one brute at phase 2.
        boss.summon(level, ModEntities.CINDER_IMP, 2 + phase, 3.0D);
        if (phase == 2) {
            boss.summon(level, ModEntities.MAGMA_BRUTE, 1, 4.0D);
        }
    }

    @Override
    protected void bossTick(ServerLevel level, LivingEntity target) {
        if (tickCount % 3 == 0) {
            level.sendParticles(ParticleTypes.FLAME, getX(), getY() + 2.0D, getZ(), 3, 0.6D, 1.0D, 0.6D, 0.01D);
        }

        // During a charge it sets its horizontal velocity toward the target's current position
        // every tick and keeps its own vertical velocity. A charge ends early on contact, or after
        // 25 ticks.
        if (chargeTicks > 0) {
            chargeTicks--;
            Vec3 dir = target.position().subtract(position()).normalize();
            setDeltaMovement(dir.x * 0.9D, getDeltaMovement().y, dir.z * 0.9D);
            // The half-block inflation counts a near touch as a hit. Setting chargeTicks to 0 lets
            // only one hit land per charge.
            if (getBoundingBox().inflate(0.5D).intersects(target.getBoundingBox())) {
                doHurtTarget(level, target);
                target.push(dir.x * 2.0D, 0.6D, dir.z * 2.0D);
                chargeTicks = 0;
            }
            // Returning here keeps the wave and meteor countdowns from going down during a charge.
            return;
        }

        // The decrement runs first on every call, because && is evaluated left to right. It only
        // charges at targets more than 6 blocks away (36 is 6 squared) and only while on the
        // ground. Until then the countdown keeps falling below zero and stays ready.
        if (--chargeCooldown <= 0 && distanceToSqr(target) > 36.0D && onGround()) {
            chargeTicks = 25;
            // Phase 1 gives 110 ticks and phase 2 gives 80.
            chargeCooldown = 140 - boss.phase() * 30;
            playSound(SoundEvents.RAVAGER_ROAR, 2.0F, 0.7F);
            cast(25);
        }

        // Only fires within 9 blocks (81 is 9 squared). Reset at phase 1 gives 130 ticks.
        if (--waveCooldown <= 0 && distanceToSqr(target) < 81.0D) {
            playSound(SoundEvents.BLAZE_SHOOT, 2.0F, 0.4F);
            for (int i = 0; i < 36; i++) {
                // 36 steps of 10 degrees each place the flames on a ring of radius 3, and each
                // flame drifts outward along its own angle.
                double a = 2.0D * Math.PI * i / 36.0D;
                level.sendParticles(ParticleTypes.FLAME, getX() + Math.cos(a) * 3.0D, getY() + 0.3D,
                        getZ() + Math.sin(a) * 3.0D, 4, Math.cos(a) * 2.0D, 0.1D, Math.sin(a) * 2.0D, 0.05D);
            }
            boss.shockwave(level, 9.0D, 9.0F, 1.0D, l -> l.igniteForSeconds(6));
            waveCooldown = 160 - boss.phase() * 30;
        }

        if (--meteorCooldown <= 0) {
            // Phase 1 drops 6 fireballs and phase 2 drops 8.
            int count = 4 + boss.phase() * 2;
            for (int i = 0; i < count; i++) {
                // Each fireball is placed at random within 4 blocks of the target on each
                // horizontal axis. It starts 18 to 23 blocks above the target, because nextInt(6)
                // gives 0 to 5.
                double x = target.getX() + (random.nextDouble() - 0.5D) * 8.0D;
                double z = target.getZ() + (random.nextDouble() - 0.5D) * 8.0D;
                SmallFireball meteor = new SmallFireball(level, x, target.getY() + 18.0D + random.nextInt(6), z,
                        new Vec3(0.0D, -1.0D, 0.0D));
                // Setting the owner credits any damage the fireball does to the boss.
                meteor.setOwner(this);
                level.addFreshEntity(meteor);
            }
            playSound(SoundEvents.GHAST_SHOOT, 2.0F, 0.5F);
            // Phase 1 resets to 180 ticks and phase 2 to 140.
            meteorCooldown = 220 - boss.phase() * 40;
        }
    }

    @Override protected SoundEvent getAmbientSound() { return SoundEvents.PIGLIN_BRUTE_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource s) { return SoundEvents.PIGLIN_BRUTE_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.PIGLIN_BRUTE_DEATH; }

    @Override public float getVoicePitch() { return 0.45F; }
}
