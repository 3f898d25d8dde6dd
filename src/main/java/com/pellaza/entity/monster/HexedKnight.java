/*
 * A zombie variant held as an armored adult. Baby state, water conversion and sun burning are all
 * switched off, it spawns in a full iron set with a sword, and each landed hit adds five seconds
 * of Sundered. The reinforcement chance the zombie base reads is zeroed, and its voice borrows the
 * wither skeleton's sounds.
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
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * A hexed knight in iron, the Hexed Lord's rank and file: summoned by bosses and posted in
 * castles. Never a baby, never burns, and its hits inflict Sundered.
 */
public class HexedKnight extends Zombie {

    public HexedKnight(EntityType<? extends HexedKnight> type, Level level) {
        super(type, level);
        // Experience dropped on death, set after super so it replaces the zombie's value.
        this.xpReward = 12;
    }

    /**
     * Armor toughness 2 stacks with whatever the iron set supplies. Knockback resistance 0.4
     * removes 40% of incoming knockback.
     */
    public static AttributeSupplier.Builder createAttributes() {
        // The sword's damage comes on top of the base attack damage.
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.ARMOR_TOUGHNESS, 2.0)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.4)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.SPAWN_REINFORCEMENTS_CHANCE, 0.0);
    }

    /**
     * The empty body ignores every request to become a baby, including the zombie base's own spawn
     * roll. isBaby reports false either way, so no caller sees a baby knight.
     */
    @Override public void setBaby(boolean baby) {}
    @Override public boolean isBaby() { return false; }
    /**
     * It stays a knight under water instead of converting.
     */
    @Override protected boolean convertsInWater() { return false; }
    /**
     * It does not catch fire in daylight.
     */
    @Override protected boolean isSunSensitive() { return false; }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        // The same full iron set and sword at every difficulty, with no random enchantments or
        // partial sets.
        setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        setItemSlot(EquipmentSlot.LEGS, new ItemStack(Items.IRON_LEGGINGS));
        setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.IRON_BOOTS));
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Sundered is added only when the base attack reports a landed hit on a living target.
        boolean hit = super.doHurtTarget(level, target);
        if (hit && target instanceof LivingEntity le) {
            // 100 ticks is five seconds at the lowest amplifier, with the knight as the source.
            le.addEffect(new MobEffectInstance(ModEffects.SUNDERED, 100, 0), this);
        }
        return hit;
    }

    /**
     * Only the ambient and hurt sounds are replaced, so death keeps the zombie base's sound. The
     * 0.8 pitch lowers both.
     */
    @Override protected SoundEvent getAmbientSound() { return SoundEvents.WITHER_SKELETON_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.WITHER_SKELETON_HURT; }
    @Override public float getVoicePitch() { return 0.8F; }
}
