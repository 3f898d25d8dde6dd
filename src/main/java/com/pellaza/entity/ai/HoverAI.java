package com.pellaza.entity.ai;

import java.util.EnumSet;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Shared flight AI: a hover move control that steers toward a wanted point by air acceleration, and three goals — a
 * random hover wander, a charge that dives at the target, and a ranged attack that circles the target and fires on a
 * cadence. None of them use path-following.
 */
public final class HoverAI {
	private HoverAI() {
	}

	/** Free-flight movement: steers toward a wanted point with air acceleration, turning to face the target if any. */
	public static class HoverMoveControl<T extends Mob> extends MoveControl<T> {
		private final double acceleration;

		public HoverMoveControl(T mob, double acceleration) {
			super(mob);
			this.acceleration = acceleration;
		}

		@Override
		public void tick() {
			// Only a pending MOVE_TO steers; after arrival or with no wanted point the mob keeps
			// its current drift.
			if (this.operation != Operation.MOVE_TO) {
				return;
			}
			Vec3 delta = new Vec3(this.wantedX - this.mob.getX(), this.wantedY - this.mob.getY(), this.wantedZ - this.mob.getZ());
			double dist = delta.length();
			// Arrival radius is the bounding-box size, so a larger mob stops farther from the
			// point; arriving halves velocity to brake instead of overshooting.
			if (dist < this.mob.getBoundingBox().getSize()) {
				this.operation = Operation.WAIT;
				this.mob.setDeltaMovement(this.mob.getDeltaMovement().scale(0.5D));
				return;
			}
			// Delta divided by its length is a unit vector, so each tick adds speedModifier *
			// acceleration blocks/tick regardless of distance, e.g. 0.25 * 0.1 = 0.025.
			this.mob.setDeltaMovement(this.mob.getDeltaMovement().add(delta.scale(this.speedModifier * this.acceleration / dist)));

			LivingEntity target = this.mob.getTarget();
			// With a target the mob faces it even while flying elsewhere; without one it faces its
			// own horizontal velocity.
			double ax = target == null ? this.mob.getDeltaMovement().x : target.getX() - this.mob.getX();
			double az = target == null ? this.mob.getDeltaMovement().z : target.getZ() - this.mob.getZ();
			// Converts atan2 radians to the game's yaw convention in degrees; the body is snapped
			// to match so the model doesn't lag.
			this.mob.setYRot(-((float) Mth.atan2(ax, az)) * (180F / (float) Math.PI));
			this.mob.yBodyRot = this.mob.getYRot();
		}
	}

	/** Drift to a random nearby air block when idle — the hover/wander goal. */
	public static class RandomHoverGoal extends Goal {
		private final Mob mob;
		private final int range;

		public RandomHoverGoal(Mob mob, int range) {
			this.mob = mob;
			this.range = range;
			this.setFlags(EnumSet.of(Flag.MOVE));
		}

		@Override
		public boolean canUse() {
			// Waits until any earlier wanted point is reached, then picks roughly one tick in
			// seven (scaled by reducedTickDelay).
			return !this.mob.getMoveControl().hasWanted() && this.mob.getRandom().nextInt(reducedTickDelay(7)) == 0;
		}

		@Override
		public boolean canContinueToUse() {
			// One-shot goal: start() sets a destination and the move control carries it out.
			return false;
		}

		@Override
		public void start() {
			BlockPos here = this.mob.blockPosition();
			// Up to three tries; if every candidate is solid the goal ends without moving, and
			// canUse retries later.
			for (int attempt = 0; attempt < 3; attempt++) {
				// Horizontal offset is uniform in [-range, range] and vertical in [-3, 3]; e.g.
				// range 8 gives 17 possible values per horizontal axis.
				BlockPos cand = here.offset(this.mob.getRandom().nextInt(this.range * 2 + 1) - this.range,
						this.mob.getRandom().nextInt(7) - 3,
						this.mob.getRandom().nextInt(this.range * 2 + 1) - this.range);
				if (this.mob.level().isEmptyBlock(cand)) {
					// Aims at the block centre at a slow 0.25 speed.
					this.mob.getMoveControl().setWantedPosition(cand.getX() + 0.5D, cand.getY() + 0.5D, cand.getZ() + 0.5D, 0.25D);
					return;
				}
			}
		}
	}

	/**
	 * Attack dive at the target's eyes. Reports whether it is charging through the callback and melees on contact.
	 */
	public static class ChargeGoal extends Goal {
		private final Mob mob;
		private final Consumer<Boolean> chargingFlag;

		public ChargeGoal(Mob mob, Consumer<Boolean> chargingFlag) {
			this.mob = mob;
			this.chargingFlag = chargingFlag;
			this.setFlags(EnumSet.of(Flag.MOVE));
		}

		@Override
		public boolean canUse() {
			LivingEntity target = this.mob.getTarget();
			return target != null && target.isAlive() && !this.mob.getMoveControl().hasWanted()
					&& this.mob.getRandom().nextInt(reducedTickDelay(7)) == 0
					&& this.mob.distanceToSqr(target) > 4.0D;
		}

		@Override
		public boolean canContinueToUse() {
			LivingEntity target = this.mob.getTarget();
			// Ends once the move control arrives (hasWanted turns false) or the target is lost or
			// dead.
			return this.mob.getMoveControl().hasWanted() && target != null && target.isAlive();
		}

		@Override
		public void start() {
			LivingEntity target = this.mob.getTarget();
			if (target != null) {
				Vec3 eye = target.getEyePosition();
				this.mob.getMoveControl().setWantedPosition(eye.x, eye.y, eye.z, 1.0D);
			}
			// Reported even when there was no target to aim at.
			this.chargingFlag.accept(true);
		}

		@Override
		public void stop() {
			// The callback always hears false when the goal ends, even if tick already cleared it
			// after a hit.
			this.chargingFlag.accept(false);
		}

		@Override
		public boolean requiresUpdateEveryTick() {
			return true;
		}

		@Override
		public void tick() {
			LivingEntity target = this.mob.getTarget();
			if (target == null) {
				return;
			}
			// A 0.2-block margin lets a fast dive hit before the boxes actually overlap.
			if (this.mob.getBoundingBox().inflate(0.2D).intersects(target.getBoundingBox())) {
				this.mob.doHurtTarget((ServerLevel) this.mob.level(), target);
				this.chargingFlag.accept(false);
				// Pull up after the hit.
				this.mob.getMoveControl().setWantedPosition(this.mob.getX(), this.mob.getY() + 2.0D, this.mob.getZ(), 0.5D);
			} else if (this.mob.distanceToSqr(target) < 9.0D) {
				// Close in: keep re-aiming at the target's current eye position.
				Vec3 eye = target.getEyePosition();
				this.mob.getMoveControl().setWantedPosition(eye.x, eye.y, eye.z, 1.0D);
			}
		}
	}

	/** Circle the target at a preferred distance, looking at it, firing on a cadence. */
	public static class RangedHoverGoal extends Goal {
		private final Mob mob;
		private final double preferredDistance;
		private final int interval;
		private final Consumer<LivingEntity> fire;
		private int cooldown;
		private float orbit;

		public RangedHoverGoal(Mob mob, double preferredDistance, int interval, Consumer<LivingEntity> fire) {
			this.mob = mob;
			this.preferredDistance = preferredDistance;
			this.interval = interval;
			this.fire = fire;
			this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
		}

		@Override
		public boolean canUse() {
			LivingEntity target = this.mob.getTarget();
			return target != null && target.isAlive();
		}

		@Override
		public boolean requiresUpdateEveryTick() {
			return true;
		}

		@Override
		public void tick() {
			LivingEntity target = this.mob.getTarget();
			if (target == null) {
				return;
			}
			this.mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
			// The orbit angle grows 0.02 rad per tick, so one lap takes about 314 ticks.
			this.orbit += 0.02F;
			// Re-picks the orbit point every 10 ticks, not every tick, so the move control has
			// time to steer.
			if (this.mob.tickCount % 10 == 0) {
				// Adding the entity id offsets each mob's phase so several don't bunch at the same
				// point.
				double a = this.orbit + this.mob.getId();
				double wx = target.getX() + Math.cos(a) * this.preferredDistance;
				double wz = target.getZ() + Math.sin(a) * this.preferredDistance;
				// Hovers 3 blocks above the target, bobbing by ±1.5 blocks at three times the
				// orbit rate.
				double wy = target.getY() + 3.0D + Math.sin(this.orbit * 3.0D) * 1.5D;
				this.mob.getMoveControl().setWantedPosition(wx, wy, wz, 0.6D);
			}
			// The cooldown keeps counting down while blocked, so the shot fires on the first tick
			// with line of sight within 30 blocks (900 squared).
			if (--this.cooldown <= 0) {
				if (this.mob.hasLineOfSight(target) && this.mob.distanceToSqr(target) < 900.0D) {
					this.fire.accept(target);
					// The next shot comes interval to interval * 1.5 ticks later; max(1, …) keeps
					// nextInt's bound positive when interval is 0 or 1.
					this.cooldown = this.interval + this.mob.getRandom().nextInt(Math.max(1, this.interval / 2));
				}
			}
		}
	}
}
