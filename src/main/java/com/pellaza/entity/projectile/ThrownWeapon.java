/*
 * Implements a thrown weapon on arrow physics. It keeps a one-item copy of the thrown stack in
 * synced entity data, so clients can render it and the server can drop it back. That stack decides
 * gravity, damage via RangedWeapons.thrownDamage, hit sound and break odds. A landed hit either
 * drops or breaks the weapon and removes the entity, and a rejected hit deflects it. A weapon also
 * expires after STUCK_LIMIT despawn ticks, a count that is saved and reloaded.
 */
package com.pellaza.entity.projectile;

import com.pellaza.mechanic.RangedWeapons;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModItems;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileDeflection;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Thrown weapons (knives, javelins and the like): arrow physics with pickup and
 * ricochet rules, but each throw truly expends one item and the model is the item
 * itself. A hit may break the weapon; otherwise it drops for pickup.
 */
public class ThrownWeapon extends AbstractArrow {
    /**
     * Synced so the client copy knows which item to render; it is empty until a stack is set.
     */
    private static final EntityDataAccessor<ItemStack> ID_ITEM =
            SynchedEntityData.defineId(ThrownWeapon.class, EntityDataSerializers.ITEM_STACK);

    /** Stuck weapons linger this long (5 min) then are removed, dropping for pickup if allowed. */
    private static final int STUCK_LIMIT = 6000;

    /**
     * Counts tickDespawn calls and is persisted under StuckTicks so the expiry survives a save and
     * reload.
     */
    private int stuckTicks;

    public ThrownWeapon(EntityType<? extends ThrownWeapon> type, Level level) {
        super(type, level);
    }

    public ThrownWeapon(Level level, LivingEntity shooter, ItemStack stack) {
        // Both base stack arguments are single-item copies, so the entity holds copies rather than
        // the caller's stack.
        super(ModEntities.THROWN_WEAPON, shooter, level,
                stack.copyWithCount(1), stack.copyWithCount(1));
        this.entityData.set(ID_ITEM, stack.copyWithCount(1));
        // CREATIVE_ONLY pickup also suppresses every drop path below, since each of them requires
        // ALLOWED.
        if (shooter.hasInfiniteMaterials()) {
            this.pickup = Pickup.CREATIVE_ONLY;
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ID_ITEM, ItemStack.EMPTY);
    }

    public ItemStack getStack() {
        ItemStack stack = this.entityData.get(ID_ITEM);
        // An empty synced stack falls back to an iron throwing knife for rendering, damage and
        // drops.
        return stack.isEmpty() ? getDefaultPickupItem() : stack;
    }

    @Override
    protected ItemStack getDefaultPickupItem() {
        return new ItemStack(ModItems.RANGED.get("iron_throwing_knife"));
    }

    @Override
    protected void setPickupItemStack(ItemStack itemStack) {
        super.setPickupItemStack(itemStack);
        // Keeps the synced copy in step with the base class's pickup stack whenever that stack is
        // set.
        this.entityData.set(ID_ITEM, itemStack.copyWithCount(1));
    }

    /** True once lodged in a block. */
    public boolean isStuck() {
        return this.isInGround();
    }

    private boolean isJavelin() {
        return getStack().is(RangedWeapons.JAVELINS);
    }

    @Override
    protected double getDefaultGravity() {
        return isJavelin() ? 0.05 : 0.035;   // javelins drop faster than lighter weapons
    }

    @Override
    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.TRIDENT_HIT_GROUND;
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        Entity target = hit.getEntity();
        Entity shooter = this.getOwner();
        // Damage is attributed to the shooter, or to the weapon itself when there is no owner.
        DamageSource source = this.damageSources().thrown(this, shooter == null ? this : shooter);
        float damage = RangedWeapons.thrownDamage(getStack().getItem());

        if (shooter instanceof LivingEntity living) living.setLastHurtMob(target);

        // A true result means the hit landed; knockback and post-hurt effects apply only to living
        // targets.
        if (target.hurtOrSimulate(source, damage)) {
            if (target instanceof LivingEntity mob) {
                this.doKnockback(mob, source);
                this.doPostHurtEffects(mob);
            }
            this.playSound(isJavelin() ? SoundEvents.TRIDENT_HIT : SoundEvents.ARROW_HIT,
                    1.0F, 1.2F / (this.random.nextFloat() * 0.2F + 0.9F));
            // A roll to break on hit, else the weapon drops.
            if (this.level() instanceof ServerLevel server) {
                // The weapon drops when the roll is at or above the break chance, so javelins
                // survive 88% of hits and other weapons 80%.
                float breakChance = isJavelin() ? 0.12F : 0.20F;   // javelins break less often
                if (this.pickup == Pickup.ALLOWED && this.random.nextFloat() >= breakChance) {
                    this.spawnAtLocation(server, this.getStack(), 0.1F);
                }
            }
            // Removed after every landed hit, whether it dropped or broke, so it never lodges in
            // an entity.
            this.discard();
        } else if (target.projectileReceivesSideEffectsOnHit(false)) {
            // Ricochets off the target; if it comes to a stop, it drops and is removed.
            this.deflect(ProjectileDeflection.REVERSE, target, this.owner, false, 0.2);
            // After deflecting, a weapon with squared speed under 1e-7 is treated as stopped; it
            // drops only with ALLOWED pickup and is removed either way.
            if (this.level() instanceof ServerLevel server && this.getDeltaMovement().lengthSqr() < 1.0E-7) {
                if (this.pickup == Pickup.ALLOWED) this.spawnAtLocation(server, this.getStack(), 0.1F);
                this.discard();
            }
        }
    }

    @Override
    protected void tickDespawn() {
        // The pre-increment removes the weapon on the 6000th call; removal happens only on the
        // server, where an ALLOWED weapon drops with no offset.
        if (++this.stuckTicks >= STUCK_LIMIT) {
            if (this.level() instanceof ServerLevel server) {
                if (this.pickup == Pickup.ALLOWED) this.spawnAtLocation(server, this.getStack(), 0.0F);
                this.discard();
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("StuckTicks", this.stuckTicks);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A save lacking the key starts the count at zero.
        this.stuckTicks = input.getIntOr("StuckTicks", 0);
    }
}
