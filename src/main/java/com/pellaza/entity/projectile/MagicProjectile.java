/*
 * Implements five magic bolts on one projectile class, with kind() reading the variant from the
 * entity type to pick the held item, gravity, client trail, damage and on-hit effect. On the
 * server, onHit runs the base handling, which dispatches entity hits to onHitEntity for damage and
 * status effects. It then may freeze nearby water, broadcasts event 3 and removes the bolt. On the
 * client, handleEntityEvent turns that event into a puff of particles. Bolts also expire after 100
 * ticks on the server.
 */
package com.pellaza.entity.projectile;

import com.pellaza.registry.ModDamageTypes;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Magic bolts (frost/void/bone/sanguine/necrotic) — they fly true, ignoring gravity
 * (bone shards excepted), render as their own thrown item, and spend on landing. One
 * class backs all five distinct entities; the look, particles, element and on-hit
 * status all hang off the entity type.
 */
public class MagicProjectile extends ThrowableItemProjectile {

    public MagicProjectile(EntityType<? extends MagicProjectile> type, Level level) {
        super(type, level);
    }

    /**
     * The base receives an empty stack; the visible stack is then derived from the entity type via
     * getDefaultItem once super has set that type.
     */
    public MagicProjectile(EntityType<? extends MagicProjectile> type, LivingEntity thrower, Level level) {
        super(type, thrower, level, ItemStack.EMPTY);
        setItem(new ItemStack(getDefaultItem()));
    }

    private enum Kind { FROST, VOID, BONE, SANGUINE, NECROTIC }

    /**
     * Any type other than the first four resolves to NECROTIC.
     */
    private Kind kind() {
        EntityType<?> t = getType();
        if (t == ModEntities.FROST_BOLT) return Kind.FROST;
        if (t == ModEntities.VOID_ORB) return Kind.VOID;
        if (t == ModEntities.BONE_SHARD) return Kind.BONE;
        if (t == ModEntities.SANGUINE_BOLT) return Kind.SANGUINE;
        return Kind.NECROTIC;
    }

    @Override
    protected Item getDefaultItem() {
        return switch (kind()) {
            case FROST -> ModItems.FROSTITE_SHARD;
            case VOID -> ModItems.VOID_SHARD;
            case BONE -> Items.BONE;
            case SANGUINE -> ModItems.SANGUINITE;
            case NECROTIC -> ModItems.DREAD_ESSENCE;
        };
    }

    @Override
    protected double getDefaultGravity() {
        return kind() == Kind.BONE ? 0.02 : 0.0;   // bone shards arc slightly; the rest fly true
    }

    @Override
    public void tick() {
        super.tick();
        // Each client tick draws one motionless trail particle 0.1 above the bolt; only the server
        // side enforces the lifetime limit.
        if (level().isClientSide()) {
            ParticleOptions particle = switch (kind()) {
                case FROST -> ParticleTypes.SNOWFLAKE;
                case VOID -> ParticleTypes.REVERSE_PORTAL;
                case BONE -> ParticleTypes.ASH;
                case SANGUINE -> ParticleTypes.DAMAGE_INDICATOR;
                case NECROTIC -> ParticleTypes.SOUL;
            };
            level().addParticle(particle, getX(), getY() + 0.1, getZ(), 0, 0, 0);
        } else if (this.tickCount > 100) {
            discard();   // lost bolts don't fly forever
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);
        if (level() instanceof ServerLevel server) {
            Entity target = hit.getEntity();
            Entity owner = getOwner();
            // A hit on the caster is ignored here, with no damage or effect, though onHit still
            // removes the bolt.
            if (target == owner) return;
            Kind kind = kind();
            float damage = switch (kind) {
                case FROST -> 5.0f;
                case VOID -> 7.0f;
                case BONE -> 5.0f;
                case SANGUINE -> 6.0f;
                case NECROTIC -> 4.0f;
            };
            // Void bolts deal the VOID_MAGIC damage type; the rest use mob projectile damage,
            // crediting the owner only when it is a living entity.
            boolean hurt = kind == Kind.VOID
                    ? target.hurtServer(server, ModDamageTypes.source(target, ModDamageTypes.VOID_MAGIC, this, owner), damage)
                    : target.hurtServer(server, damageSources().mobProjectile(this, owner instanceof LivingEntity le ? le : null), damage);
            // Effects apply only when the hit actually dealt damage and the target is living.
            if (hurt && target instanceof LivingEntity living) {
                switch (kind) {
                    case FROST -> {
                        living.addEffect(new MobEffectInstance(ModEffects.FROSTBITE, 100, 1), owner);
                        // Adds 60 frozen ticks but caps at 40 past the threshold: with a threshold
                        // of 140, 0 becomes 60, while 150 becomes min(180, 210) = 180.
                        living.setTicksFrozen(Math.min(living.getTicksRequiredToFreeze() + 40, living.getTicksFrozen() + 60));
                    }
                    case VOID -> living.addEffect(new MobEffectInstance(ModEffects.SUNDERED, 100, 1), owner);
                    case BONE -> living.addEffect(new MobEffectInstance(ModEffects.BLEEDING, 60, 0), owner);
                    // Sanguine heals the caster half the damage, e.g. 6 damage restores 3 health,
                    // and puts no effect on the target.
                    case SANGUINE -> {
                        if (owner instanceof LivingEntity caster) caster.heal(damage * 0.5f);   // lifesteal
                    }
                    case NECROTIC -> living.addEffect(new MobEffectInstance(MobEffects.WITHER, 80, 0), owner);
                }
            }
        }
    }

    @Override
    protected void onHit(HitResult hit) {
        super.onHit(hit);
        if (level() instanceof ServerLevel server) {
            // Only frost bolts striking a block turn each water source in the 3x3x3 cube around
            // the block containing the impact point into frosted ice.
            if (kind() == Kind.FROST && hit.getType() == HitResult.Type.BLOCK) {   // frost patch
                BlockPos pos = BlockPos.containing(hit.getLocation());
                for (BlockPos p : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 1, 1))) {
                    if (server.getBlockState(p).is(Blocks.WATER)
                            && server.getFluidState(p).isSource()) {
                        server.setBlockAndUpdate(p, Blocks.FROSTED_ICE.defaultBlockState());
                    }
                }
            }
            // Event 3 tells clients to show the impact puff, which handleEntityEvent below draws,
            // before the bolt is removed.
            server.broadcastEntityEvent(this, (byte) 3);
            discard();
        }
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Event 3 draws eight poof particles rising at 0.05 with random sideways drift of up to
        // 0.05 each way; other ids go to the base handler.
        if (id == 3) {
            for (int i = 0; i < 8; i++) {
                level().addParticle(ParticleTypes.POOF, getX(), getY(), getZ(),
                        (random.nextDouble() - 0.5) * 0.1, 0.05, (random.nextDouble() - 0.5) * 0.1);
            }
        } else {
            super.handleEntityEvent(id);
        }
    }
}
