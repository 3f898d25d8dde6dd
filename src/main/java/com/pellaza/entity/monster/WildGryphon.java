/*
 * Runs a flying boss mob on the server: each AI step refreshes the boss bar and mate check at
 * fixed intervals, counts down three attack cooldowns, drops targets outside the tether, forces a
 * flight home when too far out, then runs one routine for the current phase. Those routines set
 * velocity directly, travel applies it with no pathfinding, and face turns the body afterward.
 * Phase and phaseTicks are the shared state; setPhase is the one place both change together. A
 * dive ends in impact, whose stun raises incoming damage in hurtServer. Home, mate and grief flags
 * survive saving; phase and cooldowns do not.
 */
package com.pellaza.entity.monster;

import com.pellaza.FBSupreme;
import com.pellaza.entity.AnimatedMob;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A flying boss that circles its home, and swoops at, gusts and dive-bombs players
 * within its tether. A dive ends in an impact that stuns the gryphon itself.
 */
public class WildGryphon extends Monster implements AnimatedMob {

    /** Gust wind-up length and the self-stun duration after a dive impact. */
    public static final int GUST_WINDUP = 25, STUN_TICKS = 50;
    /** Gust throw radius and the climb height above the target before a dive. */
    public static final double GUST_RANGE = 12, DIVE_HEIGHT = 18;
    /** Incoming-damage multiplier while stunned. */
    public static final float STUN_VULNERABILITY = 1.25f;
    /** Attack cooldowns in ticks. */
    public static final int SWOOP_COOLDOWN = 70, GUST_COOLDOWN = 260, DIVE_COOLDOWN = 340;

    /**
     * Flow between phases: combat PATROL picks CLIMB, GUST or SWOOP by cooldown and distance;
     * SWOOP, GUST and STUNNED end in RETREAT, which goes back to PATROL; CLIMB leads to DIVE,
     * which ends in STUNNED. Any phase but STUNNED and RETURN switches to RETURN past 40 blocks
     * from home. A targetless SWOOP, RETREAT, GUST, CLIMB or DIVE falls back to PATROL.
     */
    public enum Phase {
        PATROL,   // circling, or orbiting the target in combat
        SWOOP,    // beeline at the target
        RETREAT,  // fly away and up after an attack
        GUST,     // wind wind-up
        CLIMB,    // climbing above the target to dive
        DIVE,     // straight dive at the locked aim point
        STUNNED,  // grounded after a dive impact
        RETURN    // flying home
    }

    /** Boss bar reach. */
    private static final double BAR_RANGE = 56.0;

    /**
     * Each instance gets its own random bar id. updateBar sets its progress and watchers, and the
     * title follows the display name on load and on rename.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(UUID.randomUUID(),
            Component.translatable("entity.fbsupreme.wild_gryphon"), BossEvent.BossBarColor.YELLOW,
            BossEvent.BossBarOverlay.NOTCHED_6);

    /** The home anchor; the tether origin. */
    @Nullable private BlockPos home;
    private Phase phase = Phase.PATROL;
    /**
     * Counts AI steps since the last setPhase; it is incremented before the phase routine runs, so
     * a new phase's first tick sees 1.
     */
    private int phaseTicks;

    /**
     * Starting delays at the normal rate: swoop after 40 ticks, gust after 120, dive after 200.
     * They are not saved, so a reloaded gryphon starts again from these values.
     */
    private int swoopCooldown = 40, gustCooldown = 120, diveCooldown = 200;
    /**
     * Angle in radians around a circle. Idle patrol advances it 0.025 per tick and the combat
     * orbit 0.04. GUST and CLIMB read it without advancing it, so their offsets stay fixed
     * relative to the target.
     */
    private float orbit;
    /** Whether a mate was ever seen alive nearby (gates the one-shot grief). */
    private boolean hadMate;
    /** One-shot grief: a surviving gryphon hits 25% harder. */
    private boolean enraged;
    /**
     * Set when CLIMB ends and cleared by impact; tickDive uses the target's live position only
     * while it is null.
     */
    @Nullable private Vec3 diveAim;
    /** Gust strafe direction. */
    private int sideSign = 1;

    public WildGryphon(EntityType<? extends WildGryphon> type, Level level) {
        super(type, level);
        xpReward = 60;
        // No gravity: every vertical move comes from steer, lift, the retreat vector, the dive or
        // the stun's own fall.
        setNoGravity(true);
        setPersistenceRequired();
        bossEvent.setDarkenScreen(false).setPlayBossMusic(false);
        // Random start angle, so gryphons sharing a home begin at different points on the patrol
        // circle.
        orbit = random.nextFloat() * Mth.TWO_PI;
        // Mirrors the X offset of the gust station around the target.
        sideSign = random.nextBoolean() ? 1 : -1;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // FLYING_SPEED 0.6 matches the divisor in speed(), so at base value every speed passes
        // through unscaled.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 160.0)
                .add(Attributes.ARMOR, 8.0)
                .add(Attributes.ARMOR_TOUGHNESS, 2.0)
                .add(Attributes.ATTACK_DAMAGE, 9.0)
                .add(Attributes.FLYING_SPEED, 0.6)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    @Override
    protected void registerGoals() {
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Players are acquired only inside the tether. Neither sight nor reach is required, and
        // the 10 is the goal's random check interval.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, false, false,
                (target, level) -> withinTether(target)));
    }

    /** The home anchor, or null until set. */
    @Nullable
    public BlockPos home() {
        return this.home;
    }

    /** Sets the home anchor. */
    public void setHome(BlockPos home) {
        this.home = home.immutable();
    }

    /**
     * Lazily fixes home at the current block if none was set, so every tether and patrol
     * calculation has an origin; homeDistance and the AI step set it this way too.
     */
    private BlockPos anchor() {
        if (this.home == null) this.home = blockPosition();
        return this.home;
    }

    /** 3-D distance from the home anchor to {@code entity}. */
    public double homeDistance(Entity entity) {
        BlockPos h = anchor();
        // Measured to the block centre. Example: home (0,64,0) and an entity at (30.5,64.5,40.5)
        // gives sqrt(900+1600) = 50, outside the 46-block tether.
        return Math.sqrt(entity.distanceToSqr(h.getX() + 0.5, h.getY() + 0.5, h.getZ() + 0.5));
    }

    private boolean withinTether(Entity entity) {
        return homeDistance(entity) <= 46.0;
    }

    public Phase phase() {
        return this.phase;
    }

    public boolean isEnraged() {
        return this.enraged;
    }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnReason, @Nullable SpawnGroupData groupData) {
        setPersistenceRequired();
        // Spawning always anchors home at the spawn block, replacing any home set before
        // finalizeSpawn.
        setHome(blockPosition());
        return super.finalizeSpawn(level, difficulty, spawnReason, groupData);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        if (this.tickCount % 10 == 0) updateBar(level);
        if (this.tickCount % 20 == 0) checkMate(level);
        coolDown();

        LivingEntity target = getTarget();
        // Also drops targets picked by HurtByTargetGoal, which ignores the tether, once they are
        // dead or beyond 46 blocks.
        if (target != null && (!target.isAlive() || !withinTether(target))) {
            setTarget(null);
            target = null;
        }
        setAggressive(target != null);

        // This runs before the phase tick, so a gryphon past 40 blocks from home drops its target
        // and heads back in the same tick; a stunned one first sits out its stun. Targets are kept
        // up to 46 blocks, and RETURN only ends under 24, so the gryphon does not flip between
        // returning and patrolling at the edge.
        if (this.phase != Phase.RETURN && this.phase != Phase.STUNNED && homeDistance(this) > 40) {
            setTarget(null);
            target = null;
            setPhase(Phase.RETURN);
        }

        // STUNNED and RETURN run whether or not there is a target; every other phase needs one to
        // fight.
        this.phaseTicks++;
        switch (this.phase) {
            case STUNNED -> tickStunned();
            case RETURN -> tickReturn();
            default -> {
                if (target == null) {
                    if (this.phase != Phase.PATROL) setPhase(Phase.PATROL);
                    tickPatrol();
                } else {
                    tickCombat(level, target);
                }
            }
        }
        // Runs after the phase routine, so facing uses this tick's new velocity.
        face();
    }

    private void coolDown() {
        // Enraged or below half health: every third tick counts double (a third faster cooldowns).
        int step = (this.enraged || getHealth() < getMaxHealth() * 0.5f) && this.tickCount % 3 == 0 ? 2 : 1;
        this.swoopCooldown = Math.max(0, this.swoopCooldown - step);
        this.gustCooldown = Math.max(0, this.gustCooldown - step);
        this.diveCooldown = Math.max(0, this.diveCooldown - step);
    }

    /**
     * Every phase change must go through here, since the timed phases (swoop, retreat, gust,
     * climb, dive, stun) read phaseTicks from 0.
     */
    private void setPhase(Phase phase) {
        this.phase = phase;
        this.phaseTicks = 0;
    }

    /** Scales a speed by the flying speed attribute relative to its base of 0.6. */
    private double speed(double base) {
        // Example: with FLYING_SPEED raised to 0.9, speed(0.5) = 0.5 × 0.9 / 0.6 = 0.75.
        return base * getAttributeValue(Attributes.FLYING_SPEED) / 0.6;
    }

    /**
     * Steers velocity toward a point with a speed-capped ramp, lerped in
     * instead of using a pathfinder.
     */
    private void steer(Vec3 point, double speed, double smooth) {
        // Wanted speed is min(speed, dist × 0.25 + 0.04), so the gryphon slows near the point.
        // Example: dist 1 and speed 0.5 gives 0.29; dist 2 gives 0.5. Smooth is the fraction of
        // the gap to the wanted velocity closed per tick, and under 0.001 blocks it aims for zero
        // to avoid dividing by zero.
        Vec3 delta = point.subtract(position());
        double dist = delta.length();
        Vec3 wanted = dist < 1.0E-3
                ? Vec3.ZERO
                : delta.scale(Math.min(speed, dist * 0.25 + 0.04) / dist);
        setDeltaMovement(getDeltaMovement().lerp(wanted, smooth));
    }

    private void tickPatrol() {
        BlockPos h = anchor();
        // At 0.025 rad per tick a full circle of radius 14 takes about 251 ticks; height bobs ±2.5
        // around 11 above home at 2.3 times that rate.
        this.orbit += 0.025f;
        double radius = 14;
        Vec3 point = new Vec3(
                h.getX() + 0.5 + Mth.cos(this.orbit) * radius,
                h.getY() + 11 + Mth.sin(this.orbit * 2.3f) * 2.5,
                h.getZ() + 0.5 + Mth.sin(this.orbit) * radius);
        steer(point, speed(0.34), 0.08);
        lift();
    }

    private void lift() {
        // Only patrol, return and the combat orbit call this; swoops, retreats and dives get no
        // push off walls or ground.
        if (this.horizontalCollision || this.verticalCollisionBelow) {
            setDeltaMovement(getDeltaMovement().add(0, 0.12, 0));
        }
    }

    private void tickReturn() {
        BlockPos h = anchor();
        // Aims 10 above home's centre at a higher speed; the phase ends under 24 blocks, well
        // inside the 40-block trigger.
        steer(new Vec3(h.getX() + 0.5, h.getY() + 10, h.getZ() + 0.5), speed(0.7), 0.15);
        lift();
        if (homeDistance(this) < 24) setPhase(Phase.PATROL);
    }

    private void tickStunned() {
        Vec3 v = getDeltaMovement();
        // Bleed off horizontal speed and fall until grounded.
        setDeltaMovement(v.x * 0.5, onGround() ? 0 : Math.max(-0.8, v.y - 0.08), v.z * 0.5);
        if (level() instanceof ServerLevel level && this.phaseTicks % 6 == 0) {
            level.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.3, getZ(), 3, 0.5, 0.1, 0.5, 0.01);
        }
        if (this.phaseTicks >= STUN_TICKS) {
            // The dive cooldown restarts only when the stun ends, so the next dive is at least 340
            // normal-rate ticks after recovery.
            this.diveCooldown = DIVE_COOLDOWN;
            setPhase(Phase.RETREAT);
        }
    }

    private void tickCombat(ServerLevel level, LivingEntity target) {
        double dist = distanceTo(target);
        switch (this.phase) {
            case PATROL -> {
                this.orbit += 0.04f;
                // Combat orbit: radius 9, 7 blocks above the target's feet, about 157 ticks per
                // circle.
                Vec3 point = target.position().add(
                        Mth.cos(this.orbit) * 9, 7, Mth.sin(this.orbit) * 9);
                steer(point, speed(0.5), 0.12);
                lift();
                // At most one attack starts per tick, in priority dive, gust, swoop. A dive also
                // needs the gryphon no more than 2 blocks below the target's feet; a gust needs
                // the target within 22 blocks.
                if (this.diveCooldown <= 0 && dist < 44 && getY() > target.getY() - 2) {
                    setPhase(Phase.CLIMB);
                    playSound(SoundEvents.PHANTOM_AMBIENT, 3.0f, 0.5f);
                } else if (this.gustCooldown <= 0 && dist < GUST_RANGE + 10) {
                    setPhase(Phase.GUST);
                } else if (this.swoopCooldown <= 0 && dist < 36) {
                    setPhase(Phase.SWOOP);
                    playSound(SoundEvents.PHANTOM_SWOOP, 2.0f, 0.6f);
                }
            }
            case SWOOP -> {
                Vec3 eyes = target.getEyePosition();
                steer(eyes, speed(1.0), 0.35);
                // A 0.5-block margin on the gryphon's box counts as contact.
                if (getBoundingBox().inflate(0.5).intersects(target.getBoundingBox())) {
                    if (doHurtTarget(level, target)) {
                        // The direction points from target to gryphon, and knockback pushes
                        // opposite to it, so the target is thrown away from the gryphon.
                        target.knockback(0.9, getX() - target.getX(), getZ() - target.getZ(),
                                damageSources().mobAttack(this), 0);
                        target.needsSync = true;
                    }
                    // Contact always costs the full cooldown, even if the hit dealt no damage; a
                    // miss after 45 ticks costs half (35).
                    this.swoopCooldown = SWOOP_COOLDOWN;
                    setPhase(Phase.RETREAT);
                } else if (this.phaseTicks > 45) {
                    this.swoopCooldown = SWOOP_COOLDOWN / 2;
                    setPhase(Phase.RETREAT);
                }
            }
            case RETREAT -> {
                Vec3 away = position().subtract(target.position());
                // Horizontal escape plus 0.9 up. Example: away (3,0,4) becomes (0.6,0.9,0.8),
                // normalized to about (0.45,0.67,0.59). Vec3.normalize gives zero for a zero
                // vector, so right above the target it climbs straight up.
                Vec3 dir = new Vec3(away.x, 0, away.z)
                        .normalize().add(0, 0.9, 0).normalize();
                setDeltaMovement(getDeltaMovement().lerp(dir.scale(speed(0.65)), 0.2));
                // Ends on the 23rd tick of the retreat.
                if (this.phaseTicks > 22) setPhase(Phase.PATROL);
            }
            case GUST -> {
                // Hold station above the target, drift, announce with particles.
                Vec3 point = target.position().add(
                        Mth.cos(this.orbit) * 5 * this.sideSign, 5, Mth.sin(this.orbit) * 5);
                steer(point, speed(0.6), 0.2);
                if (this.phaseTicks % 5 == 0) {
                    level.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.5, getZ(), 8, 1.8, 0.4, 1.8, 0.05);
                    playSound(SoundEvents.PHANTOM_FLAP, 2.5f, 0.5f);
                }
                // Fires on the 25th tick of the wind-up; the gust cooldown counts from the blast,
                // not from the start of the wind-up.
                if (this.phaseTicks >= GUST_WINDUP) {
                    gust(level);
                    this.gustCooldown = GUST_COOLDOWN;
                    setPhase(Phase.RETREAT);
                }
            }
            case CLIMB -> {
                BlockPos h = anchor();
                // The climb height is capped relative to home. Example: home y 64 and target y 90
                // gives min(108, 98) = 98.
                double y = Math.min(target.getY() + DIVE_HEIGHT, h.getY() + 34);
                steer(new Vec3(target.getX() + Mth.cos(this.orbit) * 3, y,
                        target.getZ() + Mth.sin(this.orbit) * 3), speed(0.75), 0.15);
                // Within 1.5 blocks of the height, or after 70 ticks if the climb stalls.
                if (getY() >= y - 1.5 || this.phaseTicks > 70) {
                    // Lock the dive point now; the dive does not track the target.
                    this.diveAim = target.position().add(0, 0.4, 0);
                    setPhase(Phase.DIVE);
                    playSound(SoundEvents.PHANTOM_SWOOP, 3.0f, 0.4f);
                }
            }
            case DIVE -> tickDive(level, target);
            case STUNNED, RETURN -> { }
        }
    }

    private void tickDive(ServerLevel level, LivingEntity target) {
        Vec3 aim = this.diveAim == null ? target.position() : this.diveAim;
        Vec3 delta = aim.subtract(position());
        // Velocity is replaced, not lerped, so the dive is a straight line at the locked point at
        // speed(1.5), 1.5 blocks per tick at base.
        setDeltaMovement(delta.length() < 1.0E-3
                ? Vec3.ZERO : delta.normalize().scale(speed(1.5)));
        if (this.tickCount % 2 == 0) {
            level.sendParticles(ParticleTypes.CLOUD, getX(), getY(), getZ(), 2, 0.3, 0.3, 0.3, 0.02);
        }
        // Impact: the dive point, any collision, or a dive that never lands.
        if (delta.lengthSqr() < 6.0 || this.horizontalCollision || this.verticalCollision
                || onGround() || this.phaseTicks > 50) {
            impact(level);
        }
    }

    /** Dive impact: area damage and knockback, an explosion burst, then the self-stun. */
    public void impact(ServerLevel level) {
        this.diveAim = null;
        AABB arena = getBoundingBox().inflate(4.0);
        DamageSource source = damageSources().mobAttack(this);
        // Base attack 9 gives 14.4; with the grief modifier (9 × 1.25 = 11.25) it gives 18.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.6f;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, arena,
                t -> t != this && !(t instanceof Enemy) && t.isAlive())) {
            if (e instanceof Player player && (player.isCreative() || player.isSpectator())) continue;
            if (e.hurtServer(level, source, damage)) {
                // Knockback, like the swoop's, pushes away from the gryphon, and is applied only
                // where the hurt took effect.
                e.knockback(1.2, getX() - e.getX(), getZ() - e.getZ(), source, damage);
                e.needsSync = true;
            }
        }
        level.playSound(null, blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1.5f, 0.7f);
        level.sendParticles(ParticleTypes.EXPLOSION, getX(), getY() + 0.5, getZ(), 2, 1, 0.2, 1, 0);
        level.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.3, getZ(), 30, 2.0, 0.2, 2.0, 0.12);
        setDeltaMovement(Vec3.ZERO);
        setPhase(Phase.STUNNED);
    }

    /**
     * Wind-up complete: a radial outward push on every nearby player. Players
     * under block cover are pushed harder and take damage. Returns the number
     * of players hit.
     */
    public int gust(ServerLevel level) {
        int hit = 0;
        AABB arena = getBoundingBox().inflate(GUST_RANGE);
        DamageSource source = damageSources().mobAttack(this);
        for (Player player : level.getEntitiesOfClass(Player.class, arena,
                p -> p.isAlive() && !p.isCreative() && !p.isSpectator())) {
            // The box is a cube; this trims it to a 12-block sphere.
            if (player.distanceToSqr(this) > GUST_RANGE * GUST_RANGE) continue;
            double dx = player.getX() - getX();
            double dz = player.getZ() - getZ();
            double len = Math.sqrt(dx * dx + dz * dz);
            // A player within 1 block horizontally, nearly straight below, is pushed along the
            // gryphon's facing instead.
            if (len < 1.0) {
                float rad = getYRot() * Mth.DEG_TO_RAD;
                dx = -Mth.sin(rad);
                dz = Mth.cos(rad);
                len = 1.0;
            }
            boolean covered = covered(level, player);
            // Example: a player 6 east and 8 south of the gryphon (len 10), uncovered, gets a push
            // of (0.75, 0.5, 1.0).
            double force = covered ? 1.7 : 1.25;
            player.push(dx / len * force, 0.5, dz / len * force);
            player.needsSync = true;
            if (covered) player.hurtServer(level, source, 4.0f);
            // Every pushed player counts, covered or not.
            hit++;
        }
        level.playSound(null, blockPosition(), SoundEvents.BREEZE_WIND_CHARGE_BURST.value(),
                SoundSource.HOSTILE, 3.0f, 0.5f);
        level.sendParticles(ParticleTypes.CLOUD, getX(), getY() - 1, getZ(),
                60, GUST_RANGE * 0.4, 0.3, GUST_RANGE * 0.4, 0.25);
        return hit;
    }

    /** A cheap cover check: any block collider in the six cells starting two above the player's feet. */
    private boolean covered(ServerLevel level, Player player) {
        // Checks blocks from two to seven above the feet; any non-empty collision shape, even a
        // slab, counts as cover.
        BlockPos head = player.blockPosition().above(2);
        for (int i = 0; i < 6; i++) {
            BlockState state = level.getBlockState(head.above(i));
            if (!state.getCollisionShape(level, head.above(i)).isEmpty()) return true;
        }
        return false;
    }

    /** Yaw toward the target or along the flight path, and pitch from vertical velocity. */
    private void face() {
        Vec3 v = getDeltaMovement();
        LivingEntity target = getTarget();
        double horizontal = Math.sqrt(v.x * v.x + v.z * v.z);
        float yaw = getYRot();
        // Faces the target except while diving or retreating; with no target it follows the flight
        // path once horizontal speed passes 0.02, otherwise it keeps its yaw.
        if (target != null && this.phase != Phase.DIVE && this.phase != Phase.RETREAT) {
            yaw = (float) (Mth.atan2(target.getZ() - getZ(), target.getX() - getX()) * Mth.RAD_TO_DEG) - 90;
        } else if (horizontal > 0.02) {
            yaw = (float) (Mth.atan2(v.z, v.x) * Mth.RAD_TO_DEG) - 90;
        }
        setYRot(Mth.rotLerp(0.25f, getYRot(), yaw));
        this.yBodyRot = getYRot();
        this.yHeadRot = getYRot();
        // Nose down when falling: a straight dive of (0,−1.5,0) gives −atan2(−1.5, 0.05) ≈ 88°,
        // times 0.6 ≈ 53°, inside the −45..60 clamp.
        float pitch = this.phase == Phase.STUNNED ? 0
                : (float) -Mth.atan2(v.y, Math.max(0.05, horizontal)) * Mth.RAD_TO_DEG * 0.6f;
        setXRot(Mth.rotLerp(0.3f, getXRot(), Mth.clamp(pitch, -45, 60)));
    }

    /** No ground pathing: movement is the motion code's velocity, applied bare. */
    @Override
    public void travel(Vec3 input) {
        // Movement input is ignored and nothing damps the velocity here, so each phase routine
        // alone decides how fast it changes.
        move(MoverType.SELF, getDeltaMovement());
    }

    /** Mate tracking: once a previously seen mate is gone, the one-shot grief kicks in. */
    private void checkMate(ServerLevel level) {
        // A 64-block cube, not a sphere. A mate that flies beyond it counts as gone just as a dead
        // one does.
        List<WildGryphon> mates = level.getEntitiesOfClass(WildGryphon.class, getBoundingBox().inflate(64),
                g -> g != this && g.isAlive());
        if (!mates.isEmpty()) {
            this.hadMate = true;
        } else if (this.hadMate && !this.enraged) {
            this.enraged = true;
            AttributeInstance attack = getAttribute(Attributes.ATTACK_DAMAGE);
            // Permanent modifiers are saved with the attribute, so a reloaded gryphon may already
            // carry it; the check avoids adding the same id twice. ADD_MULTIPLIED_BASE turns base
            // 9 into 11.25.
            if (attack != null && !attack.hasModifier(FBSupreme.id("grief"))) {
                attack.addPermanentModifier(new AttributeModifier(FBSupreme.id("grief"), 0.25,
                        AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }
            playSound(SoundEvents.PHANTOM_DEATH, 3.0f, 0.4f);
        }
    }

    private void updateBar(ServerLevel level) {
        // Progress is the health fraction, e.g. 40 of 160 shows a quarter-full bar.
        this.bossEvent.setProgress(getHealth() / getMaxHealth());
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            // Every online player is re-evaluated every 10 ticks, so players who leave the
            // 56-block range or this level drop off the bar.
            boolean near = player.connection != null && player.isAlive() && !player.isSpectator()
                    && player.level() == level && player.distanceToSqr(this) < BAR_RANGE * BAR_RANGE;
            if (near) this.bossEvent.addPlayer(player);
            else this.bossEvent.removePlayer(player);
        }
    }

    public Collection<ServerPlayer> barWatchers() {
        // Returns the bar's own player collection as of the last updateBar.
        return this.bossEvent.getPlayers();
    }

    @Override
    public void die(DamageSource damageSource) {
        super.die(damageSource);
        this.bossEvent.removeAllPlayers();
    }

    @Override
    public void remove(RemovalReason reason) {
        // Cleared before removal so watchers do not keep a bar for a gone entity; die clears it as
        // well.
        this.bossEvent.removeAllPlayers();
        super.remove(reason);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        // A stunned gryphon takes 25% more.
        if (this.phase == Phase.STUNNED) damage *= STUN_VULNERABILITY;
        return super.hurtServer(level, source, damage);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Home is written only once set; a gryphon that never needed it saves no anchor and
        // re-anchors on its next tick.
        if (this.home != null) {
            output.putInt("HomeX", this.home.getX());
            output.putInt("HomeY", this.home.getY());
            output.putInt("HomeZ", this.home.getZ());
        }
        output.putBoolean("HadMate", this.hadMate);
        output.putBoolean("Enraged", this.enraged);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // The presence of HomeX alone decides whether a home is restored.
        if (input.getInt("HomeX").isPresent()) {
            this.home = new BlockPos(input.getIntOr("HomeX", 0),
                    input.getIntOr("HomeY", 0), input.getIntOr("HomeZ", 0));
        }
        this.hadMate = input.getBooleanOr("HadMate", false);
        this.enraged = input.getBooleanOr("Enraged", false);
        // Restores the bar title in case the loaded entity carries a custom name.
        this.bossEvent.setName(getDisplayName());
    }

    @Override
    public void setCustomName(@Nullable Component name) {
        super.setCustomName(name);
        // Keeps the bar title in step with renames.
        this.bossEvent.setName(getDisplayName());
    }

    @Override
    public boolean removeWhenFarAway(double distSqr) {
        return false; // Never despawns.
    }

    @Override
    public boolean canUsePortal(boolean ignorePassenger) {
        // Keeps the gryphon in the level its home and boss bar belong to.
        return false;
    }

    @Override
    protected void checkFallDamage(double ya, boolean onGround, BlockState onState, BlockPos pos) {
        // Flier: fall distance never accumulates.
        super.checkFallDamage(ya, onGround, onState, pos);
        // Reset after each call, so the superclass never sees more than one tick's descent, at
        // most 1.5 blocks in a dive.
        resetFallDistance();
    }

    /** True while airborne and not diving. */
    @Override
    public boolean fbsAnimFlag() {
        return !onGround() && this.phase != Phase.DIVE;
    }

    @Override
    @Nullable
    protected SoundEvent getAmbientSound() {
        return SoundEvents.PHANTOM_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.PHANTOM_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.PHANTOM_DEATH;
    }

    @Override
    public float getVoicePitch() {
        // A fixed pitch instead of a per-call varied one, paired with the louder volume below.
        return 0.55f;
    }

    @Override
    protected float getSoundVolume() {
        return 2.0f;
    }
}
