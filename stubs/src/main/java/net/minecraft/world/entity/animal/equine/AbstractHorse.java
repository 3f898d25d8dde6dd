// Stand-in for Minecraft's AbstractHorse: plain taming, owner, temper, riding and ridden jumps.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public abstract class AbstractHorse extends Animal implements OwnableEntity {
    private boolean tamed, jumpKeyDown;
    private int temper;
    private @Nullable EntityReference<LivingEntity> owner;
    protected float playerJumpPendingScale;
    protected SimpleContainer inventory;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) { super(type, level); createInventory(); }

    public int getInventoryColumns() { return 0; }
    protected int getInventorySize() { return 3 * getInventoryColumns(); }
    protected void createInventory() {
        SimpleContainer old = inventory;
        inventory = new SimpleContainer(getInventorySize());
        if (old != null) for (int i = 0; i < Math.min(old.getContainerSize(), inventory.getContainerSize()); i++) inventory.setItem(i, old.getItem(i));
    }

    @Override
    protected void dropEquipment(ServerLevel level) {
        super.dropEquipment(level);
        for (int i = 0; i < inventory.getContainerSize(); i++) spawnAtLocation(level, inventory.getItem(i));
    }

    public static AttributeSupplier.Builder createBaseHorseAttributes() {
        return Mob.createMobAttributes().add(Attributes.JUMP_STRENGTH, 0.7).add(Attributes.MAX_HEALTH, 53.0)
                .add(Attributes.MOVEMENT_SPEED, 0.225).add(Attributes.STEP_HEIGHT, 1.0);
    }

    public boolean isTamed() { return tamed; }
    public void setTamed(boolean tamed) { this.tamed = tamed; }
    public int getTemper() { return temper; }
    public void setTemper(int temper) { this.temper = temper; }
    public int getMaxTemper() { return 100; }
    public int modifyTemper(int amount) { temper = Mth.clamp(temper + amount, 0, getMaxTemper()); return temper; }

    @Override public @Nullable EntityReference<LivingEntity> getOwnerReference() { return owner; }
    public void setOwner(@Nullable LivingEntity owner) { this.owner = owner == null ? null : EntityReference.of(owner); }
    public void setOwnerReference(@Nullable EntityReference<LivingEntity> owner) { this.owner = owner; }
    public boolean isOwnedBy(@Nullable LivingEntity entity) { return entity != null && owner != null && owner.matches(entity); }

    /**
     * This only sets owner and tamed; Minecraft also shows tame hearts and credits a server player
     * with the taming advancement.
     */
    public boolean tameWithName(Player player) { setOwner(player); setTamed(true); return true; }
    /**
     * This does nothing here; Minecraft makes the horse rear up and play its angry sound.
     */
    public void makeMad() { }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Minecraft first opens a tamed horse's inventory when the player sneaks; this stub mounts
        // the player instead.
        if (isVehicle() || isBaby()) return super.mobInteract(player, hand);
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.isEmpty()) {
            InteractionResult result = stack.interactLivingEntity(player, this, hand);
            if (result.consumesAction()) return result;
        }
        doPlayerRide(player);
        return InteractionResult.SUCCESS;
    }

    protected void doPlayerRide(Player player) {
        if (level().isClientSide()) return;
        player.setYRot(getYRot());
        player.setXRot(getXRot());
        player.startRiding(this);
    }

    @Override
    public @Nullable LivingEntity getControllingPassenger() {
        return isSaddled() && getFirstPassenger() instanceof Player player ? player : super.getControllingPassenger();
    }

    @Override
    protected Vec3 getRiddenInput(Player rider, Vec3 input) {
        float strafe = rider.xxa, forward = rider.zza;
        if (rider instanceof ServerPlayer sp && sp.getLastClientInput() != Input.EMPTY) {
            Input in = sp.getLastClientInput();
            strafe = (in.left() ? 1 : 0) - (in.right() ? 1 : 0);
            forward = (in.forward() ? 1 : 0) - (in.backward() ? 1 : 0);
        }
        return new Vec3(strafe * 0.5F, 0.0, forward <= 0.0F ? forward * 0.25F : forward);
    }

    @Override
    protected float getRiddenSpeed(Player rider) { return (float) getAttributeValue(Attributes.MOVEMENT_SPEED); }

    @Override
    protected void tickRidden(Player rider, Vec3 input) {
        super.tickRidden(rider, input);
        setYRot(rider.getYRot());
        setXRot(rider.getXRot() * 0.5F);
        yHeadRot = getYRot();
        boolean jump = rider instanceof ServerPlayer sp ? sp.getLastClientInput().jump() : rider.isJumping();
        // This jumps at full power on each fresh press while grounded; in Minecraft the rider
        // holds jump to charge a bar, and the power sent on release scales the leap.
        if (jump && !jumpKeyDown && onGround() && canJump()) { onPlayerJump(100); handleStartJump(100); }
        jumpKeyDown = jump;
        if (onGround()) {
            if (playerJumpPendingScale > 0.0F) executeRidersJump(playerJumpPendingScale, input);
            playerJumpPendingScale = 0.0F;
        }
    }

    public boolean canJump() { return isSaddled(); }

    @Override
    public boolean canUseSlot(net.minecraft.world.entity.EquipmentSlot slot) {
        return slot != net.minecraft.world.entity.EquipmentSlot.SADDLE ? super.canUseSlot(slot) : isAlive() && !isBaby() && isTamed();
    }

    public void onPlayerJump(int power) {
        if (!isSaddled()) return;
        power = Math.max(power, 0);
        playerJumpPendingScale = power >= 90 ? 1.0F : 0.4F + 0.4F * power / 90.0F;
    }

    /**
     * Empty here; Minecraft makes the horse rear and plays its jump sound.
     */
    public void handleStartJump(int power) { }

    protected void executeRidersJump(float scale, Vec3 input) {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, getJumpPower(scale), v.z);
        if (input.z > 0.0) {
            float yaw = getYRot() * Mth.DEG_TO_RAD;
            setDeltaMovement(getDeltaMovement().add(-0.4F * Mth.sin(yaw) * scale, 0.0, 0.4F * Mth.cos(yaw) * scale));
        }
        needsSync = true;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putBoolean("Tame", tamed);
        out.putInt("Temper", temper);
        if (owner != null) out.putString("Owner", owner.getUUID().toString());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        tamed = in.getBooleanOr("Tame", false);
        temper = in.getIntOr("Temper", 0);
        in.getString("Owner").ifPresent(s -> owner = EntityReference.of(java.util.UUID.fromString(s)));
    }
}
