/*
 * Defines a small, passive bird that never fights or flees. It floats, breeds, follows a player
 * holding seeds, trails its parent while young and wanders. Baby chicken sounds are pitched to
 * tell ducklings from adults.
 */
package com.pellaza.entity.animal;

import com.pellaza.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * A duck: small wetland prey that eats seeds.
 */
public class Duck extends Animal {
    public Duck(EntityType<? extends Duck> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Has the lowest health of these animals, 6, and no attack stats, because no goal here
        // makes it fight.
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 6.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(3, new BreedGoal(this, 1.0));
        // Walks toward a player holding wheat seeds, as decided by isFood, and sudden movement
        // does not scare it.
        goalSelector.addGoal(4, new TemptGoal(this, 1.1, this::isFood, false));
        goalSelector.addGoal(5, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 6.0f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean isFood(ItemStack itemStack) {
        return itemStack.is(Items.WHEAT_SEEDS);
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // Builds a new duck through the registered type, tagged as a breeding spawn. The result
        // may be null.
        return ModEntities.DUCK.create(level, EntitySpawnReason.BREEDING);
    }

    // --- sounds ---------------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound() {
        // These chicken sound constants are holders, so value() unwraps the SoundEvent that this
        // method must return.
        return SoundEvents.CHICKEN_AMBIENT_BABY.value();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.CHICKEN_HURT_BABY.value();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.CHICKEN_DEATH_BABY.value();
    }

    @Override
    public float getVoicePitch() {
        // Plays the same baby chicken sounds at two pitches: 1.2 for ducklings and a deeper 0.8
        // for adults.
        return isBaby() ? 1.2f : 0.8f;
    }
}
