/*
 * Drives a blood moon through a live test server and checks what the player is sent and which mobs
 * hunt them. A player is placed far from the danger-tier centre on day 6, and each test moves the
 * overworld clock to the phase it needs. The first test covers the warning, the forced start, the
 * title, the wave and the counted dawn. The second checks that the game rule gates rising,
 * crowding stops waves, and switching the rule off does not count as a dawn. Game rules, the clock
 * and spawned mobs are shared server state, so restore() puts them back after each test.
 */
package com.pellaza.mechanic;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 4: the blood moon every seventh night: warning, title, waves, the end, and surviving it counted. */
class BloodMoonTest {
    /**
     * Both tests work at a fixed offset from this centre, so the position, and with it the tier,
     * is the same on every run.
     */
    private static final BlockPos HOME = DangerTier.centre(SERVER);
    private static final int X = HOME.getX() + 4000, Z = HOME.getZ() + 1200;
    /**
     * A 160 by 160 block square over the whole build height, from -64 to 320; it is used to find
     * hunters and to clear every non-player entity after a test.
     */
    private static final AABB AREA = new AABB(X - 80, -64, Z - 80, X + 80, 320, Z + 80);
    /**
     * Read once when the class loads, so restore() returns the clock to where it stood before any
     * test here ran.
     */
    private static final long CLOCK = SERVER.overworld().getOverworldClockTime();
    /** Day 6 is the first blood moon day. */
    private static final long MOON_DAY = 6 * 24000L;

    @AfterEach
    void restore() {
        // All three rules are switched back on whether or not the test changed them, because
        // either test may turn off any of them.
        SERVER.getGameRules().set(ModGameRules.BLOOD_MOONS, true);
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, true);
        SERVER.getGameRules().set(ModGameRules.DEADLY_NIGHTS, true);
        SERVER.clockManager().setOverworldTicks(CLOCK);
        // Players are kept so the shared test player is not discarded along with the spawned mobs.
        SERVER.overworld().getEntitiesOfClass(Entity.class, AREA, e -> !(e instanceof Player)).forEach(Entity::discard);
        player().setHealth(player().getMaxHealth());
        // The result is thrown away so lines from this test are not read as output by the next
        // one.
        sent();
    }

    /** Ticks n ticks keeping the player alive, and returns what they were sent. */
    private static List<String> live(int n) {
        // Health is reset after every single tick, so a wave cannot kill the player partway
        // through a long stretch of ticks.
        for (int i = 0; i < n; i++) {
            tick(1);
            player().setHealth(player().getMaxHealth());
        }
        return sent();
    }

    /**
     * Runs one moon from warning to dawn and then compares the survival count and the threat level
     * with their values before the dawn.
     */
    @Test
    void theBloodMoonWarnsRisesHuntsAndEndsCountedAsSurvived() {
        ServerLevel ow = SERVER.overworld();
        ServerPlayer p = player();
        p.snapTo(X + 0.5, 64, Z + 0.5);
        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, false);
        // 9000 ticks into day 6 is before the night. The test expects the warning within 40 ticks
        // of this time, while the moon is not yet active.
        SERVER.clockManager().setOverworldTicks(MOON_DAY + 9000);
        assertTrue(live(40).contains("[chat] The sky reddens... a blood moon rises tonight."));
        // A second 40-tick stretch must hold no warning, so the warning is sent once per moon and
        // not every tick.
        assertFalse(live(40).stream().anyMatch(l -> l.contains("blood moon rises tonight")), "warned once");
        assertFalse(BloodMoon.isActive(ow));

        // The command returns 1 and jumps the clock to NIGHT_START on the same day, as the next
        // assertion checks: 144000 plus NIGHT_START.
        assertEquals(1, run("/fbs bloodmoon start"));
        assertTrue(BloodMoon.isActive(ow));
        assertEquals(MOON_DAY + BloodMoon.NIGHT_START, ow.getOverworldClockTime());
        List<String> rise = live(20);
        assertTrue(rise.contains("[title] Blood Moon") && rise.contains("[subtitle] The dead hunt tonight"), rise.toString());
        // 200 more ticks give a wave time to spawn and choose the player as its target.
        live(200);
        List<Mob> wave = ow.getEntitiesOfClass(Mob.class, AREA, m -> DeadlyNights.isHunter(m) && m.getTarget() == p);
        assertFalse(wave.isEmpty(), "a wave hunts the player");
        // Every hunter in the wave must carry the NIGHT_HUNTER attachment, not only some of them.
        for (Mob m : wave) assertTrue(m.hasAttached(ModAttachments.NIGHT_HUNTER));

        WorldThreat threat = WorldThreat.get(SERVER);
        // Both values are read before the dawn so the change the dawn makes can be compared
        // against them.
        int survived = threat.bloodMoonsSurvived(), level = WorldThreat.level(ow);
        // Five ticks before NIGHT_END, so the end falls early in the following 40 ticks.
        SERVER.clockManager().setOverworldTicks(MOON_DAY + BloodMoon.NIGHT_END - 5);
        List<String> end = live(40);
        assertTrue(end.contains("[chat] The blood moon sets. You survived."), end.toString());
        assertEquals(survived + 1, threat.bloodMoonsSurvived(), "the night counts as survived");
        assertEquals(level, WorldThreat.level(ow), "surviving it is counted, not added to the threat");
    }

    /**
     * Checks three gates in turn: the rule off means no moon, a crowd of hostiles means no wave,
     * and switching the rule off mid-moon means no counted dawn.
     */
    @Test
    void noMoonWithTheRuleOffNoEndWhenSwitchedOffAndNoWaveIntoACrowd() {
        ServerLevel ow = SERVER.overworld();
        ServerPlayer p = player();
        p.snapTo(X + 0.5, 64, Z + 0.5);
        // With the rule off, even 14000 ticks into the moon day (night) must show no title and no
        // hunters.
        SERVER.getGameRules().set(ModGameRules.BLOOD_MOONS, false);
        // Deadly nights' own hunting parties at this tier are not blood moon waves, and would push the player about.
        SERVER.getGameRules().set(ModGameRules.DEADLY_NIGHTS, false);
        SERVER.clockManager().setOverworldTicks(MOON_DAY + 14000);
        assertFalse(BloodMoon.isActive(ow));
        assertFalse(live(220).stream().anyMatch(l -> l.startsWith("[title]")));
        assertTrue(ow.getEntitiesOfClass(Mob.class, AREA, m -> DeadlyNights.isHunter(m) && m.getTarget() == p).isEmpty(), "no waves with blood_moons off");

        SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, false);
        for (int i = 0; i < 14; i++)
            ModEntities.GHOUL.spawn(ow, new BlockPos(X + 12, 64, Z - 14 + 2 * i), EntitySpawnReason.COMMAND);
        // Turning the rule on while it is already night on a moon day makes the moon rise within
        // 20 ticks, as the next line expects.
        SERVER.getGameRules().set(ModGameRules.BLOOD_MOONS, true);
        assertTrue(live(20).contains("[title] Blood Moon"), "rises once switched on");
        live(200);
        assertTrue(ow.getEntitiesOfClass(Mob.class, AREA, m -> DeadlyNights.isHunter(m) && m.getTarget() == p).isEmpty(), "no wave while 14 hostiles are near");

        int survived = WorldThreat.get(SERVER).bloodMoonsSurvived();
        // Turning the rule off mid-moon must send no dawn message and must leave the survival
        // count where it was.
        SERVER.getGameRules().set(ModGameRules.BLOOD_MOONS, false);
        assertFalse(live(40).stream().anyMatch(l -> l.contains("blood moon sets")), "switching off is no dawn");
        assertEquals(survived, WorldThreat.get(SERVER).bloodMoonsSurvived());
    }
}
