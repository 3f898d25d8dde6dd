/*
 * Defines a timid grazer that never attacks and instead flees from predators. registerGoals puts
 * two avoidance goals just under floating, so fleeing beats breeding, luring and idle wandering.
 * Wheat lures and breeds it. Goat sounds at a raised pitch give it its voice.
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
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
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
 * A deer: skittish woodland prey that bolts from predators.
 */
public class Deer extends Animal {
    public Deer(EntityType<? extends Deer> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Only health and speed are added, because no goal here ever makes it attack.
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 14.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Flees any Beast within 12 blocks, moving at 1.2 times its speed while the threat is
        // farther off and 1.6 once it is close.
        goalSelector.addGoal(1, new AvoidEntityGoal<>(this, Beast.class, 12.0f, 1.2, 1.6));
        // Has the same priority as the Beast avoidance, so whichever starts first keeps running
        // and neither can cut the other off.
        goalSelector.addGoal(1, new AvoidEntityGoal<>(this, Raptor.class, 12.0f, 1.2, 1.6));
        goalSelector.addGoal(3, new BreedGoal(this, 1.0));
        goalSelector.addGoal(4, new TemptGoal(this, 1.1, this::isFood, false));
        goalSelector.addGoal(5, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 6.0f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean isFood(ItemStack itemStack) {
        // Wheat both lures the deer and lets it breed.
        return itemStack.is(Items.WHEAT);
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // Builds a new deer through the registered type, tagged as a breeding spawn. The result
        // may be null.
        return ModEntities.DEER.create(level, EntitySpawnReason.BREEDING);
    }

    // --- sounds ---------------------------------------------------------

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
        // A fawn's calls play at 1.6 and an adult's at 1.2.
        return isBaby() ? 1.6f : 1.2f;
    }
}
