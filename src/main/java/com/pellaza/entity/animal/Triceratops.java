/*
 * Defines a rideable Triceratops mount whose special move is a forward charge that gores whatever
 * is in front of it. A charge begins in handleStartJump, which empties the struck set before the
 * base class takes over. performJump then adds forward velocity along the current yaw, and for
 * each call of specialEffects, chargeStep hits the eligible entities in a box ahead of the body.
 * The struck set is shared across those calls, so each entity is damaged at most once per charge,
 * and canCharge decides which entities count as targets. Wild adults also hunt nearby Tyrannosaurs
 * and Raptors through the target goals.
 */
package com.pellaza.entity.animal;

import com.pellaza.entity.mount.MountKind;
import com.pellaza.entity.mount.RideableMount;
import com.pellaza.registry.ModEntities;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The Triceratops: a three-horned herbivore mount whose special move is a
 * head-first charge. Wild adults take on nearby Tyrannosaurs and Raptors.
 */
public class Triceratops extends RideableMount {
    /** Damage multiplier applied by a frontal charge. */
    public static final float CHARGE_FACTOR = 1.5f;
    /** Lock window for the charge leap, in ticks. */
    public static final int CHARGE_TICKS = 20;

    /** One charge hits each entity at most once. */
    private final Set<Integer> struck = new HashSet<>();

    public Triceratops(EntityType<? extends Triceratops> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return mountAttributes(90, 0.17, 0.35, 14, 11, 0.7, 24)
                .add(Attributes.ATTACK_KNOCKBACK, 2.0);
    }

    @Override
    public MountKind kind() {
        return MountKind.TRICERATOPS;
    }

    @Override
    protected float youngChance(int tier) {
        // Only tier 4 and above can roll a young one: tier 4 gives a 20% chance, while tier 3
        // gives 0.
        return tier >= 4 ? 0.20f : 0f;
    }

    @Override
    protected void addCombatGoals() {
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.7, true));

        targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        // Comparing squared distances avoids a square root: 16 blocks becomes 256. The isWildAdult
        // check keeps tamed or young animals from picking these fights.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Tyrannosaurus.class, 20, true, false,
                (e, level) -> isWildAdult() && distanceToSqr(e) < 16.0 * 16.0));
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Raptor.class, 20, true, false,
                (e, level) -> isWildAdult() && distanceToSqr(e) < 10.0 * 10.0));
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // The upward push and the ram sound are applied only when the base attack actually lands.
        boolean hit = super.doHurtTarget(level, target);
        if (hit) {
            target.push(0, 0.3, 0);
            playSound(SoundEvents.GOAT_RAM_IMPACT, 1.2f, 0.6f);
        }
        return hit;
    }

    // --- charge ---------------------------------------------------------

    @Override
    protected int specialDuration() {
        return CHARGE_TICKS;
    }

    @Override
    public void handleStartJump(int jumpScale) {
        // Emptying the set first is what lets every entity be hit again by a new charge. Clearing
        // it later would leave entities from the previous charge immune.
        struck.clear();
        super.handleStartJump(jumpScale);
    }

    @Override
    protected void performJump(float strength, Vec3 input) {
        // Yaw in degrees becomes radians, and (-sin, cos) is the facing direction on the
        // horizontal plane. The same vector is used in chargeStep.
        float rad = getYRot() * Mth.DEG_TO_RAD;
        // Speed grows linearly with jump strength. A strength of 0 gives 1.2, and a strength of 1
        // gives 2.5. A small 0.1 upward kick is added on top.
        double speed = (1.2 + 1.3 * strength);
        setDeltaMovement(getDeltaMovement().add(
                -Mth.sin(rad) * speed, 0.1, Mth.cos(rad) * speed));
        needsSync = true;
    }

    @Override
    protected void specialEffects(ServerLevel level, @Nullable Player rider) {
        chargeStep(level, rider);
    }

    /** Gore everything in the path of the charge. */
    public void chargeStep(ServerLevel level, @Nullable Player rider) {
        float rad = getYRot() * Mth.DEG_TO_RAD;
        Vec3 fwd = new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
        // The hitbox is the body widened by 0.6 on each horizontal side and 0.2 vertically, then
        // shifted one block forward. Entities right in front are caught even before the body
        // reaches them.
        AABB box = getBoundingBox().inflate(0.6, 0.2, 0.6).move(fwd.scale(1.0));

        // With an attack damage of 10, a charge hit deals 15.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * CHARGE_FACTOR;
        for (LivingEntity hit : level.getEntitiesOfClass(LivingEntity.class, box, (e) -> canCharge(e, rider))) {
            DamageSource src = damageSources().mobAttack(this);
            // struck.add runs first, so an entity already in the set is skipped without being
            // hurt. An entity whose hurt is refused is still recorded and is not tried again
            // during this charge.
            if (struck.add(hit.getId()) && hit.hurtServer(level, src, damage)) {
                // knockback pushes away from the direction it is given, so passing the negated
                // facing vector throws the victim forward along the charge.
                hit.knockback(1.2, -fwd.x, -fwd.z, src, damage);
                playSound(SoundEvents.GOAT_RAM_IMPACT, 1.2f, 0.6f);
            }
        }
    }

    public boolean canCharge(LivingEntity hit, @Nullable Player rider) {
        // The rider may be null, and in that case only the self and alive checks apply
        // here.
        if (hit == this || hit == rider || !hit.isAlive()) {
            return false;
        }
        // This excludes anything riding together with this mount or riding on it.
        if (isPassengerOfSameVehicle(hit) || hasPassenger(hit)) {
            return false;
        }
        // Ally-spare: charging must never gore tame stock
        if (hit instanceof RideableMount m && m.isTamed()) {
            return false;
        }
        // This spares pets that the current rider owns.
        if (hit instanceof OwnableEntity own && rider != null && own.getOwner() == rider) {
            return false;
        }
        // Only hostile mobs, or mobs currently targeting the rider, are gored. With no rider, the
        // second branch is always false, so only Enemy instances qualify.
        return hit instanceof Enemy
                || (hit instanceof Mob mob && rider != null && mob.getTarget() == rider);
    }

    // --- misc -----------------------------------------------------------

    @Override
    public boolean isFood(ItemStack itemStack) {
        return itemStack.is(Items.MELON_SLICE) || itemStack.is(Items.FERN)
                || itemStack.is(Items.LARGE_FERN);
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return ModEntities.TRICERATOPS.create(level, EntitySpawnReason.BREEDING);
    }

    @Override
    public boolean fbsAnimFlag() {
        // The flag is on both while fighting and during the charge window.
        return isAggressive() || isSpecialActive();
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(SoundEvents.IRON_GOLEM_STEP, 0.4f, 0.7f);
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
        // Babies get a higher voice pitch than adults.
        return isBaby() ? 1.2f : 0.7f;
    }
}
