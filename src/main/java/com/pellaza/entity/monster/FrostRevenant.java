/*
 * A skeleton-based melee mob that spawns with an iron sword, cannot freeze, and adds five seconds
 * of Frostbite to every hit that lands. It speaks with the stray's sounds.
 */
package com.pellaza.entity.monster;

import com.pellaza.registry.ModEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * A frozen dead swordsman of the snowy lands, also raised by the Frost Colossus. Cold never
 * freezes it, and its hits leave Frostbite.
 */
public class FrostRevenant extends AbstractSkeleton {

    public FrostRevenant(EntityType<? extends FrostRevenant> type, Level level) {
        super(type, level);
        // Experience dropped on death. It is set after super, so it replaces the base class's
        // value.
        this.xpReward = 8;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the skeleton's attribute set. Each add replaces that attribute's base value,
        // and the sword's own damage bonus comes on top of the 3.0 attack damage.
        return AbstractSkeleton.createAttributes()
                .add(Attributes.MAX_HEALTH, 26.0)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.26);
    }

    /**
     * A sword, not a bow, so the skeleton base picks its melee goal.
     */
    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        // Only the main hand is filled, so the armor slots stay empty. Every revenant gets the
        // same sword whatever the difficulty.
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
    }

    /**
     * Returning false means powder snow never builds up freeze ticks on it.
     */
    @Override public boolean canFreeze() { return false; }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // The base attack runs first, and its result gates the effect, so a hit that does not land
        // adds no Frostbite.
        boolean hit = super.doHurtTarget(level, target);
        if (hit && target instanceof LivingEntity living) {
            // 100 ticks is five seconds at amplifier 0, the effect's lowest level. The revenant is
            // passed as the effect's source.
            living.addEffect(new MobEffectInstance(ModEffects.FROSTBITE, 100, 0), this);
        }
        return hit;
    }

    /**
     * The stray's ambient, hurt, death and step sounds stand in for all four voice events.
     */
    @Override protected SoundEvent getAmbientSound() { return SoundEvents.STRAY_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.STRAY_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.STRAY_DEATH; }
    @Override protected SoundEvent getStepSound() { return SoundEvents.STRAY_STEP; }
}
