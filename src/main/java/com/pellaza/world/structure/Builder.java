/*
 * Gives structure code a small drawing API: plain and weighted box fills, hollow rooms,
 * ground-anchored foundations, loot containers, spawners and entities, all addressed as offsets
 * from one origin. A single RandomSource seeded from the build seed drives every palette pick in
 * call order. The same seed, XORed with each block position, seeds container loot, so both repeat
 * for a given seed. Entity yaw and the vanilla spawner's setup use the level's random instead.
 */
package com.pellaza.world.structure;

import com.pellaza.FBSupreme;
import com.pellaza.block.entity.DreadSpawnerBlockEntity;
import com.pellaza.registry.ModBlocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Places a layout's blocks in local coordinates from an origin, without rotation. Writes land in
 * call order, so the last write to a block wins; anything outside the clip box is skipped, but the
 * random draws still happen, so every rebuild replays the same layout.
 */
public final class Builder {
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    private final WorldGenLevel level;
    private final BlockPos origin;
    private final BoundingBox clip;
    /**
     * Created once from the seed; because every palette pick draws from it in order, adding a
     * palette fill earlier in a layout shifts all later picks.
     */
    private final RandomSource random;
    /**
     * Kept apart from the random so container loot seeds do not depend on how many picks came
     * before.
     */
    private final long seed;
    private final int surfaceY;

    public Builder(WorldGenLevel level, BlockPos origin, BoundingBox clip, long seed, int surfaceY) {
        this.level = level;
        this.origin = origin;
        this.clip = clip;
        this.random = RandomSource.create(seed);
        this.seed = seed;
        this.surfaceY = surfaceY;
    }

    public RandomSource random() {
        return random;
    }

    /** The world Y of the surface at the layout's anchor column. */
    public int surfaceY() {
        return surfaceY;
    }

    public int originY() {
        return origin.getY();
    }

    private BlockPos at(int x, int y, int z) {
        return origin.offset(x, y, z);
    }

    public void set(int x, int y, int z, Block block) {
        set(x, y, z, block.defaultBlockState());
    }

    public void set(int x, int y, int z, BlockState state) {
        BlockPos pos = at(x, y, z);
        // Only UPDATE_CLIENTS is passed, so these writes send no neighbour update notifications.
        if (clip.isInside(pos)) level.setBlock(pos, state, Block.UPDATE_CLIENTS);
    }

    public BlockState get(int x, int y, int z) {
        // Reads the level directly with no clip check, so it can see blocks outside the box.
        return level.getBlockState(at(x, y, z));
    }

    public void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
        fill(x0, y0, z0, x1, y1, z1, block.defaultBlockState());
    }

    public void fill(int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
        box(x0, y0, z0, x1, y1, z1, () -> state);
    }

    public void fill(int x0, int y0, int z0, int x1, int y1, int z1, Palette palette) {
        // Draws one pick per cell, even for clipped cells, which keeps later picks where they
        // would be in an unclipped build.
        box(x0, y0, z0, x1, y1, z1, () -> palette.pick(random));
    }

    /** Visits the box between two corners given in any order. */
    private void box(int x0, int y0, int z0, int x1, int y1, int z1, Supplier<BlockState> state) {
        // Corners may come in either order; for example, x0 = 3 and x1 = 1 visits x = 1, 2 and 3.
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++)
            for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++)
                for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++)
                    set(x, y, z, state.get());
    }

    public void air(int x0, int y0, int z0, int x1, int y1, int z1) {
        fill(x0, y0, z0, x1, y1, z1, AIR);
    }

    /** A hollow box: the palette on all six faces, air inside. */
    public void room(int x0, int y0, int z0, int x1, int y1, int z1, Palette palette) {
        // Unlike box, corners must be given low to high; if x0 > x1, nothing is placed.
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) {
                    // For example, room(0,0,0,4,3,4) puts palette blocks on the shell and leaves
                    // air at x and z from 1 to 3 and y from 1 to 2.
                    boolean face = x == x0 || x == x1 || y == y0 || y == y1 || z == z0 || z == z1;
                    set(x, y, z, face ? palette.pick(random) : AIR);
                }
    }

    /** Fills the column under a block down to the ground, so nothing hangs over a dip. */
    public void foundation(int x, int y, int z, BlockState state) {
        // Walks down from the cell just below (x, y, z) until the world's bottom.
        for (BlockPos pos = at(x, y - 1, z); pos.getY() >= level.getMinY(); pos = pos.below()) {
            BlockState old = level.getBlockState(pos);
            // Stops at the first block that is neither air nor holding fluid; water, lava and
            // waterlogged cells are overwritten.
            if (!old.isAir() && old.getFluidState().isEmpty()) return;
            // A cell outside the clip is skipped, but the walk goes on below it.
            if (clip.isInside(pos)) level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Null when the spot is outside the clip or the level has no block entity there.
     */
    private BlockEntity placed(int x, int y, int z, BlockState state) {
        set(x, y, z, state);
        BlockPos pos = at(x, y, z);
        return clip.isInside(pos) ? level.getBlockEntity(pos) : null;
    }

    public void chest(int x, int y, int z, String loot, Direction facing) {
        container(x, y, z, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, facing), loot);
    }

    public void trappedChest(int x, int y, int z, String loot, Direction facing) {
        container(x, y, z, Blocks.TRAPPED_CHEST.defaultBlockState().setValue(ChestBlock.FACING, facing), loot);
    }

    public void barrel(int x, int y, int z, String loot) {
        container(x, y, z, Blocks.BARREL.defaultBlockState(), loot);
    }

    public void dispenser(int x, int y, int z, Direction facing, String loot) {
        container(x, y, z, Blocks.DISPENSER.defaultBlockState().setValue(DispenserBlock.FACING, facing), loot);
    }

    public void brushable(int x, int y, int z, Block block, String loot) {
        container(x, y, z, block.defaultBlockState(), loot);
    }

    /** Places a block whose block entity rolls the loot table {@code fbsupreme:chests/<loot>} when opened. */
    private void container(int x, int y, int z, BlockState state, String loot) {
        BlockEntity be = placed(x, y, z, state);
        ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE, FBSupreme.id("chests/" + loot));
        // The XOR gives each container its own loot seed derived from the one build seed.
        if (be instanceof RandomizableContainerBlockEntity c) c.setLootTable(key, seed ^ be.getBlockPos().asLong());
        else if (be instanceof BrushableBlockEntity b) b.setLootTable(key, seed ^ be.getBlockPos().asLong());
    }

    public void spawner(int x, int y, int z, EntityType<?> type) {
        // The instanceof test also covers the null that placed returns outside the clip.
        if (placed(x, y, z, Blocks.SPAWNER.defaultBlockState()) instanceof SpawnerBlockEntity spawner) {
            spawner.setEntityId(type, level.getRandom());
        }
    }

    /** A one-shot boss spawner that wakes when a player comes within {@code range}. */
    public void dreadSpawner(int x, int y, int z, EntityType<?> boss, int range) {
        if (placed(x, y, z, ModBlocks.DREAD_SPAWNER.defaultBlockState()) instanceof DreadSpawnerBlockEntity spawner) {
            spawner.configure(boss, range);
        }
    }

    /** A persistent mob standing on the block; placed only by the build whose clip box holds it. */
    public void mob(int x, int y, int z, EntityType<? extends Mob> type) {
        BlockPos pos = at(x, y, z);
        if (!clip.isInside(pos)) return;
        Mob mob = type.create(level.getLevel(), EntitySpawnReason.STRUCTURE);
        if (mob == null) return;
        // The block is centred, and the yaw comes from the level's random, leaving the layout
        // random untouched.
        mob.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
        mob.setPersistenceRequired();
        // finalizeSpawn runs with the local difficulty at that spot and no spawn group data.
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.STRUCTURE, null);
        level.addFreshEntityWithPassengers(mob);
    }

    public void villager(int x, int y, int z, ResourceKey<VillagerProfession> profession) {
        BlockPos pos = at(x, y, z);
        if (!clip.isInside(pos)) return;
        Villager villager = EntityTypes.VILLAGER.create(level.getLevel(), EntitySpawnReason.STRUCTURE);
        if (villager == null) return;
        villager.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
        // Unlike mob, no finalizeSpawn is called here; the profession is set directly.
        villager.setProfession(profession);
        villager.setPersistenceRequired();
        level.addFreshEntityWithPassengers(villager);
    }

    /** Weighted block choices; the weights are relative to their sum. */
    public static final class Palette {
        private final BlockState[] states;
        private final int[] weights;
        /**
         * states[i] pairs with weights[i], and total is the sum of all weights, the exclusive
         * bound for pick's roll.
         */
        private final int total;

        private Palette(BlockState[] states, int[] weights) {
            this.states = states;
            this.weights = weights;
            int sum = 0;
            for (int w : weights) sum += w;
            this.total = sum;
        }

        /** Pairs of a {@link Block} or {@link BlockState} and its int weight. */
        public static Palette of(Object... pairs) {
            // An odd trailing element is dropped by the integer division; an entry that is not a
            // Block or BlockState, or a weight that is not an Integer, throws ClassCastException.
            BlockState[] states = new BlockState[pairs.length / 2];
            int[] weights = new int[states.length];
            for (int i = 0; i < states.length; i++) {
                Object entry = pairs[2 * i];
                states[i] = entry instanceof Block block ? block.defaultBlockState() : (BlockState) entry;
                weights[i] = (Integer) pairs[2 * i + 1];
            }
            return new Palette(states, weights);
        }

        public BlockState pick(RandomSource random) {
            // total must be positive, or nextInt throws.
            int roll = random.nextInt(total);
            // Subtracts weights in order until the roll goes negative; for example, with weights 3
            // and 1 and roll 3, 3 - 3 = 0 is not below zero, then 0 - 1 = -1 picks the second
            // state.
            for (int i = 0; ; i++) {
                if ((roll -= weights[i]) < 0) return states[i];
            }
        }
    }
}
