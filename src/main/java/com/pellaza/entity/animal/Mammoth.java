/*
 * A woolly mammoth mount with an upward-tossing melee, retaliation when hurt, and a trample pass
 * while ridden. The mount base calls traitTick with the rider and a moving flag. On every tenth
 * tick traitTick calls trample, which collects living entities beside the mammoth and filters them
 * through canTrample. Each survivor of that filter takes fixed mob-attack damage and a small
 * upward push.
 */
package com.pellaza.entity.animal;

import com.pellaza.entity.mount.MountKind;
import com.pellaza.entity.mount.RideableMount;
import com.pellaza.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A woolly mammoth: a big, slow mount that fights back when hurt and tramples small hostile mobs while ridden.
 */
public class Mammoth extends RideableMount {
	/**
	 * Damage dealt to each victim by a single trample pass. At the 10-tick interval, the same foe
	 * can be hit up to twice a second.
	 */
	public static final float TRAMPLE_DAMAGE = 6.0F;
	public static final int TRAMPLE_INTERVAL = 10;

	public Mammoth(EntityType<? extends Mammoth> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Knockback and step height are added on top of the shared mount attributes; a step height
		// of 1.5 lets it walk straight up one-and-a-half-block ledges.
		return mountAttributes(90.0D, 0.17D, 0.0D, 6.0D, 12.0D, 0.8D, 24.0D)
				.add(Attributes.ATTACK_KNOCKBACK, 2.0D).add(Attributes.STEP_HEIGHT, 1.5D);
	}

	@Override
	public MountKind kind() {
		return MountKind.MAMMOTH;
	}

	/** Young ones only appear from danger tier 4 upward. */
	@Override
	protected float youngChance(int dangerTier) {
		// For example, tier 3 gives 0 and tier 4 or 5 gives 0.2, so calves never appear in lower
		// tiers.
		return dangerTier >= 4 ? 0.2F : 0.0F;
	}

	@Override
	protected void addCombatGoals() {
		this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.5D, true));
		// Retaliates against whatever hurt it, and setAlertOthers pulls nearby mobs of its kind
		// onto the same attacker.
		this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
	}

	@Override
	public boolean doHurtTarget(ServerLevel level, Entity target) {
		boolean hit = super.doHurtTarget(level, target);
		if (hit) {
			// The upward toss and the sound happen only when the melee hit actually landed.
			target.push(0.0D, 0.5D, 0.0D);
			this.playSound(SoundEvents.RAVAGER_ATTACK, 1.0F, 0.6F);
		}
		return hit;
	}

	/** While ridden and moving, an adult tramples small foes underfoot every few ticks. */
	@Override
	protected void traitTick(ServerLevel level, @Nullable Player rider, boolean moving) {
		// The tickCount modulo check spaces passes 10 ticks apart instead of hitting every tick.
		if (rider != null && moving && !this.isBaby() && this.tickCount % TRAMPLE_INTERVAL == 0) {
			this.trample(level, rider);
		}
	}

	public void trample(ServerLevel level, Player rider) {
		// The box grows 0.4 sideways but not vertically, so only entities within the mammoth's own
		// height band are caught.
		List<LivingEntity> underfoot = level.getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(0.4, 0.0, 0.4),
				living -> canTrample(living, rider));
		for (LivingEntity victim : underfoot) {
			// The push and step sound happen only when hurtServer accepts the damage, so immune or
			// invulnerable victims are not shoved.
			if (victim.hurtServer(level, this.damageSources().mobAttack(this), TRAMPLE_DAMAGE)) {
				victim.push(0.0, 0.25, 0.0);
				this.playSound(SoundEvents.IRON_GOLEM_STEP, 0.8F, 0.5F);
			}
		}
	}

	/**
	 * Excludes the mammoth, its rider, and other mounts; for example, a mob 0.6 wide, 1.95 tall
	 * and with 20 max health passes the size limits, while anything over 60 max health is spared.
	 */
	public boolean canTrample(LivingEntity victim, Player rider) {
		return victim != this && victim != rider && victim.isAlive()
				&& victim instanceof Enemy
				&& !(victim instanceof RideableMount)
				// Small, weak foes only
				&& victim.getBbWidth() <= 1.0F
				&& victim.getBbHeight() <= 2.1F
				&& victim.getMaxHealth() <= 60.0F
				&& !victim.isPassengerOfSameVehicle(this);
	}

	@Override
	public boolean canFreeze() {
		return false;
	}

	@Override
	public boolean isFood(ItemStack itemStack) {
		return itemStack.is(Items.HAY_BLOCK) || itemStack.is(Items.WHEAT) || itemStack.is(Items.SPRUCE_LEAVES);
	}

	@Override
	public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob mate) {
		return ModEntities.MAMMOTH.create(level, EntitySpawnReason.BREEDING);
	}

	@Override
	protected void playStepSound(BlockPos pos, BlockState blockState) {
		this.playSound(SoundEvents.IRON_GOLEM_STEP, 0.5F, 0.6F);
	}

	@Override
	protected SoundEvent getAmbientSound() {
		return SoundEvents.SNIFFER_IDLE;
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
	public float getVoicePitch() {
		return this.isBaby() ? 1.0F : 0.55F; // adults sound deep, calves higher
	}
}
