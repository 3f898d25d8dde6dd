// Stand-in for Minecraft's NaturalSpawner: plain, mobs spawn by themselves in the chunks around each player, by category caps and the biome's spawn list.
package net.minecraft.world.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public final class NaturalSpawner {
    private static final int CHUNKS = 8, NEAREST = 24, CAP_RANGE = 128, MAX_CLUSTER = 4;

    private NaturalSpawner() {}

    /** Each tick: monsters (not on peaceful) and the other kinds, creatures every 400 ticks; one try per chunk near a player while under the cap. */
    public static void spawnForPlayers(ServerLevel level) {
        if (!level.getGameRules().get(GameRules.SPAWN_MOBS)) return;
        List<ServerPlayer> players = level.players();
        for (ServerPlayer player : players) {
            if (player.isSpectator()) continue;
            BlockPos at = player.blockPosition();
            for (MobCategory category : MobCategory.values()) {
                if (category.getMaxInstancesPerChunk() <= 0 || category == MobCategory.CREATURE && level.getGameTime() % 400L != 0L
                        || category == MobCategory.MONSTER && level.getDifficulty() == Difficulty.PEACEFUL) continue;
                AABB near = new AABB(at.getX() - CAP_RANGE, level.getMinY(), at.getZ() - CAP_RANGE, at.getX() + CAP_RANGE, level.getMaxY() + 1, at.getZ() + CAP_RANGE);
                int count = level.getEntitiesOfClass(Mob.class, near, m -> m.getType().getCategory() == category).size();
                int side = 2 * CHUNKS + 1, start = level.random.nextInt(side * side);
                // The cap compares mobs of this category within 128 blocks on each side of this
                // player with the category's per-chunk maximum as is, while Minecraft scales that
                // maximum by the number of spawnable chunks.
                for (int i = 0; i < side * side && count < category.getMaxInstancesPerChunk(); i++) {
                    int c = (start + i) % (side * side);
                    count += spawnInChunk(level, players, category, (at.getX() >> 4) + c % side - CHUNKS, (at.getZ() >> 4) + c / side - CHUNKS);
                }
            }
        }
    }

    // A random spot in the chunk (height up to the surface); three groups wander out from it, each of one type from the biome's list.
    private static int spawnInChunk(ServerLevel level, List<ServerPlayer> players, MobCategory category, int chunkX, int chunkZ) {
        int x = (chunkX << 4) + level.random.nextInt(16), z = (chunkZ << 4) + level.random.nextInt(16);
        int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
        int y = level.getMinY() + level.random.nextInt(top - level.getMinY() + 1);
        if (level.getBlockState(new BlockPos(x, y, z)).blocksMotion()) return 0;
        int spawned = 0;
        for (int group = 0; group < 3; group++) {
            Biome.Spawn spawn = null;
            SpawnGroupData data = null;
            int size = 0, inGroup = 0, gx = x, gz = z;
            for (int tries = 1 + level.random.nextInt(4), i = 0; i < tries; i++) {
                gx += level.random.nextInt(6) - level.random.nextInt(6);
                gz += level.random.nextInt(6) - level.random.nextInt(6);
                BlockPos pos = new BlockPos(gx, y, gz);
                if (players.stream().anyMatch(p -> p.distanceToSqr(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5) <= NEAREST * NEAREST)) continue;
                List<Biome.Spawn> list = level.getBiome(pos).value().spawns.getOrDefault(category, List.of());
                if (spawn == null) {
                    spawn = pick(level, list);
                    if (spawn == null) break;
                    size = spawn.minCount() + level.random.nextInt(1 + spawn.maxCount() - spawn.minCount());
                }
                if (!list.contains(spawn) || !canSpawnAt(level, spawn.type(), pos)) continue;
                Entity entity = spawn.type().create(level, EntitySpawnReason.NATURAL);
                if (!(entity instanceof Mob mob)) return spawned;
                mob.snapTo(gx + 0.5, y, gz + 0.5, level.random.nextFloat() * 360.0F, 0.0F);
                data = mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.NATURAL, data);
                level.addFreshEntityWithPassengers(mob);
                // Every type stops at four per chunk attempt here, while Minecraft asks each mob
                // for its own maximum cluster size.
                if (++spawned >= MAX_CLUSTER) return spawned;
                if (++inGroup >= size) break;
            }
        }
        return spawned;
    }

    private static Biome.Spawn pick(ServerLevel level, List<Biome.Spawn> list) {
        int total = list.stream().mapToInt(Biome.Spawn::weight).sum();
        if (total <= 0) return null;
        int roll = level.random.nextInt(total);
        for (Biome.Spawn s : list) if ((roll -= s.weight()) < 0) return s;
        return null;
    }

    // The type's registered placement and spawn rule, and room for its body.
    private static boolean canSpawnAt(ServerLevel level, EntityType<?> type, BlockPos pos) {
        // Minecraft also checks the created mob's own spawn rules and that its body is not
        // obstructed before adding it, which this stub skips because it tests the position before
        // creating the mob.
        SpawnPlacements.Data placement = SpawnPlacements.DATA.get(type);
        if (placement != null && !placement.placement().isSpawnPositionOk(level, pos, type)) return false;
        if (!SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, pos, level.random)) return false;
        double w = type.width() / 2.0;
        return level.noCollision(null, new AABB(pos.getX() + 0.5 - w, pos.getY(), pos.getZ() + 0.5 - w, pos.getX() + 0.5 + w, pos.getY() + type.height(), pos.getZ() + 0.5 + w));
    }
}
