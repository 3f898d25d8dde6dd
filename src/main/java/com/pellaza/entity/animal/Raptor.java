/*
 * A tameable, rideable raptor that, while wild, targets players and villagers, and hunts a fixed
 * list of small animals. setTarget spreads a newly chosen target to nearby free raptors, with the
 * called flag stopping the call from echoing. Landed bites may inflict bleeding. A death can drop
 * an egg when mayCarryEgg holds. A ridden jump thrusts forward along the facing direction.
 */
package com.pellaza.entity.animal;

import com.pellaza.entity.mount.MountKind;
import com.pellaza.entity.mount.RideableMount;
import com.pellaza.mechanic.Coins;
import com.pellaza.mechanic.DangerTier;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A raptor: a hostile pack hunter that attacks players and villagers while wild, hunts small animals, causes
 * bleeding, and can be ridden once tamed.
 */
public class Raptor extends RideableMount implements Enemy {
	/** Horizontal thrust of a ridden jump. */
	public static final double LEAP_SPEED = 0.85D;

	/**
	 * True once this raptor has called its pack or been called, so setTarget broadcasts only once
	 * per target; it resets when the target becomes null.
	 */
	private boolean called;

	/**
	 * Minimum danger tier for an egg, checked at the raptor's own block position when it dies.
	 */
	public static final int EGG_TIER = 3;
	/**
	 * A 4% roll made after mayCarryEgg passes.
	 */
	public static final float EGG_CHANCE = 0.04F;

	public Raptor(EntityType<? extends Raptor> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return mountAttributes(28.0D, 0.31D, 0.7D, 0.0D, 5.0D, 0.0D, 32.0D);
	}

	@Override
	public MountKind kind() {
		return MountKind.RAPTOR;
	}

	@Override
	protected void addCombatGoals() {
		this.goalSelector.addGoal(2, new LeapAtTargetGoal(this, 0.45F));
		this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.25D, true));
		// The Raptor.class argument keeps it from retaliating against damage from other raptors,
		// while setAlertOthers rallies nearby raptors.
		this.targetSelector.addGoal(1, new HurtByTargetGoal(this, Raptor.class).setAlertOthers());
		// Players are scanned with a random interval of 10 and villagers with 20, and both require
		// line of sight; they stop qualifying as soon as isWildAdult is false.
		this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<Player>(this, Player.class, 10, true, false, (living, level) -> this.isWildAdult()));
		this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<AbstractVillager>(this, AbstractVillager.class, 20, true, false, (living, level) -> this.isWildAdult()));
		// Animal hunting sits below both scans, so a player or villager target takes precedence
		// over prey.
		this.addHuntGoal(4);
	}

	@Override
	protected boolean isPrey(LivingEntity target) {
		// Prey types include this mod's own deer, boars and ducks and several vanilla farm
		// animals; anything else is never chosen by the hunt targeter.
		return target instanceof Deer || target instanceof Boar || target instanceof Duck
				|| target instanceof Sheep || target instanceof Pig
				|| target instanceof Rabbit || target instanceof Chicken;
	}

	/** Pack behaviour: on first acquiring a target, call nearby free raptors onto the same target. */
	@Override
	public void setTarget(@Nullable LivingEntity target) {
		super.setTarget(target);
		// Re-arm the call once the target is dropped.
		if (target == null) {
			this.called = false;
		} else if (!this.level().isClientSide() && !this.called && !this.isTamed()) {
			this.called = true;
			this.playSound(SoundEvents.PHANTOM_AMBIENT, 1.5F, 1.5F);
			// The radius-18 box is checked only on the server, and tamed raptors neither call
			// their pack nor answer a call.
			for (Raptor packmate : this.level().getEntitiesOfClass(Raptor.class, this.getBoundingBox().inflate(18.0D))) {
				if (packmate != this && packmate.getTarget() == null && !packmate.isBaby() && !packmate.isTamed()) {
					// The flag is set before the packmate's setTarget runs, so that call skips the
					// broadcast branch and does not trigger a chain of calls across the pack.
					packmate.called = true;
					packmate.setTarget(target);
				}
			}
		}
	}

	@Override
	public boolean doHurtTarget(ServerLevel level, Entity target) {
		boolean hit = super.doHurtTarget(level, target);
		if (hit) {
			this.playSound(SoundEvents.PHANTOM_BITE, 1.0F, 1.2F);
			// Only a landed hit on a living entity can bleed: a 35% roll for 80 ticks of bleeding
			// at amplifier 0, credited to this raptor.
			if (target instanceof LivingEntity living && this.random.nextFloat() < 0.35F) {
				living.addEffect(new MobEffectInstance(ModEffects.BLEEDING, 80, 0), this);
			}
		}
		return hit;
	}

	/** Occasionally drops an egg on death, if it may carry one. */
	@Override
	protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean killedByPlayer) {
		super.dropCustomDeathLoot(level, source, killedByPlayer);
		if (this.mayCarryEgg(level) && this.random.nextFloat() < EGG_CHANCE) {
			spawnAtLocation(level, new ItemStack(ModItems.RAPTOR_EGG));
		}
	}

	/** Only wild, unbred, paid-for adults at a high enough danger tier may carry eggs. */
	public boolean mayCarryEgg(ServerLevel level) {
		// For example, a wild adult that was neither bred nor left unpaid qualifies at tier 3 or
		// higher.
		return this.isWildAdult() && !this.isBred() && !Coins.isUnpaid(this)
				&& DangerTier.at(level, this.blockPosition()) >= EGG_TIER;
	}

	@Override
	protected void performJump(float runningMultiplier, Vec3 inputVector) {
		// With yaw 0, sin is 0 and cos is 1, so a running multiplier of 1 adds 0.85 to z and
		// leaves x unchanged. Vertical motion is replaced by the jump power rather than added to
		// it.
		float yawRadians = this.getYRot() * Mth.DEG_TO_RAD;
		Vec3 motion = this.getDeltaMovement();
		this.setDeltaMovement(motion.x - Mth.sin(yawRadians) * LEAP_SPEED * runningMultiplier,
				this.getJumpPower(runningMultiplier),
				motion.z + Mth.cos(yawRadians) * LEAP_SPEED * runningMultiplier);
		// Marks the new motion for syncing to clients.
		this.needsSync = true;
	}

	@Override
	protected int getBaseExperienceReward(ServerLevel level) {
		// Tamed raptors yield no experience; wild ones yield 8.
		return this.isTamed() ? 0 : 8;
	}

	@Override
	public boolean isFood(ItemStack itemStack) {
		return isMeat(itemStack);
	}

	@Override
	public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob mate) {
		// Returns no offspring, so breeding produces no baby.
		return null;
	}

	@Override
	protected SoundEvent getAmbientSound() {
		return SoundEvents.PHANTOM_AMBIENT;
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource source) {
		return SoundEvents.PHANTOM_HURT;
	}

	@Override
	protected SoundEvent getDeathSound() {
		return SoundEvents.PHANTOM_DEATH;
	}

	@Override
	public float getVoicePitch() {
		return this.isBaby() ? 1.8F : 1.35F;
	}
}
