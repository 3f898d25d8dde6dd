/*
 * Covers max health from heart crystals and the first-join codex, driven through the /fbs hearts
 * command, PlayerList.respawn and placeNewPlayer. The first test changes the shared player's
 * crystals, survival data, health and the reduced-starting-health rule. Its finally block restores
 * the rule, crystal count, health, inventory and position. The second joins throwaway players
 * built by join and removes whichever were created, even after a failure.
 */
package com.pellaza.mechanic;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModGameRules;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Jobs 8 and 9: max health from heart crystals less the starting penalty, kept over respawn; the codex on first join. */
class HealthLifecycleTest {
    private static final ServerLevel OW = SERVER.overworld();

    /** A newcomer joining at x 6000 with the given inventory filler (or none). */
    private static ServerPlayer join(String name, ItemStack filler) {
        ServerPlayer p = new ServerPlayer(SERVER, OW, name);
        // The position is set before placeNewPlayer, so the player joins at x 6000.
        p.snapTo(6000.5, 64, 280.5);
        // Every main inventory slot gets its own copy of the filler, so no slots share a stack. A
        // filled inventory leaves no room for the codex.
        if (!filler.isEmpty()) p.getInventory().items.replaceAll(s -> filler.copy());
        SERVER.getPlayerList().placeNewPlayer(p);
        return p;
    }

    @Test
    void heartsSetMaxHealthWhichRespawnKeepsAndRefills() {
        ServerPlayer p = player();
        int crystals = p.getAttachedOrCreate(ModAttachments.HEART_CRYSTALS);
        Vec3 was = p.position();
        // List.copyOf keeps the stacks as they were, for slot-by-slot restoring in finally.
        List<ItemStack> items = List.copyOf(p.getInventory().items);
        try {
            run("/fbs hearts Player 0");
            // No crystals, with the penalty: 20 - 6 = 14.
            assertEquals(14, p.getMaxHealth(), "20 less the starting 6");
            assertTrue(p.getHealth() <= 14, "health is trimmed to the new maximum");
            sent();
            assertEquals(1, run("/fbs hearts Player 5"));
            assertEquals(List.of("[chat] Player now has 5 heart crystals"), sent());
            // Each crystal is worth 2: 20 + 5 × 2 - 6 = 24. With the rule off below, 20 + 10 = 30.
            assertEquals(24, p.getMaxHealth());
            SERVER.getGameRules().set(ModGameRules.REDUCED_STARTING_HEALTH, false);
            run("/fbs hearts Player 5");
            assertEquals(30, p.getMaxHealth(), "no penalty with the rule off");
            SERVER.getGameRules().set(ModGameRules.REDUCED_STARTING_HEALTH, true);
            // Rerunning the command with the rule back on returns the maximum to 24 before the
            // respawn checks.
            run("/fbs hearts Player 5");

            // Non-default survival data and low health let the respawn show that it resets one and
            // refills the other.
            p.setAttached(ModAttachments.SURVIVAL, new SurvivalData(-40, 30));
            p.setHealth(5);
            // false is a death respawn. The returned object becomes the player() that later code
            // sees.
            ServerPlayer fresh = SERVER.getPlayerList().respawn(p, false);
            assertSame(fresh, player());
            assertEquals(5, fresh.getAttachedOrCreate(ModAttachments.HEART_CRYSTALS), "crystals copy on death");
            assertTrue(fresh.getAttachedOrCreate(ModAttachments.CODEX_GIVEN), "so does the codex mark");
            assertEquals(SurvivalData.DEFAULT, fresh.getAttachedOrCreate(ModAttachments.SURVIVAL), "survival data starts over");
            assertEquals(24, fresh.getMaxHealth());
            assertEquals(24, fresh.getHealth(), "respawn refills to the new maximum");
            fresh.setHealth(9);
            // true is a living return, which keeps current health instead of refilling it.
            ServerPlayer back = SERVER.getPlayerList().respawn(fresh, true);
            assertEquals(9, back.getHealth(), "a living return (from the End) keeps health");
            assertEquals(24, back.getMaxHealth());
        } finally {
            SERVER.getGameRules().set(ModGameRules.REDUCED_STARTING_HEALTH, true);
            // Rerunning the command with the saved count also recomputes max health, as the rule
            // toggles above show.
            run("/fbs hearts Player " + crystals);
            player().setHealth(player().getMaxHealth());
            for (int i = 0; i < items.size(); i++) player().getInventory().items.set(i, items.get(i));
            player().snapTo(was.x, was.y, was.z);
            sent();
        }
    }

    @Test
    void firstJoinGivesTheCodexAndWelcomeOnce() {
        ServerPlayer a = null, b = null, c = null;
        try {
            a = join("Newcomer", ItemStack.EMPTY);
            assertEquals(1, a.getInventory().items.stream().filter(s -> s.is(Items.WRITTEN_BOOK)).count());
            // Two welcome lines on first join, alongside exactly one written book.
            assertEquals(List.of("[chat] The world has grown dangerous.", "[chat] Read the Survival Codex to learn how to live through it."), a.received());
            assertEquals(14, a.getMaxHealth(), "join applies the starting health");
            SERVER.getPlayerList().remove(a);
            // Rejoining leaves the codex mark set, so no second book and no new messages follow.
            SERVER.getPlayerList().placeNewPlayer(a);
            assertEquals(1, a.getInventory().items.stream().filter(s -> s.is(Items.WRITTEN_BOOK)).count(), "never twice");
            assertEquals(2, a.received().size());

            b = join("Packrat", new ItemStack(Items.STICK, 64));
            List<ItemEntity> dropped = OW.getEntitiesOfClass(ItemEntity.class, b.getBoundingBox().inflate(4), e -> e.getItem().is(Items.WRITTEN_BOOK));
            // With no free slot, the book lands as an item entity within 4 blocks.
            assertEquals(1, dropped.size(), "a full inventory gets it at the feet");
            dropped.forEach(ItemEntity::discard);

            SERVER.getGameRules().set(ModGameRules.GIVE_CODEX, false);
            c = join("Latecomer", ItemStack.EMPTY);
            assertTrue(c.getInventory().items.stream().allMatch(ItemStack::isEmpty));
            assertTrue(c.received().isEmpty());
            // With the rule off, nothing is given and the mark stays false.
            assertFalse(c.getAttachedOrCreate(ModAttachments.CODEX_GIVEN));
        } finally {
            SERVER.getGameRules().set(ModGameRules.GIVE_CODEX, true);
            // Only players actually created are removed. A failure partway leaves the later
            // variables null.
            for (ServerPlayer p : new ServerPlayer[]{a, b, c}) if (p != null) SERVER.getPlayerList().remove(p);
        }
    }
}
