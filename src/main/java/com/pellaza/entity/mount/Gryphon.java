package com.pellaza.entity.mount;

import com.pellaza.mechanic.ArmorSets;
import com.pellaza.registry.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Gryphon — a flying mount. Ridden flight is arcade-style: the rider's input
 * and look pitch become a target velocity that the gryphon steers toward.
 *
 * <ul>
 *   <li><b>Flapping</b> — thrust and climbing cost stamina; hovering without
 *       input still costs a little.</li>
 *   <li><b>Gliding</b> — out of stamina it glides forward and down; looking
 *       down steepens and speeds the glide.</li>
 * </ul>
 *
 * <p>Taking off from the ground needs {@link #TAKEOFF_MIN} stamina. Gryphons take
 * no fall damage. Chicks are reared by feeding them cooked dino meat once a day
 * until they fledge, and they peck intruders that come near.</p>
 */
public class Gryphon extends RideableMount {

    /** Arcade-flight tuning, blocks/tick. */
    public static final double CRUISE = 0.70, CLIMB = 0.35, PITCH_LIFT = 0.60;
    /**
     * Gliding drift is forward speed GLIDE plus DIVE_SPEED per unit of downward look, and sink is
     * GLIDE_SINK plus DIVE_SINK per unit; looking straight down gives 0.50 forward and 0.35 down.
     */
    public static final double GLIDE = 0.30, GLIDE_SINK = 0.10;
    public static final double DIVE_SPEED = 0.20, DIVE_SINK = 0.25;
    /**
     * Applied only when the wings can engage and neither thrust nor jump is held.
     */
    public static final double HOVER_SINK = 0.02;   // slow sink while hovering without input
    /** Flight steering: how quickly the target velocity takes over from current motion (lerp factor per tick). */
    public static final double AGILITY = 0.18;
    private static final EntityDataAccessor<Boolean> DATA_FLAPPING =
            SynchedEntityData.defineId(Gryphon.class, EntityDataSerializers.BOOLEAN);

    /**
     * Checked only on the ground in travel(); once airborne, flight goes on down to the last point
     * of stamina.
     */
    public static final int TAKEOFF_MIN = 60;       // stamina needed to take off from the ground

    /** Stamina per flying tick: thrust, sprinting thrust, and climbing. */
    public static final int COST_CRUISE = 1, COST_SPRINT = 3, COST_CLIMB = 2;

    /** A chick's peck against intruders. */
    public static final float PECK_DAMAGE = 2f;
    /**
     * A chick's peck knocks back only when the hit lands, and then waits 20 ticks before pecking
     * again.
     */
    public static final double PECK_KNOCKBACK = 0.8;
    /**
     * Rearing state: fed days counted so far, ticks into the current rearing day, and whether the
     * chick has eaten since the last day ended. All three are saved with the entity.
     */
    private int fedDays, dayTicks;
    private boolean fedToday;
    private int peckCooldown;

    public Gryphon(EntityType<? extends Gryphon> type, Level level) {
        super(type, level);
        // Never despawns.
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return mountAttributes(60, 0.22, 0.40, 4, 6, 0.3, 24)
                // Base flight speed; flightSpeed() scales it for sprint and armor.
                .add(Attributes.FLYING_SPEED, CRUISE);
    }

    @Override public MountKind kind() { return MountKind.GRYPHON; }

    // ---- Flight -------------------------------------------------------

    /** The rider's steering intent: strafe and forward in -1..1, jump to climb, sprint. */
    public record Controls(float strafe, float forward, boolean jump, boolean sprint) {
        public static final Controls NONE = new Controls(0, 0, false, false);

        /** On the server, read from the client's last input flags; otherwise from
         * the player's movement fields. */
        public static Controls of(Player p) {
            if (p instanceof ServerPlayer sp) {
                Input in = sp.getLastClientInput();
                // Opposite keys held together cancel to 0, so strafe and forward are always -1, 0
                // or 1 on the server.
                return new Controls((in.left() ? 1 : 0) - (in.right() ? 1 : 0),
                        (in.forward() ? 1 : 0) - (in.backward() ? 1 : 0),
                        in.jump(), in.sprint() || sp.isSprinting());
            }
            // Off the server the raw movement fields are used, so values may fall between -1 and 1
            // rather than whole steps.
            return new Controls(p.xxa, p.zza, p.isJumping(), p.isSprinting());
        }

        /** Forward is held: fly along the look line. */
        public boolean thrust() { return forward > 0; }

        /** Stamina per flying tick: thrust (more when sprinting) plus climbing. */
        public int cost() {
            // Example: sprinting thrust while climbing costs 3 + 2 = 5 a tick; plain thrust costs
            // 1; jump alone costs 2.
            return (thrust() ? (sprint ? COST_SPRINT : COST_CRUISE) : 0) + (jump ? COST_CLIMB : 0);
        }
    }

    /** Synced flag for the flapping animation; only written on change. */
    public boolean isFlapping() { return entityData.get(DATA_FLAPPING); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_FLAPPING, false);
    }

    // The animation flag is the flapping state.
    @Override public boolean fbsAnimFlag() { return isFlapping(); }

    /** Whether the wings can engage: not winded and some stamina left. */
    public boolean canFlap() {
        // Both checks are needed: stamina above zero does not clear the winded state.
        return !isWinded() && getStamina() > 0;
    }

    /**
     * Jump is read as climb in flight, so the ground jump of the base mount is turned off.
     */
    @Override public boolean canJump() { return false; }

    @Override
    protected Vec3 getRiddenInput(Player rider, Vec3 travelVector) {
        return input(Controls.of(rider));
    }

    /** Ridden input vector: strafe, climb (jump) and forward. */
    public Vec3 input(Controls c) {
        // The y component carries the jump flag; travel() reads it back as "climbing".
        return new Vec3(c.strafe(), c.jump() ? 1 : 0, c.forward());
    }

    @Override
    protected float getRiddenSpeed(Player rider) {
        return (float) (getAttributeValue(Attributes.MOVEMENT_SPEED)
                * ArmorSets.mountSpeedFactor(rider, kind().armorClass()));
    }

    /** Flying top speed: the {@code FLYING_SPEED} base, raised by sprinting while the
     * wings can engage, and scaled by the rider's armor. */
    public double flightSpeed(Player rider, boolean sprint) {
        double speed = getAttributeValue(Attributes.FLYING_SPEED);
        // With the gryphon's bonus of 0.45, sprinting raises the base 0.70 to about 1.015 before
        // the armor factor.
        if (sprint && canFlap()) speed *= 1 + kind().sprintBonus();
        return speed * ArmorSets.mountSpeedFactor(rider, kind().armorClass());
    }

    /**
     * Target velocity from the rider's controls and look direction. With stamina,
     * thrust flies along the look pitch (climbing at a reduced rate), jump adds
     * lift, and no input hovers with a slow sink. Without stamina the gryphon
     * glides forward and down, faster and steeper when looking down.
     */
    public Vec3 flightTarget(Player rider, Controls c, float pitchDeg, float yawDeg) {
        boolean can = canFlap();
        float yaw = yawDeg * Mth.DEG_TO_RAD;
        // Clamped so sin and cos stay in the range the thrust and glide formulas assume.
        float pitch = Mth.clamp(pitchDeg, -90, 90) * Mth.DEG_TO_RAD;
        // Minecraft yaw 0 faces +Z, so forward is (-sin, 0, cos); side is that vector turned a
        // quarter turn.
        Vec3 fwd = new Vec3(-Mth.sin(yaw), 0, Mth.cos(yaw));   // where the rider points
        Vec3 side = new Vec3(Mth.cos(yaw), 0, Mth.sin(yaw));   // strafe axis
        double speed = flightSpeed(rider, c.sprint());

        if (can && (c.thrust() || c.jump())) {
            double fwdCos = c.thrust() ? speed * Mth.cos(pitch) : 0;  // horizontal slows as you pitch up
            // Negative pitch is looking up, so -sin(pitch) is positive there and climbing is
            // damped by PITCH_LIFT; looking down sinks at full speed. Example: at speed 0.70 and
            // pitch -30°, lift is 0.5 × 0.70 × 0.60 = 0.21.
            double lift = c.thrust() ? -Mth.sin(pitch) * speed * (-Mth.sin(pitch) > 0 ? PITCH_LIFT : 1) : 0;
            if (c.jump()) lift += CLIMB;                   // jump adds lift
            // Strafe runs at half the top speed so turning sideways never outpaces forward flight.
            Vec3 v = fwd.scale(fwdCos).add(side.scale(c.strafe() * speed * 0.5));
            return new Vec3(v.x, lift, v.z);
        }
        if (can) {
            // Wings spread, no press: drift sideways and sink slowly.
            Vec3 v = side.scale(c.strafe() * speed * 0.5);
            return new Vec3(v.x, -HOVER_SINK, v.z);
        }
        // Out of stamina: glide forward and down; looking down dives faster.
        double dive = Math.max(0, Mth.sin(pitch));
        // Strafing while gliding is a fixed slow 0.05 that does not scale with flight speed.
        Vec3 v = fwd.scale(GLIDE + dive * DIVE_SPEED).add(side.scale(c.strafe() * 0.05));
        return new Vec3(v.x, -(GLIDE_SINK + dive * DIVE_SINK), v.z);
    }

    @Override
    public void travel(Vec3 travel) {
        // Water, lava, a missing saddle or a non-player rider all hand movement back to the base
        // handling.
        if (!isAlive() || !isSaddled() ||
                !(getControllingPassenger() instanceof Player rider) ||
                isInWater() || isInLava()) {
            super.travel(travel);
            return;
        }

        boolean climbing = travel.y > 0;
        // On the ground, take off only when climbing with enough stamina.
        if (onGround() && (!climbing || !canFlap() || getStamina() < TAKEOFF_MIN)) {
            super.travel(new Vec3(travel.x, 0, travel.z));
            return;
        }
        // Controls are rebuilt from the travel vector made by input(), with sprint read as
        // Controls.of reads it, so the speed matches the stamina charged.
        fly(rider, new Controls((float) travel.x, (float) travel.z, climbing, Controls.of(rider).sprint()));
    }

    /** Steers toward the flight target and moves. */
    public void fly(Player rider, Controls c) {
        // Pitch comes from the rider's look and yaw from the gryphon's own heading.
        Vec3 target = flightTarget(rider, c, rider.getXRot(), getYRot());
        // Blend current motion toward the target.
        setDeltaMovement(getDeltaMovement().lerp(target, AGILITY));
        move(MoverType.SELF, getDeltaMovement());
        // Fall distance is cleared every flying tick so that landing never counts the height
        // flown.
        resetFallDistance();
    }

    /** Gryphons take no fall damage. */
    @Override
    public boolean causeFallDamage(double fall, float multiplier, DamageSource source) {
        return false;
    }

    // ---- Stamina --------------------------------------------------------

    /** While flying with a rider, stamina is spent on flapping instead of the base handling. */
    @Override
    public void stepStamina(boolean sprinting, boolean moving, boolean ridden) {
        // Must match the conditions travel() flies under; on the ground, in water or lava, or
        // without a saddle the base stamina handling applies.
        boolean flying = ridden && !onGround() && !isInWater() && !isInLava() && isSaddled()
                && getControllingPassenger() instanceof Player;
        if (!flying) {
            setFlapping(false);
            // Sprinting is passed as false so the base handling does not also charge sprint drain
            // during flight.
            super.stepStamina(false, moving, ridden);
            return;
        }
        Controls c = Controls.of((Player) getControllingPassenger());
        // Even with no input, staying aloft costs stamina every other tick.
        int spend = canFlap() ? c.cost() : 0;
        // A hovering gryphon spends 1 every even tick, so about half a point per tick.
        if (canFlap() && spend == 0 && tickCount % 2 == 0) spend = 1;
        // Where stamina doesn't matter, fall back to the base handling.
        if (staminaMatters(level())) {
            if (spend > 0) setStamina(getStamina() - spend);
        } else {
            super.stepStamina(false, moving, ridden);
        }
        // Flap while the wings can engage and are working.
        setFlapping(canFlap() && (spend > 0 || c.thrust() || c.jump()));
    }

    private void setFlapping(boolean v) {
        // Writing only on change keeps the synced flag from being marked dirty every tick.
        if (isFlapping() != v) entityData.set(DATA_FLAPPING, v);
    }

    // ---- Rearing chicks -----------------------------------------------

    public int fedDays() { return fedDays; }
    public boolean fedToday() { return fedToday; }

    /** Ticks into the current rearing day. */
    public int dayTicks() { return dayTicks; }

    /** Not eligible for age-up. */
    public boolean canAgeUp() { return false; }

    /** Chicks grow only by being fed; age-up applies to adults only. */
    @Override public void ageUp(int percent, boolean forced) {
        if (!isBaby()) super.ageUp(percent, forced);
    }

    /** Never produces young. */
    @Override protected float youngChance(int tier) { return 0f; }

    /** Advances a chick's rearing clock; each full day (24000 ticks) ends with a verdict. */
    public void chickTick(ServerLevel level, int n) {
        if (!isBaby()) return;
        dayTicks += n;
        // The loop handles a large step n that covers several days; it stops as soon as the chick
        // fledges, so no day is judged after that.
        while (dayTicks >= 24_000 && isBaby()) {
            dayTicks -= 24_000;
            endDay(level);
        }
    }

    /** Ends a rearing day: a fed chick counts the day and fledges after four; the
     * owner is told how it went. */
    private void endDay(ServerLevel level) {
        LivingEntity owner = getOwner();
        if (fedToday) {
            fedDays++;
            // The fourth fed day fledges at once, so the "grew" message is never sent for it.
            if (fedDays >= 4) {
                fledge(level);
                return;
            }
            if (owner instanceof ServerPlayer p) {
                p.sendSystemMessage(Component.translatable(
                        "message.fbsupreme.gryphon.grew", getDisplayName(), fedDays, 4)
                        .withStyle(ChatFormatting.GREEN));
            }
        } else if (owner instanceof ServerPlayer p) {
            p.sendSystemMessage(Component.translatable(
                    "message.fbsupreme.gryphon.hungry", getDisplayName())
                    .withStyle(ChatFormatting.RED));
        }
        // A day without food still clears the flag and does not reset fedDays; fed days need not
        // be in a row.
        fedToday = false;
    }

    private void fledge(ServerLevel level) {
        fedToday = false;
        // Age 0 makes the chick an adult; the hitbox is not resized by this, hence
        // refreshDimensions().
        setAge(0);   // grow up; dimensions refresh by hand
        refreshDimensions();
        level.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.8, getZ(), 24, 0.5, 0.5, 0.5, 0.05);
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 0.8, getZ(), 10, 0.6, 0.6, 0.6, 0.0);
        playSound(SoundEvents.PHANTOM_AMBIENT, 1.5f, 0.8f);
        if (getOwner() instanceof ServerPlayer p) {
            p.sendSystemMessage(Component.translatable("message.fbsupreme.gryphon.fledged", getDisplayName())
                    .withStyle(ChatFormatting.GOLD));
        }
    }

    // ---- Aggression ----------------------------------------------------

    /** Chicks rear and peck intruders; adults play a wing-beat sound while flapping. */
    @Override
    protected void traitTick(ServerLevel level, @Nullable Player rider, boolean moving) {
        if (isBaby()) {
            chickTick(level, 1);
            // While cooling down, no scan is made at all.
            if (peckCooldown > 0) peckCooldown--;
            // Off cooldown, scan for intruders every 4 ticks.
            else if (tickCount % 4 == 0) peckIntruders(level);
        } else if (isFlapping() && tickCount % 14 == 0) {
            playSound(SoundEvents.PHANTOM_FLAP, 0.6f, 1.1f);
        }
    }

    /** Whether a tamed chick should peck this entity: any player but its owner
     * (creative and spectator players are spared), and any unmounted mob that is
     * not a mount or pet of the same owner. */
    public boolean isIntruder(LivingEntity candidate) {
        // An untamed chick treats nothing as an intruder.
        if (candidate == this || !candidate.isAlive() || !isTamed() || isOwnedBy(candidate)) return false;
        if (candidate instanceof Player p) return !p.isCreative() && !p.isSpectator();
        if (candidate instanceof RideableMount other
                && other.getOwnerUuid() != null && other.getOwnerUuid().equals(getOwnerUuid())) return false;
        if (candidate instanceof TamableAnimal pet && pet.isTame() && isOwnedBy(pet.getOwner())) return false;
        // Anything left that is not a Mob, or that is riding something, is spared.
        return candidate instanceof Mob && !candidate.isPassenger();
    }

    /** Pecks the nearest {@link #isIntruder intruder} within peck range. Returns
     * whether an intruder was found. */
    public boolean peckIntruders(ServerLevel level) {
        LivingEntity target = null;
        double best = Double.MAX_VALUE;
        double peck = 3.5;
        // The inflated box is a square search; the distance check below trims it to a 3.5-block
        // sphere.
        for (LivingEntity near : level.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(peck), this::isIntruder)) {
            double d = near.distanceToSqr(this);
            if (d <= peck * peck && d < best) { best = d; target = near; }
        }
        if (target == null) return false;
        DamageSource src = damageSources().mobAttack(this);
        if (target.hurtServer(level, src, PECK_DAMAGE)) {
            // Knock back only when the hit landed.
            target.knockback(PECK_KNOCKBACK, getX() - target.getX(), getZ() - target.getZ(), src, PECK_DAMAGE);
            // Without this flag the knockback velocity set on the server may not reach the client.
            target.needsSync = true;   // send the knockback to the client
        }
        // The cooldown and sound follow even when the hit is refused, so a found target always
        // costs 20 ticks.
        playSound(SoundEvents.CHICKEN_HURT_BABY.value(), 1f, 1.6f);
        swingForAttack(InteractionHand.MAIN_HAND);
        peckCooldown = 20;
        return true;
    }

    // ---- Feeding --------------------------------------------------------

    /** Chicks eat only cooked dino meat; adults eat any meat. */
    @Override
    public boolean isFood(ItemStack stack) {
        if (isBaby()) return stack.is(ModItems.COOKED_DINO_MEAT);
        return isMeat(stack) || stack.is(ModItems.COOKED_DINO_MEAT);
    }

    /** Feeding an untamed chick tames it; a tamed chick only takes meat from its owner. */
    @Override
    protected InteractionResult feed(Player player, InteractionHand hand, ItemStack stack) {
        if (!isBaby()) return super.feed(player, hand, stack);
        if (level().isClientSide()) return InteractionResult.SUCCESS;
        // Any other food is passed on, even food isFood() would accept for adults.
        if (!stack.is(ModItems.COOKED_DINO_MEAT)) return InteractionResult.PASS;
        if (!isTamed()) {
            tameTo(player.getUUID());
            player.sendOverlayMessage(Component.translatable(
                    "message.fbsupreme.mount.bonded", getDisplayName()).withStyle(ChatFormatting.GREEN));
        } else if (!isOwnedBy(player)) {
            // A non-owner's meat is neither used nor eaten, but the interaction is still used up.
            return InteractionResult.CONSUME;
        }
        usePlayerItem(player, hand, stack);
        eat();
        return InteractionResult.SUCCESS_SERVER;
    }

    /** Marks the chick fed for today and heals it. */
    public void eat() {
        fedToday = true;
        heal(4f);
        gameEvent(GameEvent.EAT);
        playSound(SoundEvents.GENERIC_EAT.value(), 1f, 1.3f);
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.HEART, getX(), getY() + 0.7, getZ(), 3, 0.3, 0.3, 0.3, 0.0);
        }
    }

    // ---- Taming ---------------------------------------------------------
    //
    // A creative player bonds a wild adult with an empty hand; the owner of a
    // chick checks its rearing status with an empty hand.
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (!isTamed() && !isBaby() && held.isEmpty() && player.isCreative()) {
            if (!level().isClientSide()) {
                tameTo(player.getUUID());
                player.sendOverlayMessage(Component.translatable(
                        "message.fbsupreme.mount.bonded", getDisplayName()).withStyle(ChatFormatting.GREEN));
            }
            return InteractionResult.SUCCESS;
        }
        // Sneaking with an empty hand skips the status report and falls through to the base
        // interaction.
        if (isBaby() && isTamed() && isOwnedBy(player) && held.isEmpty() && !player.isSecondaryUseActive()) {
            if (!level().isClientSide()) {
                player.sendOverlayMessage(Component.translatable(
                        fedToday ? "message.fbsupreme.gryphon.status_fed"
                                : "message.fbsupreme.gryphon.status_hungry", fedDays, 4)
                        .withStyle(fedToday ? ChatFormatting.GREEN : ChatFormatting.GOLD));
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    // Gryphons do not breed.
    @Override public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }
    @Override public boolean canMate(Animal partner) { return false; }

    // ---- Persistence + sound ----------------------------

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putInt("FedDays", fedDays);
        out.putInt("DayTicks", dayTicks);
        out.putBoolean("FedToday", fedToday);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        // Saves from before rearing start with no days, no ticks and not fed.
        fedDays = in.getIntOr("FedDays", 0);
        dayTicks = in.getIntOr("DayTicks", 0);
        fedToday = in.getBooleanOr("FedToday", false);
    }

    @Override protected int getBaseExperienceReward(ServerLevel level) { return 0; }

    // Phantom sounds for adults, baby chicken sounds for chicks.
    @Override protected SoundEvent getAmbientSound() {
        return isBaby() ? SoundEvents.CHICKEN_AMBIENT_BABY.value() : SoundEvents.PHANTOM_AMBIENT;
    }
    @Override protected SoundEvent getHurtSound(DamageSource source) {
        return isBaby() ? SoundEvents.CHICKEN_HURT_BABY.value() : SoundEvents.PHANTOM_HURT;
    }
    @Override protected SoundEvent getDeathSound() {
        return isBaby() ? SoundEvents.CHICKEN_DEATH_BABY.value() : SoundEvents.PHANTOM_DEATH;
    }
    @Override public float getVoicePitch() { return isBaby() ? 1.5f : 0.7f; }
}
