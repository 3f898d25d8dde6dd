/*
 * Checks area-mining tools, the miner's helmet and smelting pickaxes on the test server near x
 * 7000, z 4000. breakWith() equips a tool, breaks one block through the player's game mode, and
 * returns the items that dropped in AREA. The hammer tests check which cells around the hit turn
 * to air, depending on whether the player faces a wall or looks down. The helmet test compares
 * fear and night vision in a dug-out pocket and above ground. Cleanup clears drops, the held tool,
 * the helmet and night vision.
 */
package com.pellaza.item;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModGameRules;
import com.pellaza.registry.ModItems;
import com.pellaza.mechanic.SurvivalData;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 8 (hammers, excavators, miner's helmet) and 17 (smelting pickaxes). */
class MiningToolsTest {
    private static final AABB AREA = new AABB(6950, 0, 3950, 7100, 128, 4050);

    @AfterEach
    void cleanup() {
        var p = player();
        p.level().getEntitiesOfClass(ItemEntity.class, AREA).forEach(Entity::discard);
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        p.removeEffect(MobEffects.NIGHT_VISION);
        p.snapTo(0.5, 64, 0.5, 0, 0);
        sent();
    }

    /** Breaks the block at pos as the player would, holding the tool, and returns the dropped items. */
    private static List<Item> breakWith(Item tool, BlockPos pos) {
        var p = player();
        // Old drops are cleared so the returned list holds only this break's items.
        p.level().getEntitiesOfClass(ItemEntity.class, AREA).forEach(Entity::discard);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(tool));
        // destroyBlock returns false when no break happens, which fails the test here.
        assertTrue(p.gameMode.destroyBlock(pos));
        return p.level().getEntitiesOfClass(ItemEntity.class, AREA).stream().map(e -> e.getItem().getItem()).toList();
    }

    @Test
    void hammersMineTheFacingThreeByThree() {
        var p = player();
        var level = p.level();
        BlockPos center = new BlockPos(7000, 66, 4003);
        // Builds a 5 × 5 hollowstone face three blocks deep, so blocks just outside the 3 × 3 and
        // behind it exist to prove they stay.
        for (BlockPos b : BlockPos.betweenClosed(center.offset(-2, -2, 0), center.offset(2, 2, 2))) {
            level.setBlockAndUpdate(b.immutable(), ModBlocks.HOLLOWSTONE.defaultBlockState());
        }
        // Dirt in the upper corner of the 3 × 3 is a block the hammer doesn't take, so only 8 of
        // the 9 cells break.
        level.setBlockAndUpdate(center.offset(1, 1, 0), Blocks.DIRT.defaultBlockState());
        // Yaw 0 faces south (+z), so the hammer hits the front face and mines the x-y layer at z
        // 4003.
        p.snapTo(7000.5, 65, 4000.5, 0, 0);
        List<Item> drops = breakWith(ModItems.IRON_HAMMER, center);
        for (BlockPos b : BlockPos.betweenClosed(center.offset(-1, -1, 0), center.offset(1, 1, 0))) {
            assertEquals(b.equals(center.offset(1, 1, 0)), !level.getBlockState(b).isAir(), b.toString());
        }
        assertFalse(level.getBlockState(center.offset(2, 0, 0)).isAir());
        assertFalse(level.getBlockState(center.south()).isAir(), "only the facing layer");
        assertEquals(8, drops.size());
        assertEquals(8, p.getMainHandItem().getDamageValue(), "one durability per block");

        // At pitch 90 the player looks straight down on the block behind the center, so the hammer
        // mines the flat x-z layer at y 66. That layer's z 4003 row was cleared by the first
        // swing, which leaves 6 blocks in rows z 4004 and 4005 and so 6 drops.
        p.snapTo(7000.5, 68, 4004.5, 0, 90);
        drops = breakWith(ModItems.IRON_HAMMER, center.offset(0, 0, 1));
        for (BlockPos b : List.of(center.offset(-1, 0, 1), center.offset(1, 0, 1), center.offset(1, 0, 2))) {
            assertTrue(level.getBlockState(b).isAir(), "looking down mines the flat layer");
        }
        assertFalse(level.getBlockState(center.offset(0, -1, 1)).isAir());
        assertEquals(6, drops.size());

        // A control: two adjacent hollowstone blocks broken with a pickaxe that has no area
        // mining.
        BlockPos single = new BlockPos(7010, 66, 4003);
        level.setBlockAndUpdate(single, ModBlocks.HOLLOWSTONE.defaultBlockState());
        level.setBlockAndUpdate(single.east(), ModBlocks.HOLLOWSTONE.defaultBlockState());
        p.snapTo(7010.5, 65, 4000.5, 0, 0);
        breakWith(ModItems.SANGUINITE_PICKAXE, single);
        assertFalse(level.getBlockState(single.east()).isAir(), "a plain pickaxe mines one block");
    }

    @Test
    void minersHelmetLightsTheWayUnderground() {
        var p = player();
        var level = p.level();
        var rules = level.getGameRules();
        // The rule's current value is saved and restored in finally.
        boolean fear = rules.get(ModGameRules.FEAR_OF_DARKNESS);
        BlockPos cave = new BlockPos(7020, 40, 4000);
        // Clears two blocks at y 40 and 41 to make a dark pocket underground for the player.
        level.setBlockAndUpdate(cave, Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(cave.above(), Blocks.AIR.defaultBlockState());
        try {
            rules.set(ModGameRules.FEAR_OF_DARKNESS, true);
            p.snapTo(7020.5, 40, 4000.5, 0, 0);
            // Survival data is reset before each phase, so each assertion sees only what the last
            // 20 ticks built up.
            p.setAttached(ModAttachments.SURVIVAL, SurvivalData.DEFAULT);
            tick(20);
            assertTrue(p.getAttachedOrCreate(ModAttachments.SURVIVAL).fear() > 0, "dark without a light");
            assertFalse(p.hasEffect(MobEffects.NIGHT_VISION));

            p.setAttached(ModAttachments.SURVIVAL, SurvivalData.DEFAULT);
            p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.MINERS_HELMET));
            tick(20);
            assertEquals(0, p.getAttachedOrCreate(ModAttachments.SURVIVAL).fear());
            assertTrue(p.hasEffect(MobEffects.NIGHT_VISION));

            p.removeEffect(MobEffects.NIGHT_VISION);
            // At y 64 the player is above ground, where the helmet must not give night vision.
            p.snapTo(7020.5, 64, 4000.5, 0, 0);
            tick(20);
            assertFalse(p.hasEffect(MobEffects.NIGHT_VISION), "no night vision under open sky");
        } finally {
            rules.set(ModGameRules.FEAR_OF_DARKNESS, fear);
            p.setAttached(ModAttachments.SURVIVAL, SurvivalData.DEFAULT);
        }
    }

    @Test
    void supremiumAndCinderitePickaxesSmeltDrops() {
        var level = player().level();
        BlockPos pos = new BlockPos(7040, 66, 4001);
        player().snapTo(7040.5, 65, 4000.5, 0, 0);
        // Each ore is placed at the same spot and broken with its paired tool. Supremium turns
        // gloomsilver ore into an ingot, cinderite turns its nether ore into an ingot, and
        // sanguinite gives raw gloomsilver as the unsmelted control. Each break must drop exactly
        // one item.
        Block[] ores = {ModBlocks.GLOOMSILVER_ORE, ModBlocks.NETHER_CINDERITE_ORE, ModBlocks.GLOOMSILVER_ORE};
        Item[] tools = {ModItems.SUPREMIUM_PICKAXE, ModItems.CINDERITE_PICKAXE, ModItems.SANGUINITE_PICKAXE};
        Item[] expected = {ModItems.GLOOMSILVER_INGOT, ModItems.CINDERITE_INGOT, ModItems.RAW_GLOOMSILVER};
        for (int i = 0; i < 3; i++) {
            level.setBlockAndUpdate(pos, ores[i].defaultBlockState());
            assertEquals(List.of(expected[i]), breakWith(tools[i], pos));
        }
    }

    @Test
    void hammersAndExcavatorsClearTheGroundAndItDrops() {
        var p = player();
        var level = p.level();
        // Both spots are in the generated terrain rather than in placed blocks: stone at y 50, and
        // soil at y 62 with grass on top at y 63.
        BlockPos stone = new BlockPos(7060, 50, 4003), soil = new BlockPos(7070, 62, 4003);
        try {
            p.snapTo(7060.5, 64, 4000.5, 0, 0);
            List<Item> drops = breakWith(ModItems.IRON_HAMMER, stone);
            for (BlockPos b : BlockPos.betweenClosed(stone.offset(-1, -1, 0), stone.offset(1, 1, 0))) assertTrue(level.getBlockState(b).isAir(), b.toString());
            // The 3 × 3 of stone gives nine stone items.
            assertEquals(Collections.nCopies(9, Blocks.STONE.asItem()), drops);

            p.snapTo(7070.5, 64, 4000.5, 0, 0);
            drops = breakWith(ModItems.IRON_EXCAVATOR, soil);
            for (BlockPos b : BlockPos.betweenClosed(soil.offset(-1, -1, 0), soil.offset(1, 1, 0))) assertTrue(level.getBlockState(b).isAir(), b.toString());
            // The excavator's 3 × 3 spans y 61 to 63: three grass blocks on top and six dirt
            // below, each dropping as itself.
            assertEquals(3, drops.stream().filter(i -> i == Blocks.GRASS_BLOCK.asItem()).count());
            assertEquals(6, drops.stream().filter(i -> i == Blocks.DIRT.asItem()).count());
            assertEquals(9, drops.size());
        } finally {
            // Rebuilds both 3 × 3 areas as they were, with grass at y 63 and dirt beneath, so the
            // terrain is the same for later runs.
            for (BlockPos b : BlockPos.betweenClosed(stone.offset(-1, -1, 0), stone.offset(1, 1, 0))) level.setBlockAndUpdate(b.immutable(), Blocks.STONE.defaultBlockState());
            for (BlockPos b : BlockPos.betweenClosed(soil.offset(-1, -1, 0), soil.offset(1, 1, 0)))
                level.setBlockAndUpdate(b.immutable(), (b.getY() == 63 ? Blocks.GRASS_BLOCK : Blocks.DIRT).defaultBlockState());
        }
    }
}
