/*
 * Implements four thrown bombs on one projectile class. Each instance reads its variant from its
 * registered entity type through kind(), and that variant picks the rendered item, the client
 * trail particle and the impact. On impact, onHit runs the base handling, and then, on the server
 * only, it does one of four things and removes the bomb. It either explodes, freezes the area,
 * calls MiningEffects.detonateCharge, or places a flare light block.
 */
package com.pellaza.entity.projectile;

import com.pellaza.mechanic.MiningEffects;
import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Thrown bombs — blast bomb, frost bomb, mining charge and lumite flare. Unlike
 * {@link MagicProjectile} they keep standard gravity; each variant diverges only in
 * its render item and what it does on impact, switched on its entity type so one
 * projectile class backs four distinct entities.
 */
public class BombProjectile extends ThrowableItemProjectile {

    public BombProjectile(EntityType<? extends BombProjectile> type, Level level) {
        super(type, level);
    }

    public BombProjectile(EntityType<? extends BombProjectile> type, LivingEntity thrower, Level level, ItemStack stack) {
        super(type, thrower, level, stack);
    }

    private enum Kind { BLAST, FROST, CHARGE, FLARE }

    /**
     * The variant is derived from the entity type on every call rather than stored, so nothing
     * needs saving or syncing; any type not matched below resolves to BLAST.
     */
    private Kind kind() {
        EntityType<?> t = getType();
        if (t == ModEntities.FROST_BOMB) return Kind.FROST;
        if (t == ModEntities.MINING_CHARGE) return Kind.CHARGE;
        if (t == ModEntities.LUMITE_FLARE) return Kind.FLARE;
        return Kind.BLAST;
    }

    @Override
    protected Item getDefaultItem() {
        return switch (kind()) {
            case BLAST -> ModItems.BLAST_BOMB;
            case FROST -> ModItems.FROST_BOMB;
            case CHARGE -> ModItems.MINING_CHARGE;
            case FLARE -> ModItems.LUMITE_FLARE;
        };
    }

    @Override
    public void tick() {
        super.tick();
        // Trail particles are spawned only on the client, one per tick, 0.3 above the bomb with a
        // slight upward drift of 0.02.
        if (level().isClientSide()) {
            SimpleParticleType particle = switch (kind()) {
                case FROST -> ParticleTypes.SNOWFLAKE;
                case FLARE -> ParticleTypes.SMALL_FLAME;
                default -> ParticleTypes.SMOKE;
            };
            level().addParticle(particle, getX(), getY() + 0.3, getZ(), 0, 0.02, 0);
        }
    }

    @Override
    protected void onHit(HitResult hit) {
        super.onHit(hit);
        // Impact effects change the world, so they run only on the server, and discard follows
        // every variant so a bomb triggers once.
        if (level() instanceof ServerLevel server) {
            switch (kind()) {
                // Power 2.8 explosion centred on the bomb, using TNT block-interaction rules with
                // the bomb as the source entity.
                case BLAST -> server.explode(this, getX(), getY(), getZ(), 2.8f, Level.ExplosionInteraction.TNT);
                case FROST -> freeze(server);
                case CHARGE -> MiningEffects.detonateCharge(server, position(), this, getOwner());
                case FLARE -> placeFlare(server, hit);
                default -> {
                }
            }
            discard();
        }
    }

    /** Places a flare light block at the impact point, or puffs smoke where it can't. */
    private void placeFlare(ServerLevel server, HitResult hit) {
        // A block hit targets the neighbour on the struck face, e.g. hitting the top of a block at
        // y=64 gives the position at y=65; an entity hit falls back to the bomb's own block.
        BlockPos pos = hit instanceof BlockHitResult bh
                ? bh.getBlockPos().relative(bh.getDirection()) : blockPosition();
        BlockState state = server.getBlockState(pos);
        // Only a replaceable, fluid-free spot takes the light, so the flare never overwrites solid
        // blocks or water; otherwise eight smoke particles mark the fizzle.
        if (!state.canBeReplaced() || !state.getFluidState().isEmpty()) {
            server.sendParticles(ParticleTypes.SMOKE, getX(), getY(), getZ(), 8, 0.1, 0.1, 0.1, 0.02);
            return;
        }
        server.setBlockAndUpdate(pos, ModBlocks.FLARE_LIGHT.defaultBlockState());
        server.playSound(null, pos, SoundEvents.FIRECHARGE_USE, SoundSource.NEUTRAL, 0.6f, 1.4f);
    }

    /** Frost bomb: heavy deep-freeze + Frostbite on everything in reach, and a patch of ice/obsidian/snow. */
    private void freeze(ServerLevel server) {
        BlockPos center = blockPosition();
        // The centre block's box inflated by 4 gives a 9x9x9 region, so living entities up to
        // about 4 blocks away on each axis are affected.
        for (LivingEntity mob : server.getEntitiesOfClass(LivingEntity.class, new AABB(center).inflate(4.0))) {
            mob.addEffect(new MobEffectInstance(ModEffects.FROSTBITE, 160, 2), getOwner());
            // Frozen ticks are set 60 past the freeze threshold, so the target starts fully frozen
            // with a surplus to spare.
            mob.setTicksFrozen(mob.getTicksRequiredToFreeze() + 60);
        }
        // Scans a 7x5x7 box but keeps only positions within squared distance 10 of the centre:
        // offset (3,0,1) scores 9+0+1=10 and is kept, while (2,2,2) scores 12 and is skipped.
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-3, -2, -3), center.offset(3, 2, 3))) {
            if (p.distSqr(center) > 10) continue;
            // Only source blocks convert, water to ice and lava to obsidian, so flowing fluid is
            // left alone.
            if (server.getBlockState(p).is(Blocks.WATER) && server.getFluidState(p).isSource()) {
                server.setBlockAndUpdate(p, Blocks.ICE.defaultBlockState());
            } else if (server.getBlockState(p).is(Blocks.LAVA) && server.getFluidState(p).isSource()) {
                server.setBlockAndUpdate(p, Blocks.OBSIDIAN.defaultBlockState());
            } else if (server.getBlockState(p).isAir()
                    && server.getBlockState(p.below()).isFaceSturdy(server, p.below(), Direction.UP)
                    && random.nextFloat() < 0.4f) {
                // Snow goes only on air above a sturdy top face, and only on 40% of qualifying
                // spots, giving patchy cover.
                server.setBlockAndUpdate(p, Blocks.SNOW.defaultBlockState());
            }
        }
        server.sendParticles(ParticleTypes.SNOWFLAKE, getX(), getY(), getZ(), 80, 2.0, 1.0, 2.0, 0.05);
        server.playSound(null, center, SoundEvents.GLASS_BREAK, SoundSource.NEUTRAL, 1.0f, 0.6f);
    }
}
