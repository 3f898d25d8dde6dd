/*
 * Checks the danger tier the mod reports for the shared test player: by distance rings around a
 * centre, by depth below y 0, in the Nether, End and Hollow, and as a fixed baseline when the rule
 * is off. It also checks that a change of tier shows a title only after the new tier has held for
 * three checks. Both tests move the player with tierAt, which returns the result of /fbs tier.
 * Each test restores the player's position, and the first also restores the rule, in a finally
 * block so that a failed assertion leaves no state behind.
 */
package com.pellaza.world;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.mechanic.DangerTier;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModGameRules;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Job 3: the danger tier by distance, depth and dimension, the rule switch, and the title on a settled change. */
class DangerTierTest {
    /**
     * Every overworld spot below is an offset from this centre, so the expected tiers hold
     * wherever the centre lies.
     */
    private static final BlockPos HOME = DangerTier.centre(SERVER);

    /** Moves the player to a block in a level and returns what {@code /fbs tier} reports there. */
    private static int tierAt(ServerLevel level, int x, int y, int z) {
        // The +0.5 puts the player in the middle of the block; the restore step floors the
        // position to undo it.
        player().teleport(new TeleportTransition(level, new Vec3(x + 0.5, y, z + 0.5), Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
        // The command's integer result is the tier, so no chat text is parsed.
        return run("/fbs tier");
    }

    @Test
    void tierByRingDepthAndDimensionAndBaselineWhenOff() {
        ServerLevel ow = SERVER.overworld();
        Vec3 was = player().position();
        try {
            // {dx, dz, y, tier}
            int[][] spots = {{0, 0, 64, 1}, {599, 0, 64, 1}, {600, 0, 64, 2}, {0, -1499, 64, 2}, {1500, 0, 64, 3},
                    {1799, 2400, 64, 3}, {1800, 2400, 64, 4}, {4999, 0, 64, 4}, {0, 5000, 64, 5},
                    {100, 0, 0, 1}, {100, 0, -1, 2}, {1500, 0, -1, 4}, {5000, 0, -30, 5}};
            // The expected values pin the rings: under 600 blocks is I, 600 is II, 1500 is III,
            // 3000 is IV and 5000 is V, measured as a straight-line distance. For example, 1800
            // and 2400 give exactly 3000, so IV, while 1799 and 2400 give about 2999.4, so III.
            // Going below y 0 adds one tier (1500 at y -1 is IV), and 5000 at y -30 stays V.
            for (int[] s : spots)
                assertEquals(s[3], tierAt(ow, HOME.getX() + s[0], s[2], HOME.getZ() + s[1]), "tier at " + s[0] + " " + s[1] + " y " + s[2]);
            ServerLevel nether = SERVER.getLevel(Level.NETHER), end = SERVER.getLevel(Level.END), hollow = SERVER.getLevel(HollowPortal.HOLLOW);
            assertNotNull(hollow, "the Hollow level exists");
            // Dividing the centre by 8 gives its Nether spot, and the Nether never reads below
            // III.
            assertEquals(3, tierAt(nether, HOME.getX() / 8, 70, HOME.getZ() / 8), "the Nether is at least III");
            // Nether offsets are counted x8: 400 blocks is 3200 overworld blocks, so IV, and 700
            // is 5600, so V.
            assertEquals(4, tierAt(nether, HOME.getX() / 8 + 400, 70, HOME.getZ() / 8), "Nether distance counts x8");
            assertEquals(5, tierAt(nether, HOME.getX() / 8 + 700, 70, HOME.getZ() / 8));
            assertEquals(5, tierAt(end, 0, 70, 0));
            assertEquals(5, tierAt(hollow, 0, 70, 0));
            // With the rule off, the End, a deep far spot and the centre all read the same
            // baseline.
            SERVER.getGameRules().set(ModGameRules.DANGER_TIERS, false);
            assertEquals(DangerTier.BASELINE, tierAt(end, 0, 70, 0));
            assertEquals(DangerTier.BASELINE, tierAt(ow, HOME.getX() + 5000, -10, HOME.getZ()));
            assertEquals(DangerTier.BASELINE, tierAt(ow, HOME.getX(), 64, HOME.getZ()));
        } finally {
            // The rule is set back on, not to a saved value, so this test expects it to start on.
            SERVER.getGameRules().set(ModGameRules.DANGER_TIERS, true);
            tierAt(ow, (int) Math.floor(was.x), (int) was.y, (int) Math.floor(was.z));
        }
    }

    @Test
    void aNewTierHeldThreeChecksShowsATitle() {
        ServerLevel ow = SERVER.overworld();
        ServerPlayer p = player();
        Vec3 was = p.position();
        try {
            tierAt(ow, HOME.getX() + 100, 64, HOME.getZ());
            tick(80);
            assertEquals(1, p.getAttachedOrCreate(ModAttachments.DANGER_TIER));
            // Draining the messages here means the next read holds only what the move to tier II
            // causes.
            sent();
            tierAt(ow, HOME.getX() + 700, 64, HOME.getZ());
            // The title expectations imply a check every 20 ticks: after 40 ticks there have been
            // two checks and no title, and after 60 there have been three.
            tick(40);
            assertFalse(sent().stream().anyMatch(l -> l.startsWith("[title]")), "no title before the third check");
            tick(20);
            List<String> rise = sent();
            assertEquals(1, rise.stream().filter(l -> l.startsWith("[title]")).count(), rise.toString());
            // A rise plays the cave ambient sound with the title.
            assertTrue(rise.contains("[sound] minecraft:ambient.cave"), rise.toString());
            assertEquals(2, p.getAttachedOrCreate(ModAttachments.DANGER_TIER));

            // Back inside: two checks, a step out resets the count, then three more checks.
            tierAt(ow, HOME.getX() + 100, 64, HOME.getZ());
            tick(40);
            tierAt(ow, HOME.getX() + 700, 64, HOME.getZ());
            tick(20);
            tierAt(ow, HOME.getX() + 100, 64, HOME.getZ());
            tick(40);
            assertFalse(sent().stream().anyMatch(l -> l.startsWith("[title]")), "a broken streak shows nothing");
            tick(20);
            List<String> fall = sent();
            assertEquals(1, fall.stream().filter(l -> l.startsWith("[title]")).count(), fall.toString());
            // A fall still shows a title but plays no sound.
            assertFalse(fall.contains("[sound] minecraft:ambient.cave"), "no rise sound on a fall");
            assertEquals(1, p.getAttachedOrCreate(ModAttachments.DANGER_TIER));
        } finally {
            tierAt(ow, (int) Math.floor(was.x), (int) was.y, (int) Math.floor(was.z));
        }
    }
}
