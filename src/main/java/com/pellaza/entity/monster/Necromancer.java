/*
 * A skeleton-based mob that fights only through two spell goals, which share a synced casting flag
 * and a countdown with the mob itself. Each spell calls startCasting, which raises the flag.
 * Clients read the flag through fbsAnimFlag to draw soul particles, and the server's aiStep counts
 * castTicks down and clears the flag at zero. Summoned mobs carry a tag built from the summoner's
 * UUID string. RaiseDeadGoal uses that tag to count its minions and die uses it to kill them, both
 * searching within 24 blocks. A summon that is ready takes precedence over bolt casting because
 * both goals claim MOVE and LOOK.
 */
package com.pellaza.entity.monster;

import com.pellaza.entity.AnimatedMob;
import com.pellaza.entity.projectile.MagicProjectile;
import com.pellaza.mechanic.Coins;
import com.pellaza.registry.ModEntities;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A skeletal caster that fights from range with bolts and raises ghouls and
 * skeletons as minions. Its minions die with it.
 */
public class Necromancer extends AbstractSkeleton implements AnimatedMob {
    /**
     * Synced so clients know when to show casting particles; set only by startCasting and cleared
     * only by the server in aiStep.
     */
    private static final EntityDataAccessor<Boolean> DATA_CASTING =
            SynchedEntityData.defineId(Necromancer.class, EntityDataSerializers.BOOLEAN);

    private static final int BOLT_COOLDOWN = 40;
    /**
     * Squared so it compares directly with distanceToSqr without a square root: 18 blocks becomes
     * 324.
     */
    private static final int BOLT_RANGE_SQR = 18 * 18;
    /**
     * Five blocks squared, 25; a target closer than this makes the caster back away.
     */
    private static final double STRAFE_RANGE_SQR = 5 * 5;

    /**
     * Server-side ticks left before the casting flag is cleared; zero means idle.
     */
    private int castTicks;

    public Necromancer(EntityType<? extends Necromancer> type, Level level) {
        super(type, level);
        this.xpReward = 20;
    }

    /**
     * Starts from the skeleton defaults and overrides health, speed, follow range and armor.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return AbstractSkeleton.createAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.24)
                .add(Attributes.FOLLOW_RANGE, 28.0)
                .add(Attributes.ARMOR, 3.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Must be registered with its default here, before fbsAnimFlag or startCasting touch it.
        builder.define(DATA_CASTING, false);
    }

    @Override
    public boolean fbsAnimFlag() {
        return this.entityData.get(DATA_CASTING);
    }

    /**
     * Left empty so the skeleton base never installs a bow or melee attack goal; BoltGoal is the
     * only attack.
     */
    @Override
    public void reassessWeaponGoal() {
        // Pure caster: he never wields or swaps arms.
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win: floating, then summoning, then bolts, then idle wandering and
        // looking.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new RaiseDeadGoal());
        this.goalSelector.addGoal(3, new BoltGoal());
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // The Necromancer.class argument ignores damage from other necromancers, so stray bolts
        // don't turn them on each other.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this, Necromancer.class));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.level() instanceof ServerLevel) {
            // Decrements only while positive, so the flag is cleared exactly once;
            // startCasting(10) clears it on the tenth server tick after.
            if (this.castTicks > 0 && --this.castTicks == 0) {
                this.entityData.set(DATA_CASTING, false);
            }
        } else if (fbsAnimFlag()) {
            for (int i = 0; i < 2; i++) {
                this.level().addParticle(ParticleTypes.SOUL,
                        getRandomX(0.8), getY() + 2.0, getRandomZ(0.8), 0.0, 0.05, 0.0);
            }
        }
    }

    private void startCasting(int ticks) {
        this.castTicks = ticks;
        this.entityData.set(DATA_CASTING, true);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // The sweep runs after the normal death handling and only reaches a 24-block box around
        // the block position, so minions that wandered farther survive.
        if (this.level() instanceof ServerLevel sl) {
            // His minions die with him.
            for (Mob minion : sl.getEntitiesOfClass(Mob.class,
                    new AABB(blockPosition()).inflate(24.0),
                    m -> m.entityTags().contains("fbs_minion_of_" + getStringUUID()))) {
                minion.kill(sl);
            }
        }
    }

    @Override protected SoundEvent getAmbientSound() { return SoundEvents.EVOKER_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.EVOKER_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.EVOKER_DEATH; }
    @Override protected SoundEvent getStepSound() { return SoundEvents.SKELETON_STEP; }

    /** Raises two or three minions while it has a target and fewer than four minions nearby. */
    private class RaiseDeadGoal extends Goal {
        /**
         * Because canUse decrements before testing, a start value of 40 delays the first summon
         * until the 40th check.
         */
        private int cooldown = 40;

        RaiseDeadGoal() { this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK)); }

        @Override
        public boolean canUse() {
            // The decrement runs before the target test, so the cooldown keeps counting down while
            // there is no target and may go negative.
            if (--this.cooldown > 0 || Necromancer.this.getTarget() == null) return false;
            // The cast assumes goals run only on the server side.
            ServerLevel sl = (ServerLevel) Necromancer.this.level();
            int minions = sl.getEntitiesOfClass(Mob.class, Necromancer.this.getBoundingBox().inflate(24.0),
                    m -> m.entityTags().contains(
                            "fbs_minion_of_" + Necromancer.this.getStringUUID())).size();
            // With three minions alive a raise still happens, so the total can reach six.
            return minions < 4;
        }

        @Override
        public boolean canContinueToUse() {
            // One-shot goal: start does all the work and the goal ends right after.
            return false;
        }

        @Override
        public void start() {
            ServerLevel sl = (ServerLevel) Necromancer.this.level();
            Necromancer.this.startCasting(30);
            Necromancer.this.getNavigation().stop();
            Necromancer.this.playSound(SoundEvents.EVOKER_PREPARE_SUMMON, 1.0F, 0.7F);

            // Two or three summons per cast.
            int count = 2 + Necromancer.this.random.nextInt(2);
            for (int i = 0; i < count; i++) {
                // Each offset is -2 to 2 on X and Z, a 5x5 area at the caster's own height.
                BlockPos spot = Necromancer.this.blockPosition().offset(
                        Necromancer.this.random.nextInt(5) - 2, 0, Necromancer.this.random.nextInt(5) - 2);
                EntityType<? extends Mob> type = Necromancer.this.random.nextBoolean()
                        ? ModEntities.GHOUL : EntityTypes.SKELETON;
                Mob minion = type.create(sl, EntitySpawnReason.MOB_SUMMONED);
                // A failed creation just skips that slot; it is not retried, so fewer minions may
                // appear.
                if (minion == null) continue;
                minion.snapTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5,
                        Necromancer.this.getYRot(), 0.0F);
                minion.finalizeSpawn(sl, sl.getCurrentDifficultyAt(spot),
                        EntitySpawnReason.MOB_SUMMONED, null);
                // Tagged with the summoner's UUID so the minions die with him.
                minion.addTag("fbs_minion_of_" + Necromancer.this.getStringUUID());
                Coins.markUnpaid(minion);
                // The target is handed over before the minion enters the world, so it attacks at
                // once.
                minion.setTarget(Necromancer.this.getTarget());
                sl.addFreshEntityWithPassengers(minion);
                sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, minion.getX(), minion.getY() + 0.5,
                        minion.getZ(), 15, 0.3, 0.5, 0.3, 0.02);
            }
            // The next raise waits 300 to 399 canUse checks.
            this.cooldown = 300 + Necromancer.this.random.nextInt(100);
        }
    }

    /** Keeps its distance from the target and fires necrotic bolts at it. */
    private class BoltGoal extends Goal {
        /**
         * Starts at zero, so the first tick with sight and range fires at once.
         */
        private int cooldown;

        BoltGoal() { this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK)); }

        @Override
        public boolean canUse() {
            LivingEntity target = Necromancer.this.getTarget();
            // There is no canContinueToUse override, so the goal keeps running while this stays
            // true.
            return target != null && target.isAlive();
        }

        @Override
        public void tick() {
            LivingEntity target = Necromancer.this.getTarget();
            if (target == null) return;
            Necromancer.this.getLookControl().setLookAt(target, 30.0F, 30.0F);
            double dist = Necromancer.this.distanceToSqr(target);
            boolean seen = Necromancer.this.getSensing().hasLineOfSight(target);

            // Holds mid-range; back-pedals when crowded, steps in when too far or out of sight.
            if (dist < STRAFE_RANGE_SQR) {
                // Aims six blocks straight away from the target at the caster's own Y; a target 3
                // blocks east sends it toward a point 6 blocks west.
                Vec3 away = Necromancer.this.position().subtract(target.position()).normalize().scale(6.0);
                Necromancer.this.getNavigation().moveTo(
                        Necromancer.this.getX() + away.x, Necromancer.this.getY(),
                        Necromancer.this.getZ() + away.z, 1.15);
            } else if (dist > 196.0 || !seen) {
                // 196 is 14 squared, so between 5 and 14 blocks with line of sight it stands
                // still.
                Necromancer.this.getNavigation().moveTo(target, 1.0);
            } else {
                Necromancer.this.getNavigation().stop();
            }

            // The cooldown drops every tick. Between 14 and 18 blocks it still fires while walking
            // in.
            if (--this.cooldown <= 0 && seen && dist < BOLT_RANGE_SQR) {
                MagicProjectile shot = new MagicProjectile(ModEntities.NECROTIC_BOLT,
                        Necromancer.this, Necromancer.this.level());
                double dx = target.getX() - Necromancer.this.getX();
                // Vertical aim runs from the bolt's own spawn height to the target's mid-body.
                double dy = target.getY(0.5) - shot.getY();
                double dz = target.getZ() - Necromancer.this.getZ();
                // Speed 1.2 with an inaccuracy spread of 2.0.
                shot.shoot(dx, dy, dz, 1.2F, 2.0F);
                Necromancer.this.level().addFreshEntity(shot);
                Necromancer.this.playSound(SoundEvents.EVOKER_CAST_SPELL, 1.0F, 1.2F);
                Necromancer.this.startCasting(10);
                // 40 to 59 ticks between bolts.
                this.cooldown = BOLT_COOLDOWN + Necromancer.this.random.nextInt(20);
            }
        }
    }
}
