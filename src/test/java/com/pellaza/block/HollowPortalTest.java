/*
 * Tests opening portal frames with the rift key and travelling to the Hollow and back, at spots
 * along x from X. frame builds the edge cells of a 4 by 5 grid of frame blocks; key right-clicks
 * one of them holding a fresh rift key through TestServer.use. The first test checks a frame
 * missing a block, one with stone inside and one along z; the second walks the player into an open
 * portal and ticks the server. Each test's finally empties the hand or returns the player to the
 * overworld for the tests after it.
 */
package com.pellaza.block;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.mechanic.ArmorSets;
import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModItems;
import com.pellaza.world.HollowPortal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Jobs 7 and 8: the rift key opens the frame; the portal carries the player to the Hollow and back. */
class HollowPortalTest {
    private static final int X = 3500;

    /** Builds a 4 by 5 frame (2 by 3 inside) upright along the given direction, leaving out one side block if asked. */
    private static void frame(BlockPos base, Direction along, boolean complete) {
        // a runs -1 to 2 and y -1 to 3; the edge cells are the frame, leaving a 2 by 3 inside at a
        // 0..1, y 0..2.
        for (int a = -1; a <= 2; a++) {
            for (int y = -1; y <= 3; y++) {
                boolean edge = a == -1 || a == 2 || y == -1 || y == 3;
                // An incomplete frame leaves out a = 2, y = 1: the far side block at middle
                // height.
                if (edge && (complete || a != 2 || y != 1)) {
                    player().level().setBlockAndUpdate(base.relative(along, a).above(y), ModBlocks.HOLLOW_PORTAL_FRAME.defaultBlockState());
                }
            }
        }
    }

    private static InteractionResult key(BlockPos frameBlock) {
        return use(frameBlock, new ItemStack(ModItems.RIFT_KEY));
    }

    @Test
    void riftKeyOpensOnlyACompleteFrame() {
        var p = player();
        var level = p.level();
        // The three frames are 10 apart along x, so none touches another.
        BlockPos broken = new BlockPos(X, 65, 0), cluttered = new BlockPos(X + 10, 65, 0), alongZ = new BlockPos(X + 20, 65, 0);
        frame(broken, Direction.EAST, false);
        frame(cluttered, Direction.EAST, true);
        // Stone fills the inside cell at a 0, y 1.
        level.setBlockAndUpdate(cluttered.above(), Blocks.STONE.defaultBlockState());
        frame(alongZ, Direction.SOUTH, true);
        p.snapTo(X + 10.5, 64, 6.5);
        sent();
        try {
            // broken.west() is the frame's side block at a = -1, y 0; a missing block must fail
            // and leave the inside empty.
            assertFalse(key(broken.west()).consumesAction());
            assertTrue(level.getBlockState(broken).isAir());
            assertTrue(sent().contains("[actionbar] " + Component.translatable("message.fbsupreme.rift_key.incomplete").getString()));
            key(cluttered.west());
            assertTrue(level.getBlockState(cluttered).isAir(), "a frame with something inside stays shut");
            // alongZ.north() is the near side block of the frame built along south.
            assertTrue(key(alongZ.north()).consumesAction());
            // Every one of the six inside cells must be portal with the z axis.
            for (int s = 0; s <= 1; s++) {
                for (int y = 0; y <= 2; y++) {
                    var state = level.getBlockState(alongZ.south(s).above(y));
                    assertTrue(state.is(ModBlocks.HOLLOW_PORTAL) && state.getValue(HollowPortal.PortalBlock.AXIS) == Direction.Axis.Z);
                }
            }
            assertTrue(sent().stream().anyMatch(l -> l.startsWith("[sound]") && l.contains("end_portal.spawn")));
            // Breaking one frame block, without drops, must clear the portal above it.
            level.destroyBlock(alongZ.north(), false);
            assertTrue(level.getBlockState(alongZ.south().above(2)).isAir(), "breaking the frame closes the portal");
        } finally {
            p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }

    @Test
    void portalCarriesThePlayerToTheHollowAndBack() {
        var p = player();
        var overworld = SERVER.overworld();
        BlockPos base = new BlockPos(X + 40, 65, 0);
        frame(base, Direction.EAST, true);
        try {
            key(base.west());
            p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            // Stands the player in the bottom inside cell of the open portal.
            p.snapTo(X + 40.5, 65, 0.5);
            tick(2);
            var hollow = p.level();
            assertSame(HollowPortal.HOLLOW, hollow.dimension());
            assertTrue(hollow.getBlockState(p.blockPosition()).is(ModBlocks.HOLLOW_PORTAL), "arrives in an exit portal");
            // The command returns the danger tier, 5 here.
            assertEquals(5, run("/fbs tier"), "the Hollow is danger tier V");
            assertTrue(ArmorSets.isNight(hollow), "night set bonuses count in the Hollow");
            // The player arrives inside an exit portal, so staying 100 ticks shows the cooldown
            // stops an instant return; after 350 in all they are back.
            tick(100);
            assertSame(hollow, p.level(), "the portal cooldown keeps the player there");
            tick(250);
            assertSame(overworld, p.level());
            // The return puts the player at the very block they entered from.
            assertEquals(base, p.blockPosition(), "back through the portal it came from");
        } finally {
            // Only if the return did not happen, the player is carried back so later tests run in
            // the overworld.
            if (p.level() != overworld) {
                p.teleport(new TeleportTransition(overworld, new Vec3(0.5, 64, 0.5), Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
            }
            p.snapTo(0.5, 64, 0.5);
            sent();
        }
    }
}
