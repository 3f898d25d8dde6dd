/*
 * Drives the /fbs command tree as the test player and as the console, checking chat output and
 * world effects. It covers status, tier, codex, threat, blood moon, quality and elite, plus
 * permission refusals and the game rules that cap threat and switch tiers off. save() before each
 * test and restore() after it bring back the clock, the player's position, the world threat and
 * the inventory. restore() also resets the permission level and drains chat. Most checks go
 * through at(), which places the player a known distance east of HOME so the tier is predictable.
 */
package com.pellaza.command;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.mechanic.DangerTier;
import com.pellaza.mechanic.GearQuality;
import com.pellaza.mechanic.MobScaling;
import com.pellaza.mechanic.SurvivalData;
import com.pellaza.mechanic.WorldThreat;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModGameRules;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 1-4: /fbs status, tier, codex and the operator commands, with their refusals. */
class FbsCommandTest {
    /**
     * The danger-tier centre; at() offsets the player along x from it.
     */
    private static final BlockPos HOME = DangerTier.centre(SERVER);
    private static final ServerLevel OW = SERVER.overworld();
    private long clock;
    private Vec3 was;
    private int threat;
    /**
     * List.copyOf keeps the stack references present at save time; later set calls on the
     * inventory list don't change this snapshot.
     */
    private List<ItemStack> items;

    /** Moves the player east of home by dx blocks (in a level), runs a command and returns what it sent. */
    private static List<String> at(ServerLevel level, int dx, String command) {
        player().teleport(new TeleportTransition(level, new Vec3(HOME.getX() + dx + 0.5, 64, HOME.getZ() + 0.5), Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
        // Drains older chat so only this command's reply is returned.
        sent();
        run(command);
        return sent();
    }

    @BeforeEach
    void save() {
        clock = SERVER.getOverworldClockTime();
        was = player().position();
        threat = WorldThreat.level(OW);
        items = List.copyOf(player().getInventory().items);
    }

    @AfterEach
    void restore() {
        ServerPlayer p = player();
        // Permission is restored before the threat command below, because a test that drops it to
        // 0 would otherwise have that command refused.
        p.setPermissionLevel(2);
        SERVER.clockManager().setOverworldTicks(clock);
        // Restoring through the command keeps the threat within the current max_threat cap.
        run("/fbs threat set " + threat);
        for (int i = 0; i < items.size(); i++) p.getInventory().items.set(i, items.get(i));
        p.teleport(new TeleportTransition(OW, was, Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
        sent();
    }

    @Test
    void statusReportsDayThreatTierBloodMoonAndThePlayer() {
        ServerPlayer p = player();
        Integer crystals = p.getAttached(ModAttachments.HEART_CRYSTALS);
        SurvivalData data = p.getAttached(ModAttachments.SURVIVAL);
        try {
            // 4 * 24000 + 1000 = 97000 ticks, 1000 ticks into day 5 counting from day 1.
            SERVER.clockManager().setOverworldTicks(4 * 24000 + 1000); // day 5, a new moon, 2.5 days before the blood moon
            p.setAttached(ModAttachments.HEART_CRYSTALS, 3);
            p.setAttached(ModAttachments.SURVIVAL, new SurvivalData(-20, 30));
            WorldThreat wt = WorldThreat.get(SERVER);
            // The threat line is built from WorldThreat.describe, so it matches whatever threat
            // level the world had.
            assertEquals(List.of("[chat] === FB Supreme ===", "[chat] Day 5",
                    "[chat] World threat: " + WorldThreat.describe(WorldThreat.level(OW)).getString(),
                    "[chat] Here: Abyss (Danger Tier V)", "[chat] 6000 blocks from home; this is the outermost ring",
                    "[chat] Bosses defeated: " + wt.bossesDefeated() + ", blood moons survived: " + wt.bloodMoonsSurvived(),
                    "[chat] Tonight is a dark night.", "[chat] Next blood moon in 2.5 days",
                    "[chat] Heart crystals 3/10, temperature -20, fear 30"), at(OW, 6000, "/fbs status"));

            assertEquals(List.of("[chat] The blood moon rises."), at(OW, 6000, "/fbs bloodmoon start"));
            // 6 * 24000 + 13000 = 157000, tick 13000 of day 7 on the same count.
            assertEquals(6 * 24000 + 13000, SERVER.getOverworldClockTime(), "the clock jumps to the rise");
            List<String> now = at(OW, 6000, "/fbs status");
            assertTrue(now.contains("[chat] The blood moon is up!"), now.toString());
            // While the blood moon is up, status drops the dark-night and countdown lines.
            assertFalse(now.stream().anyMatch(l -> l.contains("dark night") || l.contains("Next blood moon")), now.toString());

            var console = SERVER.createCommandSourceStack();
            SERVER.getCommands().performPrefixedCommand(console, "fbs status");
            assertTrue(sent().isEmpty(), "the console gets no player lines");
        } finally {
            p.setAttached(ModAttachments.HEART_CRYSTALS, crystals);
            p.setAttached(ModAttachments.SURVIVAL, data);
        }
    }

    @Test
    void tierNamesTheNextRingOnlyInTheOverworldWithTiersOn() {
        // At 4999 blocks the player is still in tier IV, and the next ring is named at 5000.
        assertEquals(List.of("[chat] Here: Deadlands (Danger Tier IV)", "[chat] 4999 blocks from home; Abyss begins 5000 blocks out"),
                at(OW, 4999, "/fbs tier"));
        // In the Nether, 10 blocks out gives tier III and no next-ring line.
        assertEquals(List.of("[chat] Here: Wilds (Danger Tier III)"), at(SERVER.getLevel(Level.NETHER), 10, "/fbs tier"));
        try {
            SERVER.getGameRules().set(ModGameRules.DANGER_TIERS, false);
            // With tiers off, even 6000 blocks out reports tier II, with no ring line.
            assertEquals(List.of("[chat] Here: Frontier (Danger Tier II)"), at(OW, 6000, "/fbs tier"));
        } finally {
            SERVER.getGameRules().set(ModGameRules.DANGER_TIERS, true);
        }
    }

    @Test
    void codexGoesToTheInventoryOrTheFeetAndNeedsAPlayer() {
        ServerPlayer p = player();
        // An empty inventory lets the codex go into a slot.
        p.getInventory().items.replaceAll(s -> ItemStack.EMPTY);
        at(OW, 6000, "/fbs codex");
        ItemStack book = p.getInventory().items.stream().filter(s -> s.is(Items.WRITTEN_BOOK)).findFirst().orElseThrow();
        assertEquals("Survival Codex", book.getHoverName().getString());
        var pages = book.get(DataComponents.WRITTEN_BOOK_CONTENT).pages();
        assertEquals(58, pages.size());
        for (int i = 0; i < pages.size(); i++)
            assertFalse(pages.get(i).raw().getString().startsWith("codex.fbsupreme."), "page " + (i + 1) + " has lang text");

        // Full stacks in every slot leave no room for the book.
        p.getInventory().items.replaceAll(s -> new ItemStack(Items.STICK, 64));
        run("/fbs codex");
        List<ItemEntity> dropped = OW.getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(4), e -> e.getItem().is(Items.WRITTEN_BOOK));
        assertEquals(1, dropped.size(), "a full inventory drops the codex at the feet");
        dropped.forEach(ItemEntity::discard);

        // The console has no player, so the command returns 0.
        assertEquals(0, SERVER.getCommands().performPrefixedCommand(SERVER.createCommandSourceStack(), "fbs codex"), "the console is refused");
    }

    @Test
    void operatorCommandsActReportAndRefuse() {
        ServerPlayer p = player();
        at(OW, 6000, "/fbs tier");
        assertEquals(List.of("[chat] World threat set to 7"), at(OW, 6000, "/fbs threat set 7"));
        assertEquals(7, WorldThreat.level(OW));
        // max_threat is 10 here, so a request of 15 is clamped to 10.
        assertEquals(List.of("[chat] World threat set to 10"), at(OW, 6000, "/fbs threat set 15"), "max_threat caps it");
        for (String bad : new String[]{"/fbs threat set 21", "/fbs hearts Player 11"})
            assertEquals(0, run(bad), bad + " is refused by the parser");
        assertEquals(10, WorldThreat.level(OW));

        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
        // A stick is not gear, so quality is refused.
        assertEquals(List.of("[chat] Hold a piece of gear in your main hand"), at(OW, 6000, "/fbs quality fine"));
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        assertEquals(List.of("[chat] [" + new ItemStack(Items.IRON_SWORD).getHoverName().getString() + "] is now Masterwork"), at(OW, 6000, "/fbs quality masterwork"));
        assertEquals(GearQuality.Level.MASTERWORK, GearQuality.of(p.getMainHandItem()));

        Zombie near = null, far = null;
        try {
            SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, false);
            near = EntityTypes.ZOMBIE.create(OW, EntitySpawnReason.COMMAND);
            far = EntityTypes.ZOMBIE.create(OW, EntitySpawnReason.COMMAND);
            // One zombie 3 blocks away and one 12 blocks away, on either side of the elite radius.
            near.snapTo(p.getX() + 3, 64, p.getZ());
            far.snapTo(p.getX() + 12, 64, p.getZ());
            OW.addFreshEntity(near);
            OW.addFreshEntity(far);
            sent();
            assertEquals(1, run("/fbs elite"));
            assertEquals(List.of("[chat] Made 1 mobs elite"), sent());
            assertTrue(MobScaling.isElite(near));
            assertFalse(MobScaling.isElite(far), "only mobs within 8 blocks");

            // At level 0 each operator command returns 0, and the checks after the loop show none
            // of them changed the threat, the clock, the far zombie or the held item's quality.
            p.setPermissionLevel(0);
            long time = SERVER.getOverworldClockTime();
            for (String cmd : new String[]{"/fbs threat set 2", "/fbs bloodmoon start", "/fbs hearts Player 5", "/fbs elite", "/fbs quality worn"})
                assertEquals(0, run(cmd), cmd + " needs an operator");
            assertEquals(10, WorldThreat.level(OW));
            assertEquals(time, SERVER.getOverworldClockTime());
            assertFalse(MobScaling.isElite(far));
            assertEquals(GearQuality.Level.MASTERWORK, GearQuality.of(p.getMainHandItem()));
            // Status still works without operator rights.
            assertTrue(at(OW, 6000, "/fbs status").contains("[chat] === FB Supreme ==="), "status is for everyone");
        } finally {
            SERVER.getGameRules().set(ModGameRules.ELITE_MOBS, true);
            if (near != null) near.discard();
            if (far != null) far.discard();
        }
    }

    @Test
    void gameRulesAndTeleportFromTheConsoleCapTheThreatAndSwitchTheTiers() {
        assertEquals(List.of("[chat] Gamerule fbsupreme:max_threat is currently set to: 10"), at(OW, 0, "gamerule fbsupreme:max_threat"));
        try {
            assertEquals(0, run("gamerule fbsupreme:max_threat 30"), "past the rule's range 0..20");
            run("gamerule fbsupreme:max_threat 5");
            // With the cap lowered to 5, a request of 8 is clamped.
            assertEquals(List.of("[chat] World threat set to 5"), at(OW, 0, "/fbs threat set 8"));

            // Vanilla tp puts the player 3000 blocks east of HOME, which is in tier IV.
            run("tp " + (HOME.getX() + 3000) + " 64 " + HOME.getZ());
            sent();
            run("/fbs tier");
            assertEquals("[chat] Here: Deadlands (Danger Tier IV)", sent().get(0));
            // The rule takes only true or false, so "off" fails to parse and the tiers stay on.
            assertEquals(0, run("gamerule fbsupreme:danger_tiers off"), "not a boolean");
            run("gamerule fbsupreme:danger_tiers false");
            sent();
            run("/fbs tier");
            assertEquals(List.of("[chat] Here: Frontier (Danger Tier II)"), sent());
        } finally {
            // Both rules go back to their defaults, 10 and true, whatever failed.
            SERVER.getGameRules().set(ModGameRules.MAX_THREAT, 10);
            SERVER.getGameRules().set(ModGameRules.DANGER_TIERS, true);
        }
    }
}
