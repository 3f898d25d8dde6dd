/*
 * Checks the mod's plants on a live test server: crops and bushes grown by forced random ticks and
 * bone meal, blocks that need support, and saplings and a glowshroom grown into their features.
 * The class wraps TestServer.use so each right-click also gathers and removes the item entities
 * dropped near the clicked block, which lets a test see what a harvest or a break produced. Growth
 * loops call randomTick directly, with a capped number of tries, and stop as soon as the target
 * state is reached, so the tests do not wait on the server's own random ticks. Cleanup removes
 * every non-player entity in the test strip and empties the hand.
 */
package com.pellaza.block;

import static com.pellaza.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pellaza.TestServer;
import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 9, 12 and 14: crops and bushes, supported plants and ropes, saplings and the glowshroom. */
class PlantTest {
    /**
     * Base x coordinate; the tests sit 0 to 120 blocks east of it, inside the strip the cleanup
     * clears from X - 20 to X + 140.
     */
    private static final int X = 3600;

    @AfterEach
    void cleanUp() {
        var p = player();
        p.level().getEntitiesOfClass(Entity.class, new AABB(X - 20, 0, -20, X + 140, 200, 20), e -> !(e instanceof Player))
                .forEach(Entity::discard);
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    /** Right-clicks the top of the block at pos holding the stack; returns the items dropped around pos since. */
    private static List<Item> use(BlockPos pos, ItemStack stack) {
        TestServer.use(pos, stack);
        // Any item entity within three blocks of pos counts, including drops from a break made
        // just before this call, which is how tests collect a harvest with an empty-hand click.
        var drops = player().level().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(3));
        // Discarding the drops means a later call returns only the items dropped after this one.
        drops.forEach(Entity::discard);
        return drops.stream().map(e -> e.getItem().getItem()).toList();
    }

    @Test
    void emberPepperGrowsAndDropsPeppersAndSeedsWhenRipe() {
        var p = player();
        var level = p.level();
        // The crop grows at y 64 on the farmland it was planted on; a second seed on the farmland
        // one block east stays unripe for comparison.
        BlockPos farm = new BlockPos(X, 63, 0), crop = farm.above();
        level.setBlockAndUpdate(farm, Blocks.FARMLAND.defaultBlockState());
        level.setBlockAndUpdate(farm.east(), Blocks.FARMLAND.defaultBlockState());
        use(farm, new ItemStack(ModItems.EMBER_PEPPER_SEEDS));
        use(farm.east(), new ItemStack(ModItems.EMBER_PEPPER_SEEDS));
        var block = (CropBlock) ModBlocks.EMBER_PEPPER_CROP;
        assertTrue(level.getBlockState(crop).is(block) && level.getBlockState(crop).isRandomlyTicking());
        // Forces up to 2000 random ticks until the crop reaches max age; the cap stops a crop that
        // never ripens from looping forever, and the assertion after the loop then fails.
        for (int i = 0; i < 2000 && !block.isMaxAge(level.getBlockState(crop)); i++) {
            level.getBlockState(crop).randomTick(level, crop, level.getRandom());
        }
        assertTrue(block.isMaxAge(level.getBlockState(crop)));
        // Breaking the ripe crop as the player drops its items, and the empty-hand use that
        // follows only collects them.
        p.gameMode.destroyBlock(crop);
        List<Item> ripe = use(crop, ItemStack.EMPTY);
        assertTrue(ripe.contains(ModItems.EMBER_PEPPER) && ripe.contains(ModItems.EMBER_PEPPER_SEEDS), "ripe: " + ripe);
        p.gameMode.destroyBlock(crop.east());
        assertEquals(List.of(ModItems.EMBER_PEPPER_SEEDS), use(crop.east(), ItemStack.EMPTY), "an unripe crop gives back only seeds");
    }

    @Test
    void frostberryBushRipensAndGivesFrostberries() {
        var level = player().level();
        BlockPos ground = new BlockPos(X + 10, 63, 0), bush = ground.above();
        // Clicking the ground with frostberries places the bush on top, at y 64.
        use(ground, new ItemStack(ModItems.FROSTBERRIES));
        assertTrue(level.getBlockState(bush).is(ModBlocks.FROSTBERRY_BUSH), "the frostberries item plants the bush");
        assertTrue(use(bush, ItemStack.EMPTY).isEmpty(), "an unripe bush gives nothing");
        // Random ticks bring the bush only to age 2; bone meal then takes it to MAX_AGE, and
        // picking returns it to age 1.
        for (int i = 0; i < 500 && level.getBlockState(bush).getValue(FrostberryBushBlock.AGE) < 2; i++) {
            level.getBlockState(bush).randomTick(level, bush, level.getRandom());
        }
        assertEquals(2, level.getBlockState(bush).getValue(FrostberryBushBlock.AGE));
        use(bush, new ItemStack(Items.BONE_MEAL));
        assertEquals(FrostberryBushBlock.MAX_AGE, level.getBlockState(bush).getValue(FrostberryBushBlock.AGE));
        assertFalse(level.getBlockState(bush).isRandomlyTicking(), "a ripe bush stops growing");
        List<Item> picked = use(bush, ItemStack.EMPTY);
        assertTrue(picked.size() > 0 && picked.stream().allMatch(i -> i == ModItems.FROSTBERRIES), "picked: " + picked);
        assertEquals(1, level.getBlockState(bush).getValue(FrostberryBushBlock.AGE));
    }

    @Test
    void ropePileAndSmallPlantsStayOnlyWhereSupported() {
        var p = player();
        var level = p.level();
        BlockPos top = new BlockPos(X + 20, 70, 0);
        level.setBlockAndUpdate(top, Blocks.STONE.defaultBlockState());
        // Three rope blocks hang below a stone at y 70, filling y 67 to 69, so a player at y 68
        // stands in the middle one.
        for (int i = 1; i <= 3; i++) level.setBlockAndUpdate(top.below(i), ModBlocks.ROPE.defaultBlockState());
        p.snapTo(X + 20.5, 68, 0.5);
        assertTrue(p.onClimbable(), "rope is climbable");
        // The player is moved out of the rope before its support is broken.
        p.snapTo(X + 20.5, 64, 3.5);
        level.destroyBlock(top, false);
        for (int i = 1; i <= 3; i++) assertTrue(level.getBlockState(top.below(i)).isAir(), "the rope falls with its support");
        // Clicking the top of a ground block would put rope at y 64 with nothing above it to hang
        // from.
        use(new BlockPos(X + 22, 63, 0), new ItemStack(ModBlocks.ROPE));
        assertTrue(level.getBlockState(new BlockPos(X + 22, 64, 0)).isAir(), "a rope does not stand on the ground");

        BlockPos pile = new BlockPos(X + 24, 65, 0);
        level.setBlockAndUpdate(pile.below(), Blocks.STONE.defaultBlockState());
        // The bone pile goes on top of the stone at y 65 and must vanish when that stone is
        // broken.
        use(pile.below(), new ItemStack(ModBlocks.BONE_PILE));
        assertTrue(level.getBlockState(pile).is(ModBlocks.BONE_PILE));
        level.destroyBlock(pile.below(), false);
        assertTrue(level.getBlockState(pile).isAir(), "a bone pile goes with its ground");

        // Bare stone is set at stone and gloom grass two blocks east, while grass is left as
        // whatever ground the world already has there.
        BlockPos stone = new BlockPos(X + 26, 63, 0), gloom = stone.east(2), grass = stone.east(4);
        level.setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(gloom, ModBlocks.GLOOM_GRASS_BLOCK.defaultBlockState());
        use(stone, new ItemStack(ModBlocks.GLOOMCAP));
        use(stone, new ItemStack(ModBlocks.WILD_EMBER_PEPPER));
        assertTrue(level.getBlockState(stone.above()).isAir(), "neither takes bare stone");
        use(gloom, new ItemStack(ModBlocks.GLOOMCAP));
        use(grass, new ItemStack(ModBlocks.WILD_EMBER_PEPPER));
        assertTrue(level.getBlockState(gloom.above()).is(ModBlocks.GLOOMCAP));
        assertTrue(level.getBlockState(grass.above()).is(ModBlocks.WILD_EMBER_PEPPER));
        level.destroyBlock(gloom, false);
        level.destroyBlock(grass, false);
        assertTrue(level.getBlockState(gloom.above()).isAir() && level.getBlockState(grass.above()).isAir());

        BlockPos open = new BlockPos(X + 36, 63, 0), roofed = open.east(2);
        // A stone three blocks above the roofed spot covers the second glowshroom, while the first
        // one, two blocks west, stays open to the sky.
        level.setBlockAndUpdate(roofed.above(3), Blocks.STONE.defaultBlockState());
        use(open, new ItemStack(ModBlocks.GLOWSHROOM));
        use(roofed, new ItemStack(ModBlocks.GLOWSHROOM));
        assertTrue(level.getBlockState(open.above()).isAir(), "a glowshroom shuns open daylight");
        assertTrue(level.getBlockState(roofed.above()).is(ModBlocks.GLOWSHROOM));
    }

    @Test
    void saplingsAndGlowshroomGrowTheirFeatures() {
        var level = player().level();
        BlockPos gloom = new BlockPos(X + 60, 64, 0);
        level.setBlockAndUpdate(gloom, ModBlocks.GLOOMWOOD_SAPLING.defaultBlockState());
        var sapling = (SaplingBlock) ModBlocks.GLOOMWOOD_SAPLING;
        // On a vanilla SaplingBlock the first advanceTree moves stage 0 to stage 1 and the second
        // grows the tree, so it is called twice.
        sapling.advanceTree(level, gloom, level.getBlockState(gloom), level.getRandom());
        sapling.advanceTree(level, gloom, level.getBlockState(gloom), level.getRandom());
        assertTrue(level.getBlockState(gloom).is(ModBlocks.GLOOMWOOD_LOG), "gloomwood_tree: " + level.getBlockState(gloom));

        BlockPos small = new BlockPos(X + 80, 64, 0), giant = new BlockPos(X + 100, 64, 0);
        var redwood = (SaplingBlock) ModBlocks.REDWOOD_SAPLING;
        // These saplings start at stage 1, so a single advanceTree grows each of them.
        level.setBlockAndUpdate(small, redwood.defaultBlockState().setValue(SaplingBlock.STAGE, 1));
        for (BlockPos pos : List.of(giant, giant.east(), giant.south(), giant.south().east())) {
            level.setBlockAndUpdate(pos, redwood.defaultBlockState().setValue(SaplingBlock.STAGE, 1));
        }
        redwood.advanceTree(level, small, level.getBlockState(small), level.getRandom());
        // Growing from the northwest corner of the two-by-two square yields the giant tree; the
        // logs two blocks above all four corners show a trunk two blocks wide.
        redwood.advanceTree(level, giant, level.getBlockState(giant), level.getRandom());
        assertTrue(level.getBlockState(small).is(ModBlocks.REDWOOD_LOG) && !level.getBlockState(small.east()).is(ModBlocks.REDWOOD_LOG),
                "redwood_small has a one-block trunk");
        for (BlockPos pos : List.of(giant, giant.east(), giant.south(), giant.south().east())) {
            assertTrue(level.getBlockState(pos.above(2)).is(ModBlocks.REDWOOD_LOG), "four saplings grow the two-by-two redwood");
        }

        BlockPos shroom = new BlockPos(X + 120, 64, 0);
        level.setBlockAndUpdate(shroom, ModBlocks.GLOWSHROOM.defaultBlockState());
        // Bone meal is applied until the block stops being a glowshroom, with thirty uses as the
        // cap.
        for (int i = 0; i < 30 && level.getBlockState(shroom).is(ModBlocks.GLOWSHROOM); i++) use(shroom, new ItemStack(Items.BONE_MEAL));
        assertTrue(level.getBlockState(shroom).is(ModBlocks.GLOWSHROOM_STEM), "huge_glowshroom: " + level.getBlockState(shroom));
        boolean cap = false;
        // Scans a 7 by 11 by 7 box, from two to twelve blocks above the stem and three blocks out
        // on each side, for any cap block.
        for (BlockPos pos : BlockPos.betweenClosed(shroom.offset(-3, 2, -3), shroom.offset(3, 12, 3))) {
            cap |= level.getBlockState(pos).is(ModBlocks.GLOWSHROOM_CAP);
        }
        assertTrue(cap, "with its cap");
    }
}
