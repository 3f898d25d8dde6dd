/*
 * Drives a skeleton-based boss whose server AI step layers a scripted moveset over ordinary melee
 * goals. Each step it syncs the BossHelper bar, re-equips the scythe if the hand is empty, and
 * checks for a phase change, which triggers summons and, in the last phase, a speed boost. Only
 * when a target exists does it then count down two independent cooldowns, one for a ranged shard
 * volley and one for a close slam. Because it extends AbstractSkeleton rather than BossMonster, it
 * forwards death, renames and player tracking to BossHelper itself.
 */
package com.pellaza.entity.boss;

import com.pellaza.entity.AnimatedMob;
import com.pellaza.entity.projectile.MagicProjectile;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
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
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * <b>The Bone Tyrant</b> — a skeleton boss with three phases, bone-shard
 * volleys, slams (shockwave + Bleeding) and summoned skeletons and knights
 * at each phase threshold. Wields a bone scythe.
 */
public class BoneTyrant extends AbstractSkeleton implements AnimatedMob {
    /**
     * Holds the phase counter and the white health bar; the bar is shown only to players added
     * through startSeenByPlayer.
     */
    private final BossHelper boss = new BossHelper(this, BossEvent.BossBarColor.WHITE);
    /**
     * Counts down once per step while a target exists and may sit below zero while range or sight
     * checks fail, so the volley fires on the first step they pass.
     */
    private int volleyCooldown = 100;
    private int slamCooldown = 160;

    public BoneTyrant(EntityType<? extends BoneTyrant> type, Level level) {
        super(type, level);
        this.xpReward = 0;
        // Together with removeWhenFarAway returning false, this keeps the boss from despawning;
        // xpReward is zero because experience is paid out by BossHelper.onDeath.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractSkeleton.createAttributes()
            .add(Attributes.MAX_HEALTH, 320.0)
            .add(Attributes.ARMOR, 12.0)
            .add(Attributes.ARMOR_TOUGHNESS, 6.0)
            .add(Attributes.ATTACK_DAMAGE, 14.0)
            .add(Attributes.MOVEMENT_SPEED, 0.27)
            .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
            .add(Attributes.FOLLOW_RANGE, 48.0)
            .add(Attributes.STEP_HEIGHT, 1.5)
            // Boss scaling: 2.6×.
            .add(Attributes.SCALE, 2.6);
    }

    @Override
    public void reassessWeaponGoal() {
        // Owns a permanent scythe; no goal swap.
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.1, true));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        // Revenge targeting outranks the player search, so whoever last hit the boss is chased
        // first; the player search needs no line of sight.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BONE_SCYTHE));
        // Zero drop chance keeps the scythe out of the death loot; customServerAiStep also
        // re-equips it whenever the main hand empties.
        this.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
    }

    @Override
    public boolean fbsAnimFlag() {
        // True from phase 2 on; since phases never go back, it stays true for the rest of the
        // fight.
        return boss.phase() >= 2;
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        boss.tick();
        if (this.getMainHandItem().isEmpty()) {
            populateDefaultEquipmentSlots(this.random, level.getCurrentDifficultyAt(this.blockPosition()));
        }

        // True once per newly reached phase; a single hit from above 66% to 33% or less jumps
        // straight to phase 2, so only the phase-2 summon runs.
        if (boss.advancePhase()) {
            this.playSound(SoundEvents.WITHER_SPAWN, 2.0F, 0.6F);
            // Three skeletons on a 3-block ring, plus as many knights on a 4-block ring as the new
            // phase number.
            boss.summon(level, EntityTypes.SKELETON, 3, 3.0);
            boss.summon(level, ModEntities.HEXED_KNIGHT, boss.phase(), 4.0);
            // Final phase: faster pursuit.
            if (boss.phase() == 2) {
                this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.34);
            }
        }

        LivingEntity target = this.getTarget();
        if (target == null) return;

        // ── Bone-shard volley ──
        if (--volleyCooldown <= 0 && this.hasLineOfSight(target) && this.distanceToSqr(target) > 16) {
            // Gives 5, 7 or 9 shards in phases 0, 1 and 2.
            int shards = 5 + boss.phase() * 2;
            for (int i = 0; i < shards; i++) {
                MagicProjectile shard = new MagicProjectile(ModEntities.BONE_SHARD, this, level);
                shard.setPos(this.getX(), this.getEyeY() - 0.5, this.getZ());
                Vec3 dir = target.getEyePosition().subtract(shard.position());
                // Lifts the aim by 8% of the horizontal distance, so at 10 blocks the y component
                // gains 0.8; inaccuracy 8.0 scatters the shards.
                shard.shoot(dir.x, dir.y + dir.horizontalDistance() * 0.08, dir.z, 1.4F, 8.0F);
                level.addFreshEntity(shard);
            }
            this.playSound(SoundEvents.SKELETON_SHOOT, 2.0F, 0.5F);
            // Resets to 90, 70 or 50 steps by phase.
            volleyCooldown = 90 - boss.phase() * 20;
        }

        // ── Slam ──
        if (--slamCooldown <= 0 && this.distanceToSqr(target) < 36.0 && this.onGround()) {
            this.playSound(SoundEvents.GENERIC_EXPLODE.value(), 1.5F, 0.5F);
            level.sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY(), this.getZ(),
                6, 2.5, 0.2, 2.5, 0.0);
            // Each entity actually hurt also gets Bleeding at amplifier 1 for 100 ticks.
            boss.shockwave(level, 7.0, 10.0F, 1.6,
                living -> living.addEffect(new MobEffectInstance(ModEffects.BLEEDING, 100, 1), this));
            // Resets to 140, 110 or 80 steps by phase.
            slamCooldown = 140 - boss.phase() * 30;
        }
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (this.level() instanceof ServerLevel level) {
            // Server side only: onDeath drops 2 Heart Crystals, awards experience and clears the
            // bar.
            boss.onDeath(level, source, 2);
        }
    }

    @Override
    public void setCustomName(Component name) {
        super.setCustomName(name);
        boss.setName(this.getDisplayName());
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        boss.startSeen(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        boss.stopSeen(player);
    }

    @Override
    public boolean removeWhenFarAway(double distSqr) {
        return false;
    }

    @Override
    public boolean canUsePortal(boolean allowVehicles) {
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.WITHER_SKELETON_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.WITHER_SKELETON_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.WITHER_DEATH;
    }

    @Override
    protected SoundEvent getStepSound() {
        return SoundEvents.WITHER_SKELETON_STEP;
    }

    @Override
    public float getVoicePitch() {
        return 0.5F;
    }
}
