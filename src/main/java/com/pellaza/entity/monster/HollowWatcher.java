/*
 * Defines a hovering monster that keeps away from its target and shoots orbs at it. A HoverAI move
 * control replaces the normal ground movement. The ranged hover goal calls fireAt as its attack,
 * and a random hover goal takes over when it has no target. Gravity is switched off every tick and
 * fall damage is ignored, so it stays in the air.
 */
package com.pellaza.entity.monster;

import com.pellaza.entity.AnimatedMob;
import com.pellaza.entity.ai.HoverAI;
import com.pellaza.entity.projectile.MagicProjectile;
import com.pellaza.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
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
 * Hovering monster that keeps its distance from its target and fires void orbs at it.
 */
public class HollowWatcher extends Monster implements AnimatedMob {

    public HollowWatcher(EntityType<? extends HollowWatcher> type, Level level) {
        super(type, level);
        // Replaces the ground move control with the HoverAI one, so the hover goals' movement is
        // carried out through it.
        this.moveControl = new HoverAI.HoverMoveControl<>(this, 0.03D);
        this.xpReward = 15;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 34.0D)
                .add(Attributes.ATTACK_DAMAGE, 2.0D)
                .add(Attributes.ARMOR, 4.0D)
                .add(Attributes.FLYING_SPEED, 0.4D)
                .add(Attributes.FOLLOW_RANGE, 40.0D);
    }

    @Override
    protected void registerGoals() {
        // fireAt is passed in as the attack the goal uses against the current target.
        goalSelector.addGoal(4, new HoverAI.RangedHoverGoal(this, 10.0D, 50, this::fireAt));
        goalSelector.addGoal(8, new HoverAI.RandomHoverGoal(this, 8));
        goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 16.0F));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * The orb starts at the watcher's mid-height and is aimed at the target's mid-height, so the
     * vector runs chest to chest. shoot normalizes this vector and then applies speed 1.1 with a
     * small random spread of 1.0.
     */
    private void fireAt(LivingEntity target) {
        MagicProjectile orb = new MagicProjectile(ModEntities.VOID_ORB, this, level());
        orb.setPos(getX(), getY(0.5D), getZ());
        orb.shoot(target.getX() - getX(), target.getY(0.5D) - getY(0.5D), target.getZ() - getZ(), 1.1F, 1.0F);
        level().addFreshEntity(orb);
        playSound(SoundEvents.SHULKER_SHOOT, 1.0F, 0.6F);
    }

    @Override
    public void tick() {
        super.tick();
        // Setting no-gravity again after every tick keeps it airborne, even if something else
        // cleared the flag.
        setNoGravity(true);
    }

    @Override
    public boolean fbsAnimFlag() {
        // True whenever it has a target.
        return getTarget() != null;
    }

    @Override
    protected void checkFallDamage(double ya, boolean onGround, BlockState state, BlockPos pos) {
        // Hovers, so it takes no fall damage.
    }

    @Override protected SoundEvent getAmbientSound() { return SoundEvents.GUARDIAN_AMBIENT_LAND; }
    @Override protected SoundEvent getHurtSound(DamageSource s) { return SoundEvents.GUARDIAN_HURT_LAND; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.GUARDIAN_DEATH_LAND; }
}
