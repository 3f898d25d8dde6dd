/*
 * Passes every random tick of the block, with its level, position and random source, to
 * BlightSpawns.trySpawnGuardian; the block keeps no state and makes no check of its own.
 */
package com.pellaza.block;

import com.pellaza.mechanic.BlightSpawns;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The core of a blight crater; its random ticks call up guardians. */
public class BlightHeartBlock extends Block {
    public BlightHeartBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Random ticks arrive with a ServerLevel, so the spawn call needs no client-side guard.
        BlightSpawns.trySpawnGuardian(level, pos, random);
    }
}
