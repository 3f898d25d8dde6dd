/*
 * Defines a rideable mount on top of RideableMount, which supplies its riding and taming
 * behaviour. This class fills in the hooks: its stats, its mount kind, its chance of spawning
 * young, its combat goals, its food and its sounds.
 */
package com.pellaza.entity.animal;

import com.pellaza.entity.mount.MountKind;
import com.pellaza.entity.mount.RideableMount;
import com.pellaza.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * A yak: a shaggy highland mount, tamed by riding it until it settles, that keeps its rider warm
 * in the cold and fights back when hurt.
 */
public class Yak extends RideableMount {
    public Yak(EntityType<? extends Yak> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Passes the yak's stats positionally to RideableMount's shared helper, so their meaning
        // follows that helper's parameter order.
        return mountAttributes(40.0D, 0.2D, 0.5D, 2.0D, 5.0D, 0.4D, 16.0D);
    }

    @Override
    public MountKind kind() {
        // Reports the yak kind to the shared mount logic.
        return MountKind.YAK;
    }

    /** One spawn in ten is a calf. */
    @Override
    protected float youngChance(int dangerTier) {
        // Returns the same 0.1 whatever danger tier is passed in.
        return 0.1F;
    }

    @Override
    protected void addCombatGoals() {
        // Charges at 1.4 times its speed, faster than the wild fighters here, and keeps after a
        // target it cannot see.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.4D, true));
        // Only retaliation gives it a target, and setAlertOthers brings nearby yaks in against the
        // same attacker.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
    }

    @Override
    public boolean canFreeze() {
        // With this false, standing in powder snow never builds up freezing on the yak.
        return false;
    }

    @Override
    public boolean isFood(ItemStack itemStack) {
        // Either a hay block or loose wheat counts as food.
        return itemStack.is(Items.HAY_BLOCK) || itemStack.is(Items.WHEAT);
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob mate) {
        // Builds a new yak through the registered type, tagged as a breeding spawn. The result may
        // be null.
        return ModEntities.YAK.create(level, EntitySpawnReason.BREEDING);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.GOAT_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.GOAT_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.GOAT_DEATH;
    }

    @Override
    public float getVoicePitch() {
        return this.isBaby() ? 1.1F : 0.6F;
    }
}
