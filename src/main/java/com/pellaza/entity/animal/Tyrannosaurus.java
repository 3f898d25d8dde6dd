/*
 * Implements a hostile Tyrannosaurus that hunts players, villagers and large prey and accepts no
 * food or breeding. Each server tick, aiStep counts down the roar timer and the roar cooldown.
 * When a target is within 14 blocks and neither timer is running, it calls roar. roar sets both
 * timers, raises the synced roaring flag and applies slowness, plus Dread on players, in a
 * 12-block box. While roarTicks is positive, isImmobile roots the animal in place. The flag is
 * lowered when the timer runs out, and isRoaring and fbsAnimFlag read it on either side. Melee
 * hits add a lift and bleeding, and moving into foliage breaks the leaves when mob griefing is
 * allowed.
 */
package com.pellaza.entity.animal;

import com.pellaza.registry.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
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
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * The Tyrannosaurus rex: a hostile apex predator. It accepts no food and does
 * not breed. Its ROAR roots it in place, slows creatures nearby and puts the
 * Dread effect on players, then goes on cooldown.
 */
public class Tyrannosaurus extends Beast implements Enemy {
    /**
     * Synced so that clients can read isRoaring. It is set true in roar and false on the tick
     * roarTicks reaches zero.
     */
    private static final EntityDataAccessor<Boolean> DATA_ROARING =
            SynchedEntityData.defineId(Tyrannosaurus.class, EntityDataSerializers.BOOLEAN);

    /**
     * Ticks left in the current roar, during which the animal is rooted. It is not saved, so a
     * loaded rex starts at zero.
     */
    private int roarTicks;
    /**
     * Ticks until another roar is allowed. It is persisted as RoarCooldown.
     */
    private int roarCooldown;

    public Tyrannosaurus(EntityType<? extends Tyrannosaurus> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 160.0)
                .add(Attributes.MOVEMENT_SPEED, 0.27)
                .add(Attributes.ATTACK_DAMAGE, 14.0)
                .add(Attributes.ATTACK_KNOCKBACK, 1.5)
                .add(Attributes.ARMOR, 8.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 40.0)
                .add(Attributes.STEP_HEIGHT, 1.5);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ROARING, false);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.3, true));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 16f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Babies never pick players or villagers as targets.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                (e, level) -> !isBaby()));
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, 20, true, false,
                (e, level) -> !isBaby()));
        addHuntGoal(4);
    }

    @Override
    protected boolean isPrey(LivingEntity target) {
        // Prey must be at least 0.8 wide and must not be another Tyrannosaurus, a Raptor or a
        // Brachiosaurus.
        return !(target instanceof Tyrannosaurus) && !(target instanceof Raptor)
                && !(target instanceof Brachiosaurus) && target.getBbWidth() >= 0.8f;
    }

    // --- roar -----------------------------------------------------------

    public boolean isRoaring() {
        return entityData.get(DATA_ROARING);
    }

    @Override
    protected boolean isImmobile() {
        return super.isImmobile() || roarTicks > 0;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // All roar and griefing logic is server-only, and it stops once the animal is dead.
        if (!(level() instanceof ServerLevel level) || !isAlive()) {
            return;
        }

        // The pre-decrement lowers the flag only on the tick the counter hits zero, which is 30
        // ticks after roar.
        if (roarTicks > 0 && --roarTicks == 0) {
            entityData.set(DATA_ROARING, false);
        }
        if (roarCooldown > 0) {
            roarCooldown--;
        }

        LivingEntity target = getTarget();
        // The squared range is 196, which is 14 blocks. Requiring roarTicks == 0 prevents a new
        // roar while the current one is still rooting the animal.
        if (target != null && roarCooldown == 0 && roarTicks == 0 && !isBaby()
                && distanceToSqr(target) < 14.0 * 14.0) {
            roar(level);
        }

        // the rex bulldozes foliage in its path
        if (horizontalCollision && level.getGameRules().get(GameRules.MOB_GRIEFING)) {
            AABB bb = getBoundingBox().inflate(0.3);
            for (BlockPos pos : BlockPos.betweenClosed(Mth.floor(bb.minX), Mth.floor(bb.minY), Mth.floor(bb.minZ),
                    Mth.floor(bb.maxX), Mth.floor(bb.maxY), Mth.floor(bb.maxZ))) {
                if (level.getBlockState(pos).getBlock() instanceof LeavesBlock) {
                    level.destroyBlock(pos, true, this);
                }
            }
        }
    }

    private void roar(ServerLevel level) {
        roarTicks = 30;
        // nextInt(200) yields 0 to 199, so the cooldown lasts 300 to 499 ticks.
        roarCooldown = 300 + random.nextInt(200);
        entityData.set(DATA_ROARING, true);

        playSound(SoundEvents.RAVAGER_ROAR, 3.0f, 0.5f);
        playSound(SoundEvents.ENDER_DRAGON_GROWL, 2.0f, 0.7f);
        level.sendParticles(ParticleTypes.POOF,
                getX(), getEyeY(), getZ(), 24, 1.2, 0.6, 1.2, 0.08);

        // The area is a box reaching 12 blocks past the body on each axis, not a sphere. The
        // filter excludes this rex itself, other rexes and Raptors.
        for (LivingEntity attendee : level.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(12.0), (e) -> e.isAlive()
                        && !(e instanceof Tyrannosaurus) && !(e instanceof Raptor))) {
            // Creative and spectator players receive neither effect.
            if (attendee instanceof Player player
                    && (player.isCreative() || player.isSpectator())) {
                continue;
            }
            attendee.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 1), this);
            if (attendee instanceof Player) {
                attendee.addEffect(new MobEffectInstance(ModEffects.DREAD, 100, 0), this);
            }
        }
    }

    // --- combat ---------------------------------------------------------

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = super.doHurtTarget(level, target);
        if (hit) {
            playSound(SoundEvents.RAVAGER_ATTACK, 1.5f, 0.6f);
            // The lift and bleeding (amplifier 1, 120 ticks) apply only when the attack lands, and
            // bleeding only to living targets.
            target.push(0, 0.35, 0);
            if (target instanceof LivingEntity living) {
                living.addEffect(new MobEffectInstance(ModEffects.BLEEDING, 120, 1), this);
            }
        }
        return hit;
    }

    // --- misc -----------------------------------------------------------

    @Override
    protected int getBaseExperienceReward(ServerLevel level) {
        // The reward ranges from 40 to 59.
        return 40 + random.nextInt(20);
    }

    @Override
    public boolean isFood(ItemStack itemStack) {
        return false;
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return null;
    }

    @Override
    public boolean fbsAnimFlag() {
        return isRoaring();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Only the cooldown is stored, so a reloaded rex keeps waiting out its roar cooldown.
        output.putInt("RoarCooldown", roarCooldown);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // If the key is absent, the cooldown defaults to 0 and the rex may roar at once.
        roarCooldown = input.getIntOr("RoarCooldown", 0);
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(SoundEvents.RAVAGER_STEP, 0.6f, 0.5f);
    }

    // --- sounds ---------------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.RAVAGER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.RAVAGER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.RAVAGER_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        // This raises the volume of every sound played through playSound, including the roar.
        return 1.8f;
    }

    @Override
    public float getVoicePitch() {
        // Babies use pitch 1.1, and adults use a deeper 0.5.
        return isBaby() ? 1.1f : 0.5f;
    }
}
