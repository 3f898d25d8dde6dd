package com.pellaza.world;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.mechanic.WorldThreat;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Issue 6: the mod's biomes lie in the overworld, and there its monsters spawn by themselves, by its spawn lists, placements and rules. */
class NaturalSpawningTest {
    private static final ServerLevel OW = SERVER.overworld();

    /** The monsters near a spot; with {@code clear} they are removed as well. */
    private static List<Mob> monsters(BlockPos at, boolean clear) {
        // Only MONSTER-category mobs count, within 200 blocks across and 400 up or down.
        List<Mob> found = OW.getEntitiesOfClass(Mob.class, new AABB(at).inflate(200, 400, 200), m -> m.getType().getCategory() == MobCategory.MONSTER);
        if (clear) found.forEach(Entity::discard);
        return found;
    }

    /**
     * The player is healed after every tick so night spawns cannot kill it and end the test early.
     */
    private static void live() {
        tick(1);
        player().setHealth(player().getMaxHealth());
    }

    @Test
    void hauntedWoodsLieInTheOverworldAndItsMonstersSpawnThereByNightAsTheThreatAllows() {
        // The overworld's own layout (nothing set by hand) has the haunted woods somewhere.
        BlockPos woods = null;
        // This scans a 64-block grid over ±4096 and stops at the first haunted-woods column.
        for (int x = -4096; x <= 4096 && woods == null; x += 64)
            for (int z = -4096; z <= 4096 && woods == null; z += 64)
                if (OW.getBiome(new BlockPos(x, 64, z)).is(ModBiomes.HAUNTED_WOODS)) woods = new BlockPos(x, 64, z);
        assertNotNull(woods, "the haunted woods lie in the overworld");

        // The clock, position and threat are saved for the finally block.
        long clock = OW.getOverworldClockTime();
        BlockPos home = player().blockPosition();
        int threat = WorldThreat.level(OW);
        Map<BlockPos, ResourceKey<Biome>> pinned = new HashMap<>();
        try {
            // Pin: the woods all around the player (as far as spawns reach), day 0, no deadly nights or blood moons.
            for (int x = -150; x <= 150; x++)
                for (int z = -150; z <= 150; z++) {
                    BlockPos column = woods.offset(x, 0, z);
                    // Each column's own biome is saved before it is overwritten, so the finally
                    // block can put back all 301 × 301 columns.
                    pinned.put(column, OW.getBiome(column).unwrapKey().orElseThrow());
                    OW.setBiome(column.getX(), column.getZ(), ModBiomes.HAUNTED_WOODS);
                }
            player().snapTo(woods.getX() + 0.5, 64, woods.getZ() + 0.5);
            SERVER.getGameRules().set(ModGameRules.DEADLY_NIGHTS, false);
            SERVER.getGameRules().set(ModGameRules.BLOOD_MOONS, false);
            SERVER.getGameRules().set(GameRules.SPAWN_MOBS, true);
            // Monsters already here are removed, so every one counted later spawned by itself.
            monsters(woods, true);
            // 6000 is midday and 18000 is midnight.
            run("/time set 6000");
            run("/fbs threat set 0");

            for (int i = 0; i < 100; i++) live();
            assertTrue(monsters(woods, false).isEmpty(), "no monster spawns by day");

            run("/time set 18000");
            // This runs up to 400 ticks and stops early once 12 monsters are found.
            for (int i = 0; i < 400 && monsters(woods, false).size() < 12; i++) live();
            List<Mob> night = monsters(woods, false);
            assertTrue(night.size() >= 12, "monsters spawn by themselves at night: " + night.size());
            // At threat 0 only ghouls may: wraiths need threat 2, necromancers 1, cave crawlers a spot below y 0.
            for (Mob m : night) assertEquals(ModEntities.GHOUL, m.getType());

            // At threat 2 the haunted woods' wraiths and its own necromancers (from its biome file) come too.
            run("/fbs threat set 2");
            // Clearing the monsters found after every tick keeps the area empty, so new spawns
            // keep coming until both kinds have been seen.
            monsters(woods, true);
            boolean wraith = false, necromancer = false;
            for (int i = 0; i < 3000 && !(wraith && necromancer); i++) {
                live();
                for (Mob m : monsters(woods, true)) {
                    EntityType<?> type = m.getType();
                    wraith |= type == ModEntities.WRAITH;
                    necromancer |= type == ModEntities.NECROMANCER;
                }
            }
            assertTrue(wraith && necromancer, "wraith " + wraith + ", necromancer " + necromancer);
        } finally {
            // Spawning is switched off first, then any stragglers are removed before the rules,
            // biomes, time and threat are restored.
            SERVER.getGameRules().set(GameRules.SPAWN_MOBS, false);
            monsters(woods, true);
            SERVER.getGameRules().set(ModGameRules.DEADLY_NIGHTS, true);
            SERVER.getGameRules().set(ModGameRules.BLOOD_MOONS, true);
            pinned.forEach((column, biome) -> OW.setBiome(column.getX(), column.getZ(), biome));
            run("/time set " + clock);
            run("/fbs threat set " + threat);
            player().snapTo(home.getX() + 0.5, home.getY(), home.getZ() + 0.5);
        }
    }
}
