/*
 * Implements a heavy melee boss on BossMonster's hooks: bossTick runs moves from three independent
 * cooldowns, while the slam is split into a windup started with cast and an impact run later from
 * onCastFinished. During a cast the moveset returns early, which halts movement and freezes every
 * cooldown until the impact lands. Phase changes summon minions, and a heat aura applies
 * Heatstroke from phase 1 on.
 */
package com.pellaza.entity.boss;

import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * <b>The Forgemaster</b> — a ground-melee boss (see {@link BossMonster}):
 * three phases, seismic hammer slams, a slag spray of small fireballs, and
 * forge heat that inflicts Heatstroke on nearby players.
 * Reward: 2 Heart Crystals.
 */
public class Forgemaster extends BossMonster {

    /**
     * Slam and spray count down on every non-casting moveset step, heat only from phase 1; each
     * may sit below zero until its move's conditions hold.
     */
    private int slamCooldown = 80;
    private int sprayCooldown = 120;
    private int heatCooldown = 60;

    public Forgemaster(EntityType<? extends Forgemaster> type, Level level) {
        super(type, level, BossEvent.BossBarColor.YELLOW);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
            .add(Attributes.MAX_HEALTH, 400.0)
            .add(Attributes.ARMOR, 18.0)
            .add(Attributes.ARMOR_TOUGHNESS, 10.0)
            .add(Attributes.ATTACK_DAMAGE, 16.0)
            .add(Attributes.ATTACK_KNOCKBACK, 2.0)
            .add(Attributes.MOVEMENT_SPEED, 0.24)
            .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
            .add(Attributes.FOLLOW_RANGE, 48.0)
            .add(Attributes.STEP_HEIGHT, 1.5) // tall foe: walk up rises, don't hop
            // Boss scaling: 1.5× size (default = 1.0).
            .add(Attributes.SCALE, 1.5);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.6));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    protected int heartCrystals() {
        return 2;
    }

    @Override
    protected void onPhaseChange(ServerLevel level, int phase) {
        this.playSound(SoundEvents.ANVIL_LAND, 2.0F, 0.5F);
        // Gives 2 crawlers at phase 1 and 3 at phase 2.
        boss.summon(level, ModEntities.CAVE_CRAWLER, 1 + phase, 3.0);
        // Going from phase 0 straight to phase 2 runs this only once, so it yields just 3
        // crawlers, the knight and the speed rise from 0.24 to 0.30.
        if (phase == 2) {
            boss.summon(level, ModEntities.HEXED_KNIGHT, 1, 4.0);
            this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.30);
        }
    }

    @Override
    protected void onCastFinished(ServerLevel level) {
        // The slam's delayed impact: shockwave + Slowness and Sundered.
        this.playSound(SoundEvents.ANVIL_LAND, 2.0F, 0.4F);
        this.playSound(SoundEvents.GENERIC_EXPLODE.value(), 1.2F, 0.6F);
        level.sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY(), this.getZ(),
            6, 2.5, 0.2, 2.5, 0.0);
        level.sendParticles(ParticleTypes.LAVA, this.getX(), this.getY() + 0.5, this.getZ(),
            30, 3.0, 0.3, 3.0, 0.0);
        // Radius 7.5, 12 damage, knockback 1.4; each entity actually hurt gets Slowness at
        // amplifier 2 for 80 ticks and Sundered at amplifier 1 for 120.
        boss.shockwave(level, 7.5, 12.0F, 1.4, living -> {
            living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 2), this);
            living.addEffect(new MobEffectInstance(ModEffects.SUNDERED, 120, 1), this);
        });
    }

    @Override
    protected void bossTick(ServerLevel level, LivingEntity target) {
        // Forge aura particles.
        if (this.tickCount % 4 == 0) {
            level.sendParticles(ParticleTypes.SMALL_FLAME, this.getX(),
                this.getY() + 1.6, this.getZ(), 2, 0.4, 0.3, 0.4, 0.01);
        }
        if (isCasting()) {
            // The early return skips every cooldown decrement below, so none recover during the
            // windup.
            this.getNavigation().stop();
            return;
        }

        double dist = this.distanceToSqr(target);

        // ── Seismic hammer slam ──
        if (--slamCooldown <= 0 && dist < 30 && this.onGround()) {
            // Impact lands in onCastFinished 18 steps later; 30 squared means within about 5.5
            // blocks.
            cast(18); // windup telegraph before the impact fires
            this.playSound(SoundEvents.IRON_GOLEM_ATTACK, 2.0F, 0.5F);
            // Resets to 120, 95 or 70 steps by phase; with cooldowns paused during the cast, the
            // real gap is 18 steps longer.
            slamCooldown = 120 - boss.phase() * 25;
        }

        // ── Slag spray (scatter of fire shots) ──
        if (--sprayCooldown <= 0 && dist > 16 && dist < 576 && this.hasLineOfSight(target)) {
            // Fires only between 4 and 24 blocks (16 and 576 squared) with line of sight, giving
            // 4, 6 or 8 shots by phase.
            int shots = 4 + boss.phase() * 2;
            Vec3 aim =
                target.getEyePosition().subtract(this.getEyePosition()).normalize();
            for (int i = 0; i < shots; i++) {
                // Jitters the unit aim by up to ±0.175 sideways and ±0.075 vertically, then
                // normalizes it again, so only the direction changes.
                Vec3 dir = aim.add(
                    (this.random.nextDouble() - 0.5) * 0.35,
                    (this.random.nextDouble() - 0.5) * 0.15,
                    (this.random.nextDouble() - 0.5) * 0.35);
                SmallFireball slag =
                    new SmallFireball(
                        level, this, dir.normalize());
                // Spawned one aim step out horizontally and 0.6 below eye height.
                slag.setPos(this.getX() + aim.x, this.getEyeY() - 0.6, this.getZ() + aim.z);
                level.addFreshEntity(slag);
            }
            this.playSound(SoundEvents.BLAZE_SHOOT, 2.0F, 0.5F);
            sprayCooldown = 140 - boss.phase() * 30;
        }

        // ── Forge heat: Heatstroke on nearby players ──
        if (boss.phase() >= 1 && --heatCooldown <= 0) {
            // The box is the boss's block inflated by 8 each way, so its corners reach past 8
            // blocks.
            for (Player p : level.getEntitiesOfClass(
                    Player.class,
                    new AABB(this.blockPosition()).inflate(8.0),
                    pl -> !pl.isCreative() && !pl.isSpectator())) {
                // Amplifier is phase minus one; lasting 80 ticks against a 70-step cooldown, it is
                // renewed before it ends for a player who stays in range.
                p.addEffect(new MobEffectInstance(ModEffects.HEATSTROKE, 80, boss.phase() - 1), this);
            }
            level.sendParticles(ParticleTypes.FLAME, this.getX(), this.getY() + 1.0, this.getZ(),
                30, 3.0, 0.8, 3.0, 0.02);
            heatCooldown = 70;
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.IRON_GOLEM_STEP;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.IRON_GOLEM_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.IRON_GOLEM_DEATH;
    }

    @Override
    public float getVoicePitch() {
        return 0.5F;
    }
}
