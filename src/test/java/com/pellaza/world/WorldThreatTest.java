/*
 * Checks the mod's world threat level on the shared server. It covers how game time, defeated
 * bosses and a set bonus move the level, and how the max_threat and threat_scaling rules bound it.
 * It also checks when a rise is announced in chat and that the data survives a save and reload.
 * The first test changes server-wide rules, the clock and the bonus, and restores them in its
 * finally block.
 */
package com.pellaza.world;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.mechanic.WorldThreat;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Job 4: World Threat = days / 5 + bosses + bonus, capped, off by rule, announced on a rise, saved with the world. */
class WorldThreatTest {
    /** Runs a command and returns whether a threat announcement followed within the next check. */
    private static boolean announcedAfter(String command) {
        // The command must succeed; the first sent() result is ignored, and only what is sent
        // within the next 20 ticks is searched for a chat line mentioning threat.
        assertTrue(run(command) > 0, command);
        sent();
        tick(20);
        return sent().stream().anyMatch(l -> l.startsWith("[chat]") && l.toLowerCase().contains("threat"));
    }

    @Test
    void threatFollowsDaysBossesAndBonusWithinItsLimits() {
        ServerLevel ow = SERVER.overworld();
        WorldThreat threat = WorldThreat.get(SERVER);
        long clock = ow.getOverworldClockTime();
        int max = SERVER.getGameRules().get(ModGameRules.MAX_THREAT), initial = WorldThreat.level(ow);
        AABB arena = new AABB(4900, 0, -5100, 5100, 200, -4900);
        try {
            SERVER.getGameRules().set(ModGameRules.MAX_THREAT, 20);
            // Clock and threat go to 0 first; whether that reset is announced does not matter.
            run("/time set 0");
            announcedAfter("/fbs threat set 0");
            assertEquals(0, WorldThreat.level(ow));
            // 24000 * 12 = 288000 ticks is day 12, and 12 / 5 = 2 in integer division.
            assertTrue(announcedAfter("/time set " + 24000 * 12), "a rise is announced");
            assertEquals(2, WorldThreat.level(ow), "day 12 gives 2");
            // Setting the same time again keeps the level at 2, so nothing is announced.
            assertFalse(announcedAfter("/time set " + 24000 * 12), "an unchanged level is not announced again");

            int bosses = threat.bossesDefeated();
            // Summoned inside the arena box so the lookup below finds exactly one.
            assertEquals(1, run("/summon fbsupreme:bone_tyrant 5000 64 -5000"));
            List<Mob> boss = ow.getEntitiesOfClass(Mob.class, arena, m -> m.getType() == ModEntities.BONE_TYRANT);
            assertEquals(1, boss.size());
            boss.get(0).kill(ow);
            assertEquals(bosses + 1, threat.bossesDefeated());
            assertEquals(3, WorldThreat.level(ow), "a defeated boss adds one");

            // Going from 3 down to 1 is a drop.
            assertFalse(announcedAfter("/fbs threat set 1"), "a drop is not announced");
            assertTrue(announcedAfter("/fbs threat set 7"), "climbing back is announced again");
            assertEquals(7, WorldThreat.level(ow));
            SERVER.getGameRules().set(ModGameRules.MAX_THREAT, 4);
            // The set value 7 is cut to the new cap of 4.
            assertEquals(4, WorldThreat.level(ow), "capped by max_threat");
            threat.addBonus(-100);
            // A bonus of -100 would take the level below zero; it is held at 0.
            assertEquals(0, WorldThreat.level(ow), "never below 0");
            // Undoes the -100 before scaling is turned off, so the 0 below comes from the rule
            // rather than from the floor.
            threat.addBonus(100);
            SERVER.getGameRules().set(ModGameRules.THREAT_SCALING, false);
            assertEquals(0, WorldThreat.level(ow), "0 when threat_scaling is off");
            assertFalse(announcedAfter("/fbs threat set 1"));
            assertFalse(announcedAfter("/fbs threat set 3"), "no rise is told while threat_scaling is off");
        } finally {
            SERVER.getGameRules().set(ModGameRules.THREAT_SCALING, true);
            SERVER.getGameRules().set(ModGameRules.MAX_THREAT, max);
            SERVER.clockManager().setOverworldTicks(clock);
            // Sets the bonus so the level returns to its starting value, then announces that level
            // once.
            threat.setBonusFor(ow, initial);
            threat.announceIfChanged(ow);
            sent();
            // Removes the summoned mob and anything else left in the arena, except the player.
            ow.getEntitiesOfClass(Entity.class, arena, e -> e != player()).forEach(Entity::discard);
        }
    }

    @Test
    void threatIsSavedWithTheWorld() throws Exception {
        ServerLevel ow = SERVER.overworld();
        // A new temporary directory keeps this storage apart from the running world's data.
        Path dir = Files.createTempDirectory("i5t-world");
        DimensionDataStorage first = new DimensionDataStorage(dir);
        WorldThreat threat = first.computeIfAbsent(WorldThreat.TYPE);
        threat.addBonus(3);
        threat.onBloodMoonSurvived();
        first.saveAll();
        // A second storage on the same directory loads from disk and must give a separate object
        // with the same values.
        WorldThreat loaded = new DimensionDataStorage(dir).computeIfAbsent(WorldThreat.TYPE);
        assertNotSame(threat, loaded);
        assertEquals(threat.compute(ow), loaded.compute(ow));
        assertEquals(1, loaded.bloodMoonsSurvived());
        assertEquals(threat.bossesDefeated(), loaded.bossesDefeated());
    }
}
