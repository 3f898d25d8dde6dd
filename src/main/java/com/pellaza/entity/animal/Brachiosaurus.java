/*
 * Defines a huge, slow plant-eater that fights back only when hurt. Its stats come from
 * createAttributes and its behaviour from the goals in registerGoals. Acacia and spruce leaves
 * serve as food for both luring and breeding. Sniffer sounds at a low pitch give it its voice.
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
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * The Brachiosaurus: a towering, peaceful browser. Too big to be hunted or ridden, it swings back at whatever hurts it.
 */
public class Brachiosaurus extends Animal {
    public Brachiosaurus(EntityType<? extends Brachiosaurus> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Builds a large, slow, armoured profile. A KNOCKBACK_RESISTANCE of 1.0 is the attribute's
        // full value, so hits do not push it back. STEP_HEIGHT 2.0 lets it walk up two-block rises
        // without jumping, and FOLLOW_RANGE 24 sets how far it keeps track of a chosen target.
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 200.0)
                .add(Attributes.MOVEMENT_SPEED, 0.16)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.ATTACK_KNOCKBACK, 2.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 24.0)
                .add(Attributes.STEP_HEIGHT, 2.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Charges at 1.2 times its base speed, a slower multiplier than the smaller fighters use,
        // and keeps after a target it cannot see.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, true));
        // Retaliation is the only way this mob gains a target. setAlertOthers rallies nearby
        // brachiosaurs against the same attacker.
        targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        goalSelector.addGoal(3, new BreedGoal(this, 1.0));
        goalSelector.addGoal(4, new TemptGoal(this, 1.1, this::isFood, false));
        goalSelector.addGoal(5, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 6.0f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean isFood(ItemStack itemStack) {
        // Either leaf block counts, so a player holding acacia or spruce leaves can both lure and
        // breed it.
        return itemStack.is(Items.ACACIA_LEAVES) || itemStack.is(Items.SPRUCE_LEAVES);
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // Builds a new brachiosaurus through the registered type, tagged as a breeding spawn. The
        // result may be null.
        return ModEntities.BRACHIOSAURUS.create(level, EntitySpawnReason.BREEDING);
    }

    // --- sounds ---------------------------------------------------------

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.SNIFFER_IDLE;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.SNIFFER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.SNIFFER_DEATH;
    }

    @Override
    public float getVoicePitch() {
        // Gives 0.9 for a young one and 0.4 for an adult, so the adult's sniffer sounds play well
        // below normal pitch.
        return isBaby() ? 0.9f : 0.4f;
    }
}
