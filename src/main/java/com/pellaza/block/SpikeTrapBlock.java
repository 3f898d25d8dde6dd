/*
 * Routes both ways an entity can meet the spikes into one hurt helper: standing on top through
 * stepOn, and overlapping the block through entityInside. The helper deals two points of the mod's
 * spike damage on the server.
 */
package com.pellaza.block;

import com.pellaza.registry.ModDamageTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Spikes that hurt any living entity standing on or in them. */
public class SpikeTrapBlock extends Block {
    public SpikeTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        hurt(level, entity);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effects, boolean precise) {
        hurt(level, entity);
    }

    /** Two points a hit; the victim's hurt cooldown spaces the hits out. */
    private static void hurt(Level level, Entity entity) {
        // The client skips damage, and entities that are not LivingEntity, such as dropped items,
        // are ignored.
        if (level instanceof ServerLevel serverLevel && entity instanceof LivingEntity living) {
            living.hurtServer(serverLevel, ModDamageTypes.source(living, ModDamageTypes.SPIKES), 2.0F);
        }
    }
}
