/*
 * A flying Monster that moves through HoverAI. The constructor swaps in a hover move control, two
 * goals dive at the target or drift at random, and gravity is switched off again on every tick.
 * The dive goal reports its state through a callback that writes DATA_CHARGING, which fbsAnimFlag
 * reads back. Landed hits add ten seconds of Dread, and it takes no fall damage.
 */
package com.pellaza.entity.monster;

import com.pellaza.entity.AnimatedMob;
import com.pellaza.entity.ai.HoverAI;
import com.pellaza.registry.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A hovering shade that dives at its target; its touch fills the victim with Dread.
 */
public class Wraith extends Monster implements AnimatedMob {
    /** Synced so clients see the dive. */
    private static final EntityDataAccessor<Boolean> DATA_CHARGING =
            SynchedEntityData.defineId(Wraith.class, EntityDataSerializers.BOOLEAN);

    public Wraith(EntityType<? extends Wraith> type, Level level) {
        super(type, level);
        // The ground move control is replaced before any goal runs, so every movement request goes
        // through the hover controller.
        this.moveControl = new HoverAI.HoverMoveControl<>(this, 0.05D);
        // Experience dropped on death.
        this.xpReward = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 24.0D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.FLYING_SPEED, 0.5D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The flag must be defined before the charge callback can set it. It starts false, so a
        // new wraith is not diving.
        builder.define(DATA_CHARGING, false);
    }

    @Override
    protected void registerGoals() {
        // This callback is the only writer of DATA_CHARGING. The dive goal decides when to pass
        // true or false. No melee or float goal is registered, so among these goals only
        // ChargeGoal moves it toward a target.
        goalSelector.addGoal(4, new HoverAI.ChargeGoal(this, charging -> entityData.set(DATA_CHARGING, charging)));
        goalSelector.addGoal(8, new HoverAI.RandomHoverGoal(this, 8));
        goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 16.0F));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Retaliation outranks the nearest-player search, which needs line of sight.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void tick() {
        super.tick();
        // No gravity is reapplied after super.tick() on every tick, so anything that turns gravity
        // back on lasts at most until the next tick.
        setNoGravity(true);
    }

    /**
     * The value is read from synced data, so clients get the same answer as the server.
     */
    @Override
    public boolean fbsAnimFlag() {
        // True while diving at the target.
        return entityData.get(DATA_CHARGING);
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Dread is added only when a hit lands on a living target.
        boolean hit = super.doHurtTarget(level, target);
        if (hit && target instanceof LivingEntity living) {
            // 200 ticks is ten seconds at the lowest amplifier, with the wraith as the source.
            living.addEffect(new MobEffectInstance(ModEffects.DREAD, 200, 0), this);
        }
        return hit;
    }

    @Override
    protected void checkFallDamage(double ya, boolean onGround, BlockState state, BlockPos pos) {
        // Hovers, so it takes no fall damage.
    }

    /**
     * The phantom's sounds, lowered by the 0.6 voice pitch.
     */
    @Override protected SoundEvent getAmbientSound() { return SoundEvents.PHANTOM_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource s) { return SoundEvents.PHANTOM_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.PHANTOM_DEATH; }

    @Override public float getVoicePitch() { return 0.6F; }
}
