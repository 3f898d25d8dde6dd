package com.pellaza.entity.animal;

import com.pellaza.entity.AnimatedMob;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Shared base of the predatory animals: hungry adults hunt prey animals, and a kill keeps them sated for a while.
 */
public abstract class Beast extends Animal implements AnimatedMob {
	/**
	 * Ticks left before hunger returns; 0 or less means hungry. Saved as "Fed".
	 */
	private int fedTicks;

	protected Beast(EntityType<? extends Beast> type, Level level) {
		super(type, level);
	}

	/** What this beast hunts. Nothing by default. */
	protected boolean isPrey(LivingEntity target) {
		return false;
	}

	/** Hungry = not recently fed. Young ones never hunt. */
	protected boolean isHungry() {
		return this.fedTicks <= 0 && !this.isBaby();
	}

	/** Leave alone: tamed animals, tamed horses, and anything riding or being ridden. */
	protected static boolean isOwned(LivingEntity target) {
		return target instanceof TamableAnimal pet && pet.isTame()
			|| target instanceof AbstractHorse horse && horse.isTamed()
			|| target.isPassenger() || target.isVehicle();
	}

	/** Add the hunt-on-hunger targeter at the given goal priority. */
	protected void addHuntGoal(int priority) {
		// The predicate is re-checked on each scan, so a fed beast stops picking new prey; the 40
		// is the random scan interval.
		this.targetSelector.addGoal(priority, new NearestAttackableTargetGoal<>(this,
				Animal.class, 40, true, false,
				(living, level) -> this.isHungry() && !isOwned(living) && this.isPrey(living)));
	}

	@Override
	public void aiStep() {
		super.aiStep();
		// Counted only on the server, which owns the saved value.
		if (!this.level().isClientSide() && this.fedTicks > 0) {
			this.fedTicks--;
		}
	}

	@Override
	public boolean killedEntity(ServerLevel level, LivingEntity killed, DamageSource source) {
		// Player kills don't count as a meal.
		if (!(killed instanceof Player)) {
			// 6000 to 11999 ticks, i.e. 5 to just under 10 minutes at 20 ticks per second.
			this.fedTicks = 6000 + this.random.nextInt(6000); // sated 5-10 minutes
			// A meal heals a quarter of max health.
			this.heal(this.getMaxHealth() * 0.25F);
		}
		return super.killedEntity(level, killed, source);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput out) {
		super.addAdditionalSaveData(out);
		out.putInt("Fed", this.fedTicks);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput in) {
		super.readAdditionalSaveData(in);
		// Missing tag loads as 0, so older or fresh data starts hungry.
		this.fedTicks = in.getIntOr("Fed", 0);
	}
}
