/*
 * A rideable mount that turns hostile while wild and untamed. It adds leap, melee and targeting
 * goals, a howl that spreads a player target to nearby wild wargs, and a rider-assisted bite run
 * from traitTick. The howled flag stops repeat howls until the target is cleared. biteCooldown
 * counts down in traitTick and is reset by each rider bite. Goal melee and rider bites both go
 * through doHurtTarget, which can add bleeding. It never breeds and despawns by distance only
 * while untamed.
 */
package com.pellaza.entity.monster;

import com.pellaza.entity.mount.MountKind;
import com.pellaza.entity.mount.RideableMount;
import com.pellaza.registry.ModEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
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
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariant;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariants;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * A hostile wolf-like mount. Wild adults hunt players and sheep and howl to
 * rouse nearby wargs; tamed ones bite what their rider has recently hit.
 */
public class Warg extends RideableMount implements Enemy {
    /** Ticks a rider's bite is locked out after it bites. */
    public static final int BITE_COOLDOWN = 30;
    /** How many ticks after the rider hits something it still counts as quarry for a bite. */
    private static final int QUARRY_MEMORY = 100;
    /**
     * Set after a howl at a player target and reset only when the target becomes null, so
     * switching from one player to another does not howl again.
     */
    private boolean howled;
    /**
     * Ticks before the rider bite may fire again; decremented every traitTick.
     */
    private int biteCooldown;

    /** Chance of a young spawn by tier. */
    public static float pupChance(int tier) {
        // Tier 1 or lower gives 0, tier 2 gives 5%, and any higher tier gives 12%.
        return tier <= 1 ? 0.0F : tier == 2 ? 0.05F : 0.12F;
    }

    public Warg(EntityType<? extends Warg> type, Level level) {
        super(type, level);
        this.xpReward = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return mountAttributes(32.0, 0.31, 0.6, 2.0, 6.0, 0.0, 36.0);
    }

    @Override public MountKind kind() { return MountKind.WARG; }

    @Override protected void addCombatGoals() {
        this.goalSelector.addGoal(3, new LeapAtTargetGoal(this, 0.4F));
        this.goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.2, true));
        // setAlertOthers makes nearby mobs of the same type also target whoever hurt this warg.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        addAssistGoals(2);
        // The selector limits player hunting to wild adults; 10 is the random check interval and
        // true requires sight.
        this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                (target, level) -> isWildAdult()));
        this.targetSelector.addGoal(5, new NearestAttackableTargetGoal<>(this, Sheep.class, 10, true, false,
                (target, level) -> isWildAdult()));
    }

    @Override protected float youngChance(int settlementTier) { return pupChance(settlementTier); }

    @Override protected void traitTick(ServerLevel level, @Nullable Player rider, boolean ridden) {
        // The cooldown counts down whether or not the warg is ridden.
        if (this.biteCooldown > 0) this.biteCooldown--;
        // Rider's bite: a tamed, ridden warg bites the non-player mob its rider recently hit.
        if (rider != null && isTamed() && !isBaby() && this.biteCooldown <= 0) {
            LivingEntity quarry = rider.getLastHurtMob();
            // Rejects a quarry that is missing, was hit more than 100 ticks ago, is dead, a
            // player, itself, owned or not attackable. A hit at tick 500 is stale by tick 601.
            if (quarry == null || rider.tickCount - rider.getLastHurtMobTimestamp() > QUARRY_MEMORY
                    || !quarry.isAlive() || quarry instanceof Player || quarry == this
                    || isOwned(quarry) || !canAttack(quarry)) return;
            // Out of reach, no cooldown is spent, so the bite is retried next tick.
            if (isWithinMeleeAttackRange(quarry)) {
                this.biteCooldown = BITE_COOLDOWN;
                // Goes through the override below, so a rider bite can also cause bleeding.
                doHurtTarget(level, quarry);
            }
        }
    }

    // --- pack howl ----------------------------------------------------------

    @Override public void setTarget(@Nullable LivingEntity target) {
        super.setTarget(target);
        // Howls only on the server, only when untamed, and only for the first player target.
        if (target instanceof Player && !level().isClientSide() && !this.howled && !isTamed()) {
            this.howled = true;
            playSound(sounds().growlSound().value(), 1.5F, 0.6F);
            // Howl: rouse idle, non-tamed adult wargs within 20 blocks.
            for (Warg other : level().getEntitiesOfClass(Warg.class, getBoundingBox().inflate(20))) {
                if (other != this && other.getTarget() == null && !other.isTamed() && !other.isBaby()) {
                    other.setTarget(target);
                }
            }
        } else if (target == null) {
            this.howled = false;
        }
    }

    /** Half of the landed hits make the target bleed. */
    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = super.doHurtTarget(level, target);
        // A 50% chance on each landed hit to apply bleeding for 80 ticks at amplifier 0.
        if (hit && target instanceof LivingEntity living && this.random.nextFloat() < 0.50F) {
            living.addEffect(new MobEffectInstance(ModEffects.BLEEDING, 80, 0), this);
        }
        return hit;
    }

    /**
     * Tamed wargs never despawn by distance.
     */
    @Override public boolean removeWhenFarAway(double distanceToClosestPlayer) { return !isTamed(); }

    @Override protected int getBaseExperienceReward(ServerLevel level) {
        // Only wild adults give experience.
        return !isTamed() && !isBaby() ? 10 : 0;
    }

    @Override public boolean isFood(ItemStack itemStack) { return isMeat(itemStack); }

    /**
     * Returning null means breeding yields no offspring, even though meat counts as food.
     */
    @Override public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }

    // --- voice: the big wolf variant's adult sounds ---

    @Override protected SoundEvent getAmbientSound() { return sounds().growlSound().value(); }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return sounds().hurtSound().value(); }
    @Override protected SoundEvent getDeathSound() { return sounds().deathSound().value(); }

    private static WolfSoundVariant.WolfSoundSet sounds() {
        // Uses the adult sounds of the big wolf sound set; getVoicePitch lowers them further.
        return SoundEvents.WOLF_SOUNDS.get(WolfSoundVariants.SoundSet.BIG).adultSounds();
    }
    @Override public float getVoicePitch() { return 0.65F; }
}
