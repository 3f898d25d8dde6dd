/*
 * A non-hostile archer built on PathfinderMob. It shoots any Enemy mob except a tamed
 * RideableMount, and strikes back at whatever hurts it. Every finalized spawn dresses it in the
 * "ranger" armor set with a bow and zeroes all drop chances. The ranged goal calls
 * performRangedAttack, which aims and fires an arrow whose damage is read from the ATTACK_DAMAGE
 * attribute. It is never removed for being far from players.
 */
package com.pellaza.entity.npc;

import com.pellaza.entity.mount.RideableMount;
import com.pellaza.registry.ModItems;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jspecify.annotations.Nullable;

/**
 * A friendly archer in ranger gear, posted among villagers. It shoots the monsters around it
 * and never despawns; its gear is not dropped.
 */
public class Ranger extends PathfinderMob implements RangedAttackMob {

    public Ranger(EntityType<? extends Ranger> type, Level level) {
        super(type, level);
        // Experience dropped on death.
        this.xpReward = 5;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Attack damage is the arrows' base damage, so danger-tier scaling reaches the arrows.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.ATTACK_DAMAGE, 2.5D)
                .add(Attributes.FOLLOW_RANGE, 24.0D);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // An arrow every 20 to 40 ticks while the target is seen within 16 blocks.
        goalSelector.addGoal(2, new RangedAttackGoal(this, 1.0D, 20, 40, 16.0F));
        // Its slower wander speed of 0.6 keeps it loosely near its post between fights.
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        // Retaliation outranks the monster hunt. That search runs at random interval 5 and needs
        // sight of the target but not a reachable path.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Any monster except a tamed mount.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Mob.class, 5, true, false,
                (t, l) -> t instanceof Enemy && !(t instanceof RideableMount m && m.isTamed())));
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                                  EntitySpawnReason reason, @Nullable SpawnGroupData groupData) {
        // Gear is set directly on every finalized spawn and before the base spawn logic runs, so a
        // ranger always starts fully equipped.
        populateDefaultEquipmentSlots(level.getRandom(), difficulty);
        return super.finalizeSpawn(level, difficulty, reason, groupData);
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        // The "ranger" entry must exist and hold at least four items in head, chest, legs, feet
        // order. A missing entry or a shorter array makes the loop below throw.
        Item[] gear = ModItems.NEW_SETS.get("ranger");
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        // gear[i] goes into slots[i], so the array's order decides which piece lands in which
        // slot.
        for (int i = 0; i < slots.length; i++) setItemSlot(slots[i], new ItemStack(gear[i]));
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        // Every slot is covered, hands included, so nothing it wears or holds drops.
        for (EquipmentSlot slot : EquipmentSlot.values()) setDropChance(slot, 0.0F);
    }

    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        // The ranger is set as the arrow's owner and its held bow as the firing weapon.
        Arrow arrow = new Arrow(level(), this, new ItemStack(Items.ARROW), getMainHandItem());
        double dx = target.getX() - getX();
        double dz = target.getZ() - getZ();
        // Aims above the target's lower third by a fifth of the distance, against the arrow's drop.
        double dy = target.getY(0.3333D) - arrow.getY() + Math.sqrt(dx * dx + dz * dz) * 0.2D;
        // shoot normalizes the direction, so the 0.2 lift changes the angle, not the speed. For a
        // target 10 blocks away on level ground, dy gains 2, aiming about 11 degrees up. Speed is
        // 1.6 and spread 4.0.
        arrow.shoot(dx, dy, dz, 1.6F, 4.0F);
        // The attribute value, with any modifiers, replaces the arrow's default base damage.
        arrow.setBaseDamage(getAttributeValue(Attributes.ATTACK_DAMAGE));
        // Pitch is 1 divided by a number from 0.8 to 1.2, so about 0.83 to 1.25.
        playSound(SoundEvents.ARROW_SHOOT, 1.0F, 1.0F / (getRandom().nextFloat() * 0.4F + 0.8F));
        // The arrow is aimed and given its damage before it enters the world.
        level().addFreshEntity(arrow);
    }

    /**
     * False at every distance, so distance alone never despawns a ranger.
     */
    @Override public boolean removeWhenFarAway(double distSqr) { return false; }
}
