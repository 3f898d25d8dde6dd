// Stand-in for Minecraft's Entity: plain position, motion, riding, synched data, attachments and saving.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/**
 * Keeps an entity's position, motion, rotation, fire and frost, riding links, name, tags and
 * attachments, and advances them in baseTick and move. It is far simpler than Minecraft's Entity.
 * Collision looks at single block columns, and water is checked only in the block at the feet.
 * Saving writes its own flat keys rather than the game's lists.
 */
public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = IDS.incrementAndGet();
    protected final RandomSource random = RandomSource.create();
    protected UUID uuid = Mth.createInsecureUUID(random);
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public double xo, yo, zo;
    public float yRotO, xRotO;
    private boolean onGround, noGravity, loadedFromDisk;
    public boolean noPhysics, needsSync, hasImpulse, horizontalCollision, verticalCollision, verticalCollisionBelow;
    public int tickCount;
    public double fallDistance;
    public float walkDist;
    private int remainingFireTicks, ticksFrozen, portalCooldown;
    private @Nullable RemovalReason removalReason;
    private @Nullable Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private @Nullable Component customName;
    private final Set<String> tags = new HashSet<>();
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(ValueInput input);
    protected abstract void addAdditionalSaveData(ValueOutput output);
    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

    public EntityType<?> getType() { return type; }
    public boolean is(TagKey<EntityType<?>> tag) { return type.is(tag); }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public RandomSource getRandom() { return random; }
    public SynchedEntityData getEntityData() { return entityData; }
    public DamageSources damageSources() { return level.damageSources(); }

    public void tick() { baseTick(); }

    public void baseTick() {
        xo = getX(); yo = getY(); zo = getZ(); yRotO = yRot; xRotO = xRot;
        tickCount++;
        // Unlike the game, water and rain never put the fire out here; the count only drops by one
        // each tick.
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
            if (remainingFireTicks % 20 == 0 && level instanceof ServerLevel sl && !fireImmune())
                hurtServer(sl, damageSources().onFire(), 1.0F);
        }
        // Out of powder snow (the stand-in has none) frost thaws 2 a tick; fully frozen, an entity that can freeze is hurt every 2 seconds.
        if (ticksFrozen > 0) ticksFrozen = Math.max(0, ticksFrozen - 2);
        if (tickCount % 40 == 0 && ticksFrozen >= getTicksRequiredToFreeze() && canFreeze() && level instanceof ServerLevel sl)
            hurtServer(sl, damageSources().freeze(), 1.0F);
        if (vehicle != null && vehicle.isRemoved()) stopRiding();
        if (portalCooldown > 0) portalCooldown--;
    }

    public boolean isOnPortalCooldown() { return portalCooldown > 0; }
    public void setPortalCooldown() { portalCooldown = 300; }

    /** Moves this entity (the same instance, plainly) into the transition's level and place. */
    public @Nullable Entity teleport(TeleportTransition transition) {
        ServerLevel to = transition.newLevel();
        if (level != to && level instanceof ServerLevel from) from.removeEntity(this);
        snapTo(transition.position().x, transition.position().y, transition.position().z, transition.yRot(), transition.xRot());
        setDeltaMovement(transition.deltaMovement());
        if (level != to) to.addFreshEntity(this);
        transition.postTeleportTransition().onTransition(this);
        return this;
    }

    /** Blocks the entity stands on or in get their stepOn and entityInside calls, as after a move in the game. */
    protected void applyEffectsFromBlocks(boolean ground, BlockPos on, BlockState below) {
        Level at = level;
        if (ground) below.getBlock().stepOn(at, on, below, this);
        AABB box = getBoundingBox();
        double e = 1.0E-5;
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX + e, box.minY + e, box.minZ + e),
                BlockPos.containing(box.maxX - e, box.maxY - e, box.maxZ - e))) {
            if (level != at || isRemoved()) return;
            BlockState state = at.getBlockState(pos);
            if (!state.isAir()) state.entityInside(at, pos.immutable(), this, InsideBlockEffectApplier.NOOP, true);
        }
    }

    // position and motion
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getX(double scale) { return getX() + getBbWidth() * scale; }
    public double getZ(double scale) { return getZ() + getBbWidth() * scale; }
    public double getY(double scale) { return getY() + getBbHeight() * scale; }
    public double getRandomX(double scale) { return getX((2.0 * random.nextDouble() - 1.0) * scale); }
    public double getRandomY() { return getY(random.nextDouble()); }
    public double getRandomZ(double scale) { return getZ((2.0 * random.nextDouble() - 1.0) * scale); }
    public double getEyeY() { return getY() + getEyeHeight(); }
    public float getEyeHeight() { return type.eyeHeight() * dimensionScale(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    /**
     * The partial tick is ignored; the game blends from the previous tick's position toward the
     * current one.
     */
    public Vec3 getEyePosition(float partial) { return getEyePosition(); }
    public BlockPos blockPosition() { return BlockPos.containing(getX(), getY(), getZ()); }
    public BlockPos getOnPos() { return BlockPos.containing(getX(), getY() - 0.2, getZ()); }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z); setYRot(yRot); setXRot(xRot); xo = x; yo = y; zo = z;
    }
    public void snapTo(double x, double y, double z) { snapTo(x, y, z, yRot, xRot); }
    public void snapTo(Vec3 pos) { snapTo(pos.x, pos.y, pos.z); }
    public void snapTo(BlockPos pos, float yRot, float xRot) { snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { snapTo(x, y, z, yRot, xRot); }
    public void teleportTo(double x, double y, double z) { snapTo(x, y, z); }
    public boolean randomTeleport(double x, double y, double z, boolean particles, TagKey<net.minecraft.world.level.block.Block> dangerous) {
        if (level.getBlockState(BlockPos.containing(x, y - 1, z)).is(dangerous)) return false;
        return randomTeleport(x, y, z, particles);
    }
    /**
     * Always succeeds here. The game moves down to a block it can stand on, and undoes the jump on
     * collision or liquid; here the entity is only placed and settled by a zero move.
     */
    public boolean randomTeleport(double x, double y, double z, boolean particles) {
        teleportTo(x, y, z);
        move(MoverType.SELF, Vec3.ZERO);
        return true;
    }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); needsSync = true; }
    public void push(Vec3 v) { push(v.x, v.y, v.z); }
    public float getYRot() { return yRot; }
    public void setYRot(float v) { yRot = v; }
    public float getXRot() { return xRot; }
    public void setXRot(float v) { xRot = v; }
    /**
     * Head yaw is just body yaw, and setYHeadRot does nothing, whereas the game's living entities
     * keep a separate head yaw.
     */
    public float getYHeadRot() { return yRot; }
    public net.minecraft.core.Direction getDirection() { return net.minecraft.core.Direction.fromYRot(getYRot()); }
    public void setYHeadRot(float v) { }
    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }
    public static Vec3 calculateViewVector(float xRot, float yRot) {
        float p = xRot * Mth.DEG_TO_RAD, y = -yRot * Mth.DEG_TO_RAD;
        float cy = Mth.cos(y), sy = Mth.sin(y), cp = Mth.cos(p), sp = Mth.sin(p);
        return new Vec3(sy * cp, -sp, cy * cp);
    }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean v) { onGround = v; }
    public void setNoGravity(boolean v) { noGravity = v; }
    protected double getDefaultGravity() { return 0.0; }
    public final double getGravity() { return noGravity ? 0.0 : getDefaultGravity(); }
    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) deltaMovement = deltaMovement.add(0.0, -g, 0.0);
    }
    private boolean solid(int x, int y, int z) { return level.getBlockState(new BlockPos(x, y, z)).blocksMotion(); }
    /**
     * Unlike the game's bounding-box collision, only the block column under the destination point
     * counts. Ending inside a solid block lifts the entity to the top of that stack, at most 64
     * blocks up. If that means rising more than 1.25 blocks while moving sideways, the horizontal
     * part is dropped and the move is retried straight up or down. For example, from y 64 into a
     * two-high wall starting at 64, the top is 65, and 66 - 64 = 2 > 1.25, so the entity is
     * blocked.
     */
    public void move(MoverType type, Vec3 delta) {
        double x = getX() + delta.x, y = getY() + delta.y, z = getZ() + delta.z;
        boolean ground = false;
        if (!noPhysics) {
            int bx = Mth.floor(x), bz = Mth.floor(z), by = Mth.floor(y);
            if (solid(bx, by, bz)) {
                int top = by;
                while (solid(bx, top + 1, bz) && top < by + 64) top++;
                if (top + 1 - getY() > 1.25 && (delta.x != 0 || delta.z != 0) && !solid(Mth.floor(getX()), Mth.floor(getY()), Mth.floor(getZ()))) {
                    move(type, new Vec3(0.0, delta.y, 0.0));
                    horizontalCollision = true;
                    return;
                }
                y = top + 1; ground = true;
            } else {
                for (int yy = Mth.floor(Math.max(getY(), y)); yy > by; yy--)
                    if (solid(bx, yy - 1, bz) && yy <= getY() + 1.0E-6) { y = Math.max(y, yy); ground = delta.y <= 0; break; }
                if (!ground && y == by && solid(bx, by - 1, bz) && delta.y <= 0) ground = true;
            }
            if (ground) deltaMovement = new Vec3(deltaMovement.x, 0.0, deltaMovement.z);
        }
        double walked = Math.sqrt((x - getX()) * (x - getX()) + (z - getZ()) * (z - getZ())), oldY = getY();
        horizontalCollision = false;
        verticalCollisionBelow = ground && delta.y < 0;
        verticalCollision = verticalCollisionBelow;
        setPos(x, y, z);
        onGround = ground;
        BlockPos pos = getOnPos();
        BlockState below = level.getBlockState(pos);
        checkFallDamage(y - oldY, ground, below, pos);
        applyEffectsFromBlocks(ground, pos, below);
        if (ground && walked > 0 && (int) (walkDist + walked) != (int) walkDist) playStepSound(pos, below);
        walkDist += walked;
    }
    protected void playStepSound(BlockPos pos, BlockState state) { }
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (fallDistance > 0) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            resetFallDistance();
        } else if (y < 0) fallDistance -= y;
    }
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) { return false; }
    public void resetFallDistance() { fallDistance = 0; }
    public void moveRelative(float speed, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(speed);
        float s = Mth.sin(yRot * Mth.DEG_TO_RAD), c = Mth.cos(yRot * Mth.DEG_TO_RAD);
        deltaMovement = deltaMovement.add(v.x * c - v.z * s, v.y, v.z * c + v.x * s);
    }
    public void lookAt(Entity target) {
        double dx = target.getX() - getX(), dz = target.getZ() - getZ(), dy = target.getEyeY() - getEyeY();
        setYRot((float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F);
        setXRot((float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * Mth.RAD_TO_DEG));
    }

    // size
    protected float dimensionScale() { return 1.0F; }
    public void refreshDimensions() { }
    public float getBbWidth() { return type.width() * dimensionScale(); }
    public float getBbHeight() { return type.height() * dimensionScale(); }
    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w);
    }
    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
    public boolean closerThan(Entity e, double d) { return distanceToSqr(e) < d * d; }

    // state
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    /**
     * Removal only records the first reason and unhooks riders. Nothing here tells the level,
     * which in the game then stops tracking the entity.
     */
    protected void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (reason.shouldDestroy()) { ejectPassengers(); stopRiding(); }
    }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }
    public boolean isLoadedFromDisk() { return loadedFromDisk; }
    /**
     * Only a removed entity is immune here. The game also honours the invulnerable flag and spares
     * fire-immune entities from fire damage.
     */
    public boolean isInvulnerableToBase(DamageSource source) {
        return isRemoved();
    }
    public boolean fireImmune() { return type.fireImmune(); }
    public boolean isOnFire() { return remainingFireTicks > 0 && !fireImmune(); }
    public void igniteForSeconds(float s) { igniteForTicks(Mth.floor(s * 20.0F)); }
    public void igniteForTicks(int t) { if (remainingFireTicks < t) remainingFireTicks = t; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int t) { remainingFireTicks = t; }
    public void clearFire() { remainingFireTicks = 0; }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int t) { ticksFrozen = t; }
    public int getTicksRequiredToFreeze() { return 140; }
    public float getPercentFrozen() { return Math.min(ticksFrozen, getTicksRequiredToFreeze()) / (float) getTicksRequiredToFreeze(); }
    public boolean canFreeze() { return true; }
    /**
     * Looks only at the fluid in the block at the feet, where the game checks the whole bounding
     * box each tick.
     */
    public boolean isInWater() { return level.getFluidState(blockPosition()).is(net.minecraft.tags.FluidTags.WATER); }
    public boolean isInLava() { return level.getFluidState(blockPosition()).is(net.minecraft.tags.FluidTags.LAVA); }
    /**
     * The game also counts bubble columns here.
     */
    public boolean isInWaterOrRain() { return isInWater() || level.isRaining() && level.canSeeSky(blockPosition()); }
    /**
     * These always return false here, where the game reads the entity's shared flags.
     */
    public boolean isSprinting() { return false; }
    public boolean isShiftKeyDown() { return false; }
    public boolean isSpectator() { return false; }
    public boolean isPushable() { return false; }
    public boolean isPickable() { return false; }
    public boolean isAttackable() { return true; }
    public boolean isAlliedTo(Entity other) { return false; }
    public boolean canUsePortal(boolean allowVehicles) { return true; }
    public boolean addTag(String tag) { return tags.add(tag); }
    public Set<String> entityTags() { return tags; }
    public boolean projectileReceivesSideEffectsOnHit(boolean simulate) { return true; }
    public void handleEntityEvent(byte id) { }

    // names
    public void setCustomName(@Nullable Component name) { customName = name; }
    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }
    public Component getDisplayName() { return getName(); }

    // sound
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }
    public void playSound(SoundEvent sound) { playSound(sound, 1.0F, 1.0F); }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    // riding
    public @Nullable Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public List<Entity> getPassengers() { return passengers; }
    public @Nullable Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public @Nullable LivingEntity getControllingPassenger() { return null; }
    public boolean hasPassenger(Entity e) { return passengers.contains(e); }
    public Entity getRootVehicle() { Entity e = this; while (e.vehicle != null) e = e.vehicle; return e; }
    public boolean isPassengerOfSameVehicle(Entity e) { return getRootVehicle() == e.getRootVehicle() && e != this && isPassenger(); }
    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    protected boolean canRide(Entity vehicle) { return true; }
    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false, true); }
    public boolean startRiding(Entity vehicle, boolean force, boolean sendEvent) {
        if (vehicle == this.vehicle) return false;
        if (!force && (!canRide(vehicle) || !vehicle.canAddPassenger(this))) return false;
        if (isPassenger()) stopRiding();
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        return true;
    }
    protected void addPassenger(Entity passenger) { passengers.add(passenger); positionRider(passenger); }
    protected void removePassenger(Entity passenger) { passengers.remove(passenger); }
    public void stopRiding() { removeVehicle(); }
    public void removeVehicle() {
        if (vehicle != null) { Entity v = vehicle; vehicle = null; v.removePassenger(this); }
    }
    public void ejectPassengers() { for (Entity p : new ArrayList<>(passengers)) p.stopRiding(); }
    public void rideTick() { setDeltaMovement(Vec3.ZERO); tick(); if (vehicle != null) vehicle.positionRider(this); }
    protected void positionRider(Entity passenger) {
        List<Vec3> points = type.passengerAttachments();
        int i = passengers.indexOf(passenger);
        Vec3 p = i >= 0 && i < points.size() ? points.get(i).scale(dimensionScale()) : new Vec3(0.0, getBbHeight(), 0.0);
        float s = Mth.sin(yRot * Mth.DEG_TO_RAD), c = Mth.cos(yRot * Mth.DEG_TO_RAD);
        passenger.setPos(getX() + p.x * c - p.z * s, getY() + p.y, getZ() + p.z * c + p.x * s);
    }

    // interaction
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) { return spawnAtLocation(level, stack, 0.0F); }
    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }
    public void startSeenByPlayer(ServerPlayer player) { }
    public void stopSeenByPlayer(ServerPlayer player) { }
    public boolean killedEntity(ServerLevel level, LivingEntity killed, DamageSource source) { return true; }
    public boolean hurtOrSimulate(DamageSource source, float amount) {
        return level instanceof ServerLevel sl && hurtServer(sl, source, amount);
    }
    /**
     * Both overloads do nothing, so no game event such as a vibration is sent, unlike in the game.
     */
    public void gameEvent(net.minecraft.core.Holder<net.minecraft.world.level.gameevent.GameEvent> event) { }
    public void gameEvent(net.minecraft.core.Holder<net.minecraft.world.level.gameevent.GameEvent> event, @Nullable Entity cause) { }

    // attachments
    @SuppressWarnings("unchecked")
    public <A> @Nullable A getAttached(AttachmentType<A> type) { return (A) attachments.get(type); }
    public <A> A getAttachedOrCreate(AttachmentType<A> type) {
        A v = getAttached(type);
        if (v == null) { Supplier<A> init = type.initializer(); v = init.get(); setAttached(type, v); }
        return v;
    }
    @SuppressWarnings("unchecked")
    public <A> @Nullable A setAttached(AttachmentType<A> type, @Nullable A value) {
        return (A) (value == null ? attachments.remove(type) : attachments.put(type, value));
    }
    public boolean hasAttached(AttachmentType<?> type) { return attachments.containsKey(type); }
    public Map<AttachmentType<?>, Object> attachments() { return attachments; }
    public void copyAttachmentsOnDeath(Entity from) {
        from.attachments.forEach((t, v) -> { if (t.copyOnDeath()) attachments.put(t, v); });
    }

    // saving
    public void saveWithoutId(ValueOutput out) {
        // Flat keys and a string UUID are written here. The game stores a Pos list, a Rotation
        // list and an int-array UUID, and also saves motion, fire, fall distance and tags, none of
        // which this keeps.
        out.putString("UUID", uuid.toString());
        out.putDouble("X", getX()); out.putDouble("Y", getY()); out.putDouble("Z", getZ());
        out.putFloat("YRot", yRot); out.putFloat("XRot", xRot);
        if (noGravity) out.putBoolean("NoGravity", true);
        if (customName != null) out.store("CustomName", ComponentSerialization.CODEC, customName);
        for (Map.Entry<AttachmentType<?>, Object> e : attachments.entrySet()) saveAttachment(out, e.getKey(), e.getValue());
        addAdditionalSaveData(out);
    }
    @SuppressWarnings("unchecked")
    private static <A> void saveAttachment(ValueOutput out, AttachmentType<A> t, Object v) {
        if (t.persistenceCodec() != null) out.store("fabric:attachment/" + t.identifier(), t.persistenceCodec(), (A) v);
    }
    public void load(ValueInput in) {
        in.getString("UUID").ifPresent(s -> uuid = UUID.fromString(s));
        snapTo(in.getDoubleOr("X", getX()), in.getDoubleOr("Y", getY()), in.getDoubleOr("Z", getZ()), in.getFloatOr("YRot", yRot), in.getFloatOr("XRot", xRot));
        noGravity = in.getBooleanOr("NoGravity", false);
        in.read("CustomName", ComponentSerialization.CODEC).ifPresent(this::setCustomName);
        for (AttachmentType<?> t : net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry.all()) loadAttachment(in, t);
        readAdditionalSaveData(in);
        loadedFromDisk = true;
    }
    private <A> void loadAttachment(ValueInput in, AttachmentType<A> t) {
        if (t.persistenceCodec() != null) in.read("fabric:attachment/" + t.identifier(), t.persistenceCodec()).ifPresent(v -> attachments.put(t, v));
    }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);
        private final boolean destroy;
        RemovalReason(boolean destroy) { this.destroy = destroy; }
        public boolean shouldDestroy() { return destroy; }
    }
}
