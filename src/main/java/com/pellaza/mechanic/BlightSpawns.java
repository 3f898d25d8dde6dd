package com.pellaza.mechanic;

import com.pellaza.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Spawns guardians around blight hearts while the hostiles near the heart are
 * few.
 */
public final class BlightSpawns {

    private BlightSpawns() {}

    public static void trySpawnGuardian(ServerLevel level, BlockPos heart, RandomSource random) {
        // Guardians never spawn on Peaceful.
        if (level.getDifficulty() == Difficulty.PEACEFUL) {
            return;
        }
        // No reinforcements while five or more hostiles are already near the heart.
        AABB near = new AABB(heart).inflate(16.0);
        // Counts within 16 blocks in every direction of the heart's block, a 33-block-wide box.
        if (Mounts.countHostile(level, near) >= 5) {
            return;
        }

        // Pick a surface position near the heart.
        int dx = random.nextInt(11) - 5;
        // Each offset is in -5..5, giving an 11 by 11 area centred on the heart.
        int dz = random.nextInt(11) - 5;
        int x = heart.getX() + dx;
        int z = heart.getZ() + dz;
        // Heightmap y is the first block above motion-blocking ground, ignoring leaves, so
        // guardians land on the surface and not in the canopy.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos spawnAt = new BlockPos(x, y, z);

        // Only spawn in air and within six blocks of the heart's height.
        if (!level.getBlockState(spawnAt).isAir() || Math.abs(y - heart.getY()) > 6) {
            return;
        }

        EntityType<? extends Mob> type = pickGuardian(random);
        Mob mob = type.create(level, EntitySpawnReason.EVENT);
        if (mob == null) {
            return;
        }
        // +0.5 centres the mob on the block; random yaw, level pitch.
        mob.snapTo(x + 0.5, y, z + 0.5, random.nextFloat() * 360F, 0F);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnAt), EntitySpawnReason.EVENT, null);
        // Marked before the entity is added to the level, so it is already marked when it enters
        // the world.
        Coins.markUnpaid(mob);
        level.addFreshEntityWithPassengers(mob);
    }

    private static EntityType<? extends Mob> pickGuardian(RandomSource random) {
        return ModEntities.blightGuardian(random);
    }
}
