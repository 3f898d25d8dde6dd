/*
 * Tests the mount whistle item and saddlebags on tamed mounts spawned along z 40. tamed spawns a
 * mob and gives it to the player, blow uses the held whistle as a right-click would and returns
 * the last action bar line, and says builds the expected line for a message key. A whistle is
 * bound by using it on one's own mount; blowing it then either calls the mount beside the player
 * or reports that it is busy, too far, not heard or dead. cleanUp empties the hand and discards
 * every mob in the test box.
 */
package com.pellaza.entity.mount;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.entity.animal.Mammoth;
import com.pellaza.entity.animal.Yak;
import com.pellaza.entity.monster.Warg;
import com.pellaza.mechanic.Mounts;
import com.pellaza.registry.ModComponents;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 9: the mount whistle and saddlebags. */
class WhistleTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    private <T extends Mob> T tamed(EntityType<T> type, int x) {
        T mob = type.spawn(SERVER.overworld(), new BlockPos(x, 64, 40), EntitySpawnReason.COMMAND);
        ((RideableMount) mob).tameTo(player().getUUID());
        return mob;
    }

    @AfterEach
    void cleanUp() {
        player().setItemInHand(HAND, ItemStack.EMPTY);
        SERVER.overworld().getEntitiesOfClass(Mob.class, new AABB(7900, 50, 0, 8300, 90, 80), m -> true).forEach(Entity::discard);
        sent();
    }

    /** Blows the held whistle as the player's use would and returns what the action bar then says. */
    private static String blow() {
        // Called first so lines from before this use aren't mistaken for the whistle's reply.
        sent();
        player().getMainHandItem().use(SERVER.overworld(), player(), HAND);
        List<String> lines = sent();
        // An empty string stands for nothing said, so a comparison fails instead of throwing.
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }

    private static String says(String key, String name) {
        // The key is appended to "message.fbsupreme.whistle." with the mount's name as the
        // argument.
        return "[actionbar] " + Component.translatable("message.fbsupreme.whistle." + key, name).getString();
    }

    @Test
    void whistleBindsToYourMountAndCallsItToYourSide() {
        Warg warg = tamed(ModEntities.WARG, 8000);
        // The player starts 60 blocks east of the warg, so a call has to bring it over.
        player().snapTo(8060.5, 64, 40.5, 0, 0);
        player().setItemInHand(HAND, new ItemStack(ModItems.MOUNT_WHISTLE));
        assertEquals("[actionbar] " + Component.translatable("message.fbsupreme.whistle.unbound").getString(), blow());
        player().interactOn(warg, HAND);
        // Using the whistle on the warg stores its UUID in the stack's BOUND_MOUNT component.
        assertEquals(warg.getUUID(), player().getMainHandItem().get(ModComponents.BOUND_MOUNT).mount());
        String name = warg.getDisplayName().getString();
        assertEquals(says("called", name), blow());
        assertTrue(warg.distanceTo(player()) < 8, "at the player's side: " + warg.distanceTo(player()));
        // A successful call puts the whistle on cooldown.
        assertTrue(player().getCooldowns().isOnCooldown(player().getMainHandItem()));
    }

    @Test
    void aCalledMountLandsStraightBehindWhenOnlyThatSpotHasFooting() {
        Warg warg = tamed(ModEntities.WARG, 8090);
        // Two stone blocks at y 80: one under the player at z 40 and one at z 37, which is behind
        // a player facing +z with yaw 0; the finally block removes both.
        BlockPos under = new BlockPos(8100, 80, 40), behind = new BlockPos(8100, 80, 37);
        var level = SERVER.overworld();
        level.setBlockAndUpdate(under, Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(behind, Blocks.STONE.defaultBlockState());
        try {
            player().snapTo(8100.5, 81, 40.5, 0, 0);
            assertEquals(Mounts.Call.CALLED, Mounts.call(player(), warg.getUUID()));
            // The player is at (8100.5, 81, 40.5) and the mount lands on the block centre at z
            // 37.5, 3.0 blocks away.
            assertEquals(3.0, warg.distanceTo(player()), 1e-6, "on the one spot with footing, three blocks behind");
        } finally {
            level.setBlockAndUpdate(under, Blocks.AIR.defaultBlockState());
            level.setBlockAndUpdate(behind, Blocks.AIR.defaultBlockState());
        }
    }

    @Test
    void whistleSaysBusyTooFarDeadOrNotHeard() {
        Warg foreign = tamed(ModEntities.WARG, 8000);
        Warg mine = tamed(ModEntities.WARG, 8004);
        player().snapTo(8002.5, 64, 40.5, 0, 0);
        player().setItemInHand(HAND, new ItemStack(ModItems.MOUNT_WHISTLE));
        player().interactOn(mine, HAND);
        String name = mine.getDisplayName().getString();
        // The second warg is handed to a stranger after spawning, so using the whistle on it must
        // leave the binding on mine.
        foreign.tameTo(java.util.UUID.randomUUID());
        player().interactOn(foreign, HAND);
        assertEquals(mine.getUUID(), player().getMainHandItem().get(ModComponents.BOUND_MOUNT).mount(), "won't bind to another's mount");

        ServerPlayer friend = new ServerPlayer(SERVER, SERVER.overworld(), "Friend");
        // Another player on the bound mount makes the whistle report busy.
        friend.startRiding(mine);
        assertEquals(says("busy", name), blow());
        friend.stopRiding();
        // Five blocks past WHISTLE_RANGE from the player's x of 8002.
        mine.teleportTo(8002 + Mounts.WHISTLE_RANGE + 5, 64, 40);
        assertEquals(says("too_far", name), blow());
        // Discarded rather than killed, the mount gives not_heard; the killed warg after one tick
        // gives dead.
        mine.discard();
        assertEquals(says("not_heard", name), blow());

        Warg dying = tamed(ModEntities.WARG, 8004);
        player().interactOn(dying, HAND);
        dying.kill(SERVER.overworld());
        tick(1);
        assertEquals(says("dead", dying.getDisplayName().getString()), blow());
    }

    @Test
    void saddlebagsAddColumnsOnceAndNotPastTheCap() {
        Yak yak = tamed(ModEntities.YAK, 8000);
        Mammoth mammoth = tamed(ModEntities.MAMMOTH, 8006);
        player().snapTo(8003.5, 64, 40.5, 0, 0);
        // A yak starts with 3 inventory columns and bags raise it to 5, using up the bags.
        assertEquals(3, yak.getInventoryColumns());
        player().setItemInHand(HAND, new ItemStack(ModItems.SADDLEBAGS));
        player().interactOn(yak, HAND);
        assertTrue(yak.hasBags());
        assertEquals(5, yak.getInventoryColumns());
        assertTrue(player().getMainHandItem().isEmpty());

        player().setItemInHand(HAND, new ItemStack(ModItems.SADDLEBAGS));
        player().interactOn(yak, HAND);
        // Neither a yak that already has bags nor the mammoth takes another set, so the one in
        // hand is kept.
        player().interactOn(mammoth, HAND);
        assertFalse(mammoth.hasBags());
        assertEquals(1, player().getMainHandItem().getCount(), "nothing to add: the bags are kept");
    }
}
