/*
 * Exercises the hatching and eyrie nests on a live test server through the shared TestServer
 * helpers. Blocks are placed around a fixed x column, items are applied with use, time is advanced
 * with tick, and chat lines are read through sent. The hatching tests shorten the hatching-days
 * game rule and set progress near the end of a day, then restore the rule in a finally block so
 * later tests see the original value. The eyrie test swaps the player's inventory contents and
 * restores a saved copy afterwards, while the shared cleanup resets entities, the held item and
 * health.
 */
package com.pellaza.block;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.block.entity.EyrieNestBlockEntity;
import com.pellaza.block.entity.HatchingNestBlockEntity;
import com.pellaza.entity.mount.RideableMount;
import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import com.pellaza.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 5 and 6: the hatching nests and the eyrie nest. */
class NestTest {
    /**
     * Base x coordinate for this class; each test places its blocks at its own offset from it, and
     * the cleanup box spans 100 blocks either side.
     */
    private static final int X = 3300;

    @AfterEach
    void cleanUp() {
        var p = player();
        // Discards every non-player entity around the test column, such as hatched chicks and
        // summoned gryphons, so entity counts in the next test start from zero.
        p.level().getEntitiesOfClass(Entity.class, new AABB(X - 100, 0, -100, X + 100, 200, 100), e -> !(e instanceof Player))
                .forEach(Entity::discard);
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.setHealth(p.getMaxHealth());
        // Reads and drops the chat gathered during the test so the next test's sent checks only
        // see its own messages.
        sent();
    }

    @Test
    void raptorEggHatchesInWarmNestIntoTameBabyOfPlacer() {
        var p = player();
        var level = p.level();
        // The warm nest sits on a campfire and the cold one three blocks east has none, so the
        // pair compares warming against no warming over the same ticks.
        BlockPos nest = new BlockPos(X, 65, 0), cold = nest.east(3);
        level.setBlockAndUpdate(nest.below(), Blocks.CAMPFIRE.defaultBlockState());
        level.setBlockAndUpdate(nest, ModBlocks.HATCHING_NEST.defaultBlockState());
        level.setBlockAndUpdate(cold, ModBlocks.HATCHING_NEST.defaultBlockState());
        var warmNest = (HatchingNestBlockEntity) level.getBlockEntity(nest);
        var coldNest = (HatchingNestBlockEntity) level.getBlockEntity(cold);
        // Using a stack of two eggs places one and leaves one in hand; it also records the placer
        // as the nest owner that the chick later inherits.
        assertTrue(use(nest, new ItemStack(ModItems.RAPTOR_EGG, 2)).consumesAction());
        assertEquals(1, p.getMainHandItem().getCount());
        assertEquals(p.getUUID(), warmNest.owner());
        use(cold, new ItemStack(ModItems.RAPTOR_EGG));
        p.snapTo(X + 0.5, 64, 4.5);
        tick(40);
        // Forty ticks over the campfire give exactly forty warm ticks, so warmth builds by one per
        // tick.
        assertEquals(40, warmNest.warmTicks());
        assertEquals(0, coldNest.warmTicks(), "no campfire, no warmth");
        assertTrue(coldNest.hasEgg(), "a raptor egg is not fragile");

        // The current rule value is kept so the finally block can put it back even if an assertion
        // fails.
        int days = level.getGameRules().get(ModGameRules.HATCHING_DAYS);
        try {
            level.getGameRules().set(ModGameRules.HATCHING_DAYS, 1);
            // With one hatching day the target is 24000 ticks; starting at 24000 - 40, twenty
            // ticks leave the egg twenty short, and the next twenty reach the target and hatch it.
            warmNest.setProgressTicks(24000 - 40);
            tick(20);
            assertTrue(warmNest.hasEgg(), "one day is not yet up");
            // Drains the chat gathered so far so that the hatch message check below only sees what
            // follows.
            sent();
            tick(20);
        } finally {
            level.getGameRules().set(ModGameRules.HATCHING_DAYS, days);
        }
        assertTrue(warmNest.getItem().isEmpty());
        List<Mob> chicks = level.getEntitiesOfClass(Mob.class, new AABB(nest).inflate(2), m -> m.getType() == ModEntities.RAPTOR);
        assertEquals(1, chicks.size());
        Mob chick = chicks.get(0);
        assertTrue(chick.isBaby());
        assertEquals(p.getUUID(), ((RideableMount) chick).getOwnerUuid());
        // A squared distance under 1 means the chick spawned within one block of the nest's
        // centre.
        assertTrue(chick.distanceToSqr(Vec3.atCenterOf(nest)) < 1, "hatches in the nest");
        // The expected text is built from the same translation key and the chick's display name,
        // so the check matches the exact line the player receives.
        String hatched = Component.translatable("message.fbsupreme.nest.hatched", chick.getDisplayName()).getString();
        assertTrue(sent().contains("[chat] " + hatched));
    }

    @Test
    void nestOverACampfirePlacedFromAGivenItemHatches() {
        var p = player();
        var level = p.level();
        BlockPos ground = new BlockPos(X + 60, 63, 0), fire = ground.above(), nest = fire.above();
        // Both the rule value and the selected hotbar slot are saved for the finally block.
        int days = level.getGameRules().get(ModGameRules.HATCHING_DAYS), selected = p.getInventory().getSelectedSlot();
        p.snapTo(X + 60.5, 64, 4.5);
        try {
            // The campfire comes from a give command, so it is placed by an ordinary item use; its
            // slot is found by searching the inventory for the first campfire stack.
            run("give Player minecraft:campfire");
            int slot = p.getInventory().items.indexOf(p.getInventory().items.stream().filter(s -> s.is(Blocks.CAMPFIRE.asItem())).findFirst().orElseThrow());
            p.getInventory().setSelectedSlot(slot);
            // Clicking the top of the ground block places the campfire one block up, at fire, and
            // the nest then goes above it.
            assertTrue(use(ground, p.getMainHandItem()).consumesAction());
            assertTrue(level.getBlockState(fire).is(Blocks.CAMPFIRE));
            p.getInventory().setSelectedSlot(selected);
            level.setBlockAndUpdate(nest, ModBlocks.HATCHING_NEST.defaultBlockState());
            use(nest, new ItemStack(ModItems.RAPTOR_EGG));
            var be = (HatchingNestBlockEntity) level.getBlockEntity(nest);
            level.getGameRules().set(ModGameRules.HATCHING_DAYS, 1);
            // Twenty ticks from 24000 - 20 complete a one-day hatch.
            be.setProgressTicks(24000 - 20);
            tick(20);
            assertTrue(be.getItem().isEmpty());
            assertEquals(1, level.getEntitiesOfClass(Mob.class, new AABB(nest).inflate(2), m -> m.getType() == ModEntities.RAPTOR).size());
        } finally {
            level.getGameRules().set(ModGameRules.HATCHING_DAYS, days);
            p.getInventory().setSelectedSlot(selected);
            // Clears the campfire and the nest so the spot is empty for later runs.
            for (BlockPos b : List.of(fire, nest)) level.setBlockAndUpdate(b, Blocks.AIR.defaultBlockState());
        }
    }

    @Test
    void gryphonEggGrowsOnlyInUmbralNestAndCracksWhenCold() {
        var p = player();
        var level = p.level();
        // Three nests stand three blocks apart: a plain nest and a warm umbral nest, each with a
        // campfire to its north, and a cold umbral nest with none.
        BlockPos plain = new BlockPos(X + 20, 64, 0), umbralCold = plain.east(3), umbralWarm = plain.east(6);
        level.setBlockAndUpdate(plain.north(), Blocks.CAMPFIRE.defaultBlockState());
        level.setBlockAndUpdate(umbralWarm.north(), Blocks.CAMPFIRE.defaultBlockState());
        level.setBlockAndUpdate(plain, ModBlocks.HATCHING_NEST.defaultBlockState());
        level.setBlockAndUpdate(umbralCold, ModBlocks.UMBRAL_HATCHING_NEST.defaultBlockState());
        level.setBlockAndUpdate(umbralWarm, ModBlocks.UMBRAL_HATCHING_NEST.defaultBlockState());
        for (BlockPos pos : List.of(plain, umbralCold, umbralWarm)) use(pos, new ItemStack(ModItems.GRYPHON_EGG));
        var plainNest = (HatchingNestBlockEntity) level.getBlockEntity(plain);
        var coldNest = (HatchingNestBlockEntity) level.getBlockEntity(umbralCold);
        var warmNest = (HatchingNestBlockEntity) level.getBlockEntity(umbralWarm);
        p.snapTo(X + 23.5, 64, 4.5);
        // 1180 ticks keep the cold egg just under its limit, so the next twenty ticks show that
        // the crack comes at 1200 and not before.
        tick(1180);
        assertEquals(0, plainNest.warmTicks(), "a plain nest does not warm a gryphon egg");
        assertEquals(1180, warmNest.warmTicks());
        assertTrue(coldNest.hasEgg(), "1180 cold ticks are survived");
        sent();
        tick(20);
        assertTrue(coldNest.getItem().isEmpty(), "1200 cold ticks crack it");
        assertTrue(plainNest.hasEgg() && warmNest.hasEgg());
        assertTrue(sent().contains("[chat] " + Component.translatable("message.fbsupreme.nest.died").getString()));
        // A hand holding sixteen sticks cannot take the egg, so the use is not consumed and both
        // the stack and the egg stay where they are.
        assertFalse(use(umbralWarm, new ItemStack(Items.STICK, 16)).consumesAction());
        assertTrue(p.getMainHandItem().is(Items.STICK) && p.getMainHandItem().getCount() == 16 && warmNest.hasEgg(), "a full hand keeps its stack");
        assertTrue(use(umbralWarm, ItemStack.EMPTY).consumesAction());
        assertTrue(p.getMainHandItem().is(ModItems.GRYPHON_EGG) && warmNest.getItem().isEmpty(), "an empty hand takes the egg");
    }

    @Test
    void eyrieNestGivesEggOnlyWhenNoWildGryphonWithin64() {
        var p = player();
        var level = p.level();
        var inventory = p.getInventory().items;
        // A copy of the inventory list is kept so the finally block can put the player's items
        // back after the test empties and fills it.
        List<ItemStack> saved = new ArrayList<>(inventory);
        BlockPos pos = new BlockPos(X + 40, 64, 0);
        level.setBlockAndUpdate(pos, ModBlocks.EYRIE_NEST.defaultBlockState());
        var nest = (EyrieNestBlockEntity) level.getBlockEntity(pos);
        assertEquals(InteractionResult.PASS, use(pos, ItemStack.EMPTY), "an empty nest gives nothing");
        nest.setItem(new ItemStack(ModItems.GRYPHON_EGG));
        p.snapTo(X + 40.5, 64, 2.5);
        try {
            inventory.replaceAll(s -> ItemStack.EMPTY);
            // The gryphon stands sixty blocks south of the nest (z 60 against z 0), inside the
            // 64-block guard radius.
            run("/summon fbsupreme:wild_gryphon " + (X + 40) + " 64 60");
            use(pos, ItemStack.EMPTY);
            assertTrue(nest.hasEgg(), "a wild gryphon 60 blocks away guards the nest");
            assertFalse(p.getInventory().contains(new ItemStack(ModItems.GRYPHON_EGG)));
            // Removes that gryphon within seventy blocks, then summons one at z 70, just outside
            // the radius; a result of run above zero shows that the summon took.
            level.getEntitiesOfClass(Mob.class, new AABB(pos).inflate(70), m -> m.getType() == ModEntities.WILD_GRYPHON)
                    .forEach(Entity::discard);
            assertTrue(run("/summon fbsupreme:wild_gryphon " + (X + 40) + " 64 70") > 0);
            // Every slot holds a full stack of sticks, so the egg has nowhere to go.
            inventory.replaceAll(s -> new ItemStack(Items.STICK, 64));
            use(pos, new ItemStack(Items.STICK, 64));
            assertTrue(nest.hasEgg(), "a full inventory leaves the egg in the nest");
            inventory.replaceAll(s -> ItemStack.EMPTY);
            assertTrue(use(pos, ItemStack.EMPTY).consumesAction());
            assertFalse(nest.hasEgg());
            assertTrue(p.getInventory().contains(new ItemStack(ModItems.GRYPHON_EGG)), "the egg goes into the inventory");
        } finally {
            inventory.clear();
            inventory.addAll(saved);
        }
    }
}
