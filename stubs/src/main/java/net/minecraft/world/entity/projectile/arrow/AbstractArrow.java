// Stand-in for Minecraft's AbstractArrow: plain arrow flight, damage from base damage and speed, sticking in blocks, pickup.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileDeflection;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import org.jspecify.annotations.Nullable;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    public Pickup pickup = Pickup.DISALLOWED;
    private boolean inGround;
    private BlockPos stuckIn = BlockPos.ZERO;
    private int life;
    private ItemStack pickupItemStack = ItemStack.EMPTY;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItem,
                            @Nullable ItemStack firedFromWeapon) {
        this(type, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setPickupItemStack(pickupItem.copy());
        setOwner(owner);
    }

    @Override
    public void setOwner(@Nullable Entity owner) {
        super.setOwner(owner);
        if (owner instanceof Player && pickup == Pickup.DISALLOWED) pickup = Pickup.ALLOWED;
    }

    public void setBaseDamage(double baseDamage) { this.baseDamage = baseDamage; }
    /**
     * Always 0, so arrows never pierce; Minecraft's AbstractArrow keeps a pierce level set from
     * the Piercing enchantment.
     */
    public byte getPierceLevel() { return 0; }
    protected boolean isInGround() { return inGround; }

    protected abstract ItemStack getDefaultPickupItem();
    protected ItemStack getPickupItem() { return pickupItemStack.copy(); }
    protected void setPickupItemStack(ItemStack stack) { pickupItemStack = stack.isEmpty() ? getDefaultPickupItem() : stack; }

    protected SoundEvent getDefaultHitGroundSoundEvent() { return SoundEvents.ARROW_HIT; }

    @Override protected double getDefaultGravity() { return 0.05; }

    @Override
    public void tick() {
        super.tick();
        if (!inGround) { tickFlight(0.99); return; }
        if (!level().getBlockState(stuckIn).blocksMotion()) {
            inGround = false;
            return;
        }
        if (level() instanceof ServerLevel) {
            tickDespawn();
            if (isRemoved() || pickup == Pickup.DISALLOWED) return;
            for (Player p : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
                if (pickup == Pickup.ALLOWED ? p.getInventory().add(getPickupItem()) : p.hasInfiniteMaterials()) { discard(); return; }
            }
        }
    }

    protected void tickDespawn() {
        if (++life >= 1200) discard();
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        Entity target = hit.getEntity();
        Entity shooter = getOwner();
        DamageSource source = damageSources().arrow(this, shooter == null ? this : shooter);
        // No critical bonus is added; Minecraft raises this damage by a random amount for a
        // critical arrow.
        int damage = Mth.ceil(Mth.clamp(getDeltaMovement().length() * baseDamage, 0.0, Integer.MAX_VALUE));
        if (shooter instanceof LivingEntity living) living.setLastHurtMob(target);
        if (target.hurtOrSimulate(source, damage)) {
            if (target instanceof LivingEntity living) {
                doKnockback(living, source);
                doPostHurtEffects(living);
            }
            playSound(SoundEvents.ARROW_HIT, 1.0F, 1.2F / (random.nextFloat() * 0.2F + 0.9F));
            discard();
        } else {
            deflect(ProjectileDeflection.REVERSE, target, owner, false, 0.2);
            if (level() instanceof ServerLevel server && getDeltaMovement().lengthSqr() < 1.0E-7) {
                if (pickup == Pickup.ALLOWED) spawnAtLocation(server, getPickupItem(), 0.1F);
                discard();
            }
        }
    }

    protected void doKnockback(LivingEntity target, DamageSource source) { }

    protected void doPostHurtEffects(LivingEntity target) { }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        inGround = true;
        stuckIn = hit.getBlockPos();
        setDeltaMovement(0.0, 0.0, 0.0);
        playSound(getDefaultHitGroundSoundEvent(), 1.0F, 1.2F / (random.nextFloat() * 0.2F + 0.9F));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        // Base damage and the pickup item are not saved; Minecraft's AbstractArrow writes both.
        out.putInt("life", life);
        out.putBoolean("inGround", inGround);
        out.putInt("pickup", pickup.ordinal());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        life = in.getIntOr("life", 0);
        inGround = in.getBooleanOr("inGround", false);
        pickup = Pickup.values()[in.getIntOr("pickup", 0)];
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
