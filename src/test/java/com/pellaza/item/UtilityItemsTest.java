/*
 * Covers heart crystal use, the prospector's pick scan, the seeker's compass, consumable effects
 * and creative tab contents. Most tests put an item in the main hand and call ItemStack.use, or
 * gameMode.useItemOn for a block hit, as the game would. They then compare the lines sent()
 * returns against text built from the same translation keys, so the checks follow the language
 * file. Tests that move the player or place blocks restore them in finally, and reset clears the
 * hand, the listed effects and health after every test.
 */
package com.pellaza.item;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.mechanic.DangerTier;
import com.pellaza.mechanic.HealthManager;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModCreativeTabs;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 1 (heart crystal), 2 (prospector's pick), 3 (seeker's compass), 9 (consumables), 18 (tabs). */
class UtilityItemsTest {

    @AfterEach
    void reset() {
        var p = player();
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Only these six effects are removed, which covers every effect the tests below add or
        // grant.
        for (var e : List.of(ModEffects.WARMTH, ModEffects.BLEEDING, ModEffects.DREAD, MobEffects.REGENERATION,
                MobEffects.POISON, MobEffects.HASTE)) p.removeEffect(e);
        p.setHealth(p.getMaxHealth());
        sent();
    }

    /** Uses the item in the main hand the way the game does, returning the stack used. */
    private static ItemStack use(Item item) {
        var p = player();
        ItemStack stack = new ItemStack(item);
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        stack.use(p.level(), p, InteractionHand.MAIN_HAND);
        return stack;
    }

    @Test
    void heartCrystalRaisesMaxHealthUpToTen() {
        var p = player();
        try {
            // The crystal count is set to zero and reapplied, so max health is at its base before
            // the first use.
            p.setAttached(ModAttachments.HEART_CRYSTALS, 0);
            HealthManager.apply(p);
            float before = p.getMaxHealth();
            ItemStack stack = use(ModItems.HEART_CRYSTAL);
            // One crystal adds 2 to max health.
            assertEquals(before + 2, p.getMaxHealth());
            assertEquals(1, p.getAttached(ModAttachments.HEART_CRYSTALS));
            assertTrue(stack.isEmpty());
            // The message gets the new count and the cap, here 1 and 10.
            assertTrue(sent().contains("[actionbar] "
                    + Component.translatable("message.fbsupreme.heart_crystal.used", 1, 10).getString()));

            // At the cap of 10, use must change nothing: no extra health, no count change, and the
            // stack is not consumed.
            p.setAttached(ModAttachments.HEART_CRYSTALS, 10);
            HealthManager.apply(p);
            float capped = p.getMaxHealth();
            stack = use(ModItems.HEART_CRYSTAL);
            assertEquals(capped, p.getMaxHealth());
            assertEquals(10, p.getAttached(ModAttachments.HEART_CRYSTALS));
            assertEquals(1, stack.getCount());
            // Whole-list equality also proves that nothing else was sent.
            assertEquals(List.of("[actionbar] "
                    + Component.translatable("message.fbsupreme.heart_crystal.full").getString()), sent());
        } finally {
            // Put back in finally, so a failed assertion cannot leave the player with extra max
            // health.
            p.setAttached(ModAttachments.HEART_CRYSTALS, 0);
            HealthManager.apply(p);
        }
    }

    @Test
    void prospectorsPickListsNearestOresOrNone() {
        var p = player();
        var level = p.level();
        BlockPos center = new BlockPos(7000, 40, 900);
        // near is 1 east and 1 up, far is 3 down and 3 south, and outside is 9 east of the clicked
        // block.
        BlockPos near = center.offset(1, 1, 0), far = center.offset(0, -3, 3), outside = center.offset(9, 0, 0);
        p.snapTo(7000.5, 64, 900.5);
        try {
            ItemStack pick = new ItemStack(ModItems.PROSPECTORS_PICK);
            p.setItemInHand(InteractionHand.MAIN_HAND, pick);
            BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(center), Direction.UP, center, false);
            // With only the ore 9 blocks away, the first scan must report none, which puts that
            // ore beyond the scan.
            level.setBlockAndUpdate(outside, ModBlocks.SANGUINITE_ORE.defaultBlockState());
            p.gameMode.useItemOn(p, level, pick, InteractionHand.MAIN_HAND, hit);
            assertEquals(List.of("[actionbar] " + Component.translatable("message.fbsupreme.prospect.none").getString()),
                    sent().stream().filter(s -> !s.startsWith("[sound]")).toList());
            // Each scan costs one point of durability and starts a cooldown.
            assertEquals(1, pick.getDamageValue());
            assertTrue(p.getCooldowns().isOnCooldown(pick));

            // A zero-length cooldown lets the same pick scan again at once.
            p.getCooldowns().addCooldown(pick, 0);
            level.setBlockAndUpdate(near, ModBlocks.FROSTITE_ORE.defaultBlockState());
            level.setBlockAndUpdate(far, ModBlocks.SANGUINITE_ORE.defaultBlockState());
            // Two sanguinite blocks are stacked, so that ore kind has two blocks.
            level.setBlockAndUpdate(far.above(), ModBlocks.SANGUINITE_ORE.defaultBlockState());
            p.gameMode.useItemOn(p, level, pick, InteractionHand.MAIN_HAND, hit);
            String line = sent().stream().filter(s -> s.startsWith("[chat]")).findFirst().orElseThrow();
            // The entry numbers are 1, 2 for the single frostite block and 2, 4 for the two
            // sanguinite blocks. They are joined by ", ", with frostite listed first.
            Component list = Component.empty().append(ModBlocks.FROSTITE_ORE.getName())
                    .append(Component.translatable("message.fbsupreme.prospect.entry", 1, 2)).append(", ")
                    .append(ModBlocks.SANGUINITE_ORE.getName())
                    .append(Component.translatable("message.fbsupreme.prospect.entry", 2, 4));
            assertEquals("[chat] " + Component.translatable("message.fbsupreme.prospect.found", list).getString(), line);
            assertEquals(2, pick.getDamageValue());
        } finally {
            // Every position that was set is put back to stone, including outside.
            for (BlockPos b : new BlockPos[] {near, far, far.above(), outside}) level.setBlockAndUpdate(b, Blocks.STONE.defaultBlockState());
            p.snapTo(0.5, 64, 0.5);
        }
    }

    @Test
    void prospectorsPickFindsTheGamesOwnOres() {
        var p = player();
        var level = p.level();
        BlockPos center = new BlockPos(7020, 40, 900), ore = center.offset(0, -2, 0);
        p.snapTo(7020.5, 64, 900.5);
        try {
            ItemStack pick = new ItemStack(ModItems.PROSPECTORS_PICK);
            p.setItemInHand(InteractionHand.MAIN_HAND, pick);
            // Vanilla iron ore two blocks under the clicked block; the expected entry numbers are
            // 1, 2.
            level.setBlockAndUpdate(ore, Blocks.IRON_ORE.defaultBlockState());
            p.gameMode.useItemOn(p, level, pick, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(center), Direction.UP, center, false));
            Component list = Component.empty().append(Blocks.IRON_ORE.getName()).append(Component.translatable("message.fbsupreme.prospect.entry", 1, 2));
            assertEquals("[chat] " + Component.translatable("message.fbsupreme.prospect.found", list).getString(),
                    sent().stream().filter(s -> s.startsWith("[chat]")).findFirst().orElseThrow());
        } finally {
            // A fresh stack of the same item clears the cooldown the used pick started, since
            // cooldowns cover the item and not one stack.
            p.getCooldowns().addCooldown(new ItemStack(ModItems.PROSPECTORS_PICK), 0);
            level.setBlockAndUpdate(ore, Blocks.STONE.defaultBlockState());
            p.snapTo(0.5, 64, 0.5);
        }
    }

    @Test
    void seekersCompassFindsTargetsOrNone() {
        var p = player();
        var level = p.level();
        p.snapTo(7000.5, 64, -6000.5);
        try {
            // Nothing stands near this spot yet, so the first use reports none but still costs
            // durability and starts the cooldown.
            ItemStack compass = use(ModItems.SEEKERS_COMPASS);
            assertTrue(sent().contains("[chat] " + Component.translatable("message.fbsupreme.seeker.none").getString()));
            assertEquals(1, compass.getDamageValue());
            assertTrue(p.getCooldowns().isOnCooldown(compass));
            // A new compass stack is refused while the item is on cooldown, so it takes no damage.
            assertEquals(0, use(ModItems.SEEKERS_COMPASS).getDamageValue(), "on cooldown");

            // Places the structure 300 blocks north of the player; the command result 1 is its
            // success count.
            assertEquals(1, run("/place structure fbsupreme:standing_stones 7000 64 -6300"));
            // Drops the output of the placement command.
            sent();
            p.getCooldowns().addCooldown(compass, 0);
            use(ModItems.SEEKERS_COMPASS);
            // Picks the structure start whose bounding-box centre lies within 100 blocks of x
            // 7000, z -6300 in both axes.
            BlockPos at = level.structureManager().starts().stream().map(s -> s.getBoundingBox().getCenter())
                    .filter(c -> Math.abs(c.getZ() + 6300) < 100 && Math.abs(c.getX() - 7000) < 100).findFirst().orElseThrow();
            // Floor of the horizontal distance from the player's block (7000, -6001) to the box
            // centre. A centre at (7000, -6300) gives hypot(0, 299) = 299.
            int distance = (int) Math.floor(Math.hypot(at.getX() - 7000, at.getZ() + 6000 + 1));
            List<String> lines = sent();
            String found = lines.stream().filter(s -> s.startsWith("[chat]")).findFirst().orElseThrow();
            Component name = Component.translatable("structure.fbsupreme.standing_stones");
            String expected = Component.translatable("message.fbsupreme.seeker.found", name,
                    Component.translatable("direction.fbsupreme.north"), distance).getString();
            assertEquals("[chat] " + expected, found);
            // The tier is read at the centre's x and z at y 63.
            int tier = DangerTier.at(level, at.atY(63));
            assertTrue(lines.contains("[chat] " + Component.translatable("message.fbsupreme.seeker.tier",
                    DangerTier.describe(tier), DangerTier.label(tier)).getString()), lines.toString());
        } finally {
            p.snapTo(0.5, 64, 0.5);
        }
    }

    @Test
    void consumablesGiveAndClearTheirEffects() {
        var p = player();
        use(ModItems.EMBER_PEPPER);
        // Each consumable is followed by about 40 ticks so its use can finish before the effects
        // are checked.
        tick(40);
        assertTrue(p.hasEffect(ModEffects.WARMTH));

        // Bleeding is added by hand so the bandage has something to clear.
        p.addEffect(new MobEffectInstance(ModEffects.BLEEDING, 400, 0));
        use(ModItems.BANDAGE);
        tick(41);
        assertFalse(p.hasEffect(ModEffects.BLEEDING));
        assertTrue(p.hasEffect(MobEffects.REGENERATION));

        p.addEffect(new MobEffectInstance(MobEffects.POISON, 400, 0));
        p.addEffect(new MobEffectInstance(ModEffects.DREAD, 400, 0));
        // Haste is not on the salve's list, so it must survive as a control.
        p.addEffect(new MobEffectInstance(MobEffects.HASTE, 400, 0));
        use(ModItems.PURIFYING_SALVE);
        tick(40);
        assertFalse(p.hasEffect(MobEffects.POISON));
        assertFalse(p.hasEffect(ModEffects.DREAD));
        assertTrue(p.hasEffect(MobEffects.HASTE), "only the listed effects are cleared");
        // Warmth from the pepper is still running and must survive the salve.
        assertTrue(p.hasEffect(ModEffects.WARMTH));
    }

    @Test
    void creativeTabsListBlocksGearAndEggs() {
        List<Item> blocks = ModCreativeTabs.BLOCKS.getDisplayItems().stream().map(ItemStack::getItem).toList();
        List<Item> gear = ModCreativeTabs.GEAR.getDisplayItems().stream().map(ItemStack::getItem).toList();
        List<Item> mobs = ModCreativeTabs.MOBS.getDisplayItems().stream().map(ItemStack::getItem).toList();
        assertTrue(blocks.contains(ModBlocks.SANGUINITE_ORE.asItem()));
        // The blocks tab holds one entry per block with an item plus two more.
        assertEquals(ModBlocks.BLOCKS_WITH_ITEMS.size() + 2, blocks.size());
        assertTrue(gear.containsAll(List.of(ModItems.SUPREMIUM_SWORD, ModItems.EMBER_STAFF, ModItems.HEART_CRYSTAL)));
        // The mobs tab must hold exactly the spawn eggs, in the same order.
        assertEquals(ModEntities.SPAWN_EGGS, mobs);
        assertFalse(mobs.isEmpty());
        assertTrue(gear.stream().noneMatch(mobs::contains));
    }
}
