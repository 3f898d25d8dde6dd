/*
 * Defines a bear predator built on Beast. It attacks whoever hurts it, and through Beast's hunt
 * goal it attacks the prey that isPrey accepts. One melee goal carries out both kinds of attack,
 * because targeting and movement run in separate selectors. Sweet berries serve as food, and polar
 * bear sounds give it its voice.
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * A grizzly bear: a forest predator that eats berries and, when hungry, hunts deer, boars, ducks and rabbits.
 */
public class GrizzlyBear extends Beast {
    public GrizzlyBear(EntityType<? extends GrizzlyBear> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Builds its stats from the plain animal defaults rather than from anything in Beast.
        // FOLLOW_RANGE 32 lets it track prey and attackers from farther away, and 0.4 knockback
        // resistance lets some of each hit's push through.
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.27)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.ATTACK_KNOCKBACK, 1.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.4)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Chases whatever target either target goal has set, at 1.3 times its speed, even out of
        // sight.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.3, true));
        goalSelector.addGoal(3, new BreedGoal(this, 1.0));
        goalSelector.addGoal(4, new TemptGoal(this, 1.1, this::isFood, false));
        goalSelector.addGoal(5, new FollowParentGoal(this, 1.1));
        // Wanders at 0.9 times its speed, slower than the passive animals' 1.0.
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.9));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        // Retaliation sits at target priority 1, ahead of the hunt registered next. setAlertOthers
        // draws nearby bears into the fight.
        targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        // Hands the hunting target goal to Beast at priority 2, below retaliation, so an attacker
        // takes precedence over prey.
        addHuntGoal(2);
    }

    @Override
    protected boolean isPrey(LivingEntity target) {
        // Matches by instanceof, so any subclass of these four types also counts as prey. The
        // vanilla Rabbit is the only type here that is not defined in this package.
        return target instanceof Deer || target instanceof Boar || target instanceof Duck || target instanceof Rabbit;
    }

    @Override
    public boolean isFood(ItemStack itemStack) {
        // Sweet berries lure and breed it, even though it hunts meat.
        return itemStack.is(Items.SWEET_BERRIES);
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // Builds a new grizzly bear through the registered type, tagged as a breeding spawn. The
        // result may be null.
        return ModEntities.GRIZZLY_BEAR.create(level, EntitySpawnReason.BREEDING);
    }

    // --- sounds ---------------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.POLAR_BEAR_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.POLAR_BEAR_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.POLAR_BEAR_DEATH;
    }

    @Override
    public float getVoicePitch() {
        // Cubs play the polar bear sounds at 1.3 and adults at 0.8.
        return isBaby() ? 1.3f : 0.8f;
    }
}
