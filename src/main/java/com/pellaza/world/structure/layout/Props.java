package com.pellaza.world.structure.layout;

import com.pellaza.world.structure.Builder;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Reusable exterior set dressing: plots, trees, props, gardens. */
final class Props {

    static final BlockState AIR = Blocks.AIR.defaultBlockState();

    private Props() {}

    /** A leaf block that never decays, so hand-built props stay put. */
    static BlockState leaves(Block leaves) {
        // Without PERSISTENT, leaves with no log nearby would decay.
        return leaves.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true);
    }

    /** Flattens and grasses a square lot, clearing everything above it. */
    static void plot(Builder b, int sx, int sz, int clear, Builder.Palette ground, Block under) {
        for (int x = 0; x < sx; x++) for (int z = 0; z < sz; z++) {
            b.set(x, 0, z, ground.pick(b.random()));
            b.foundation(x, 0, z, under.defaultBlockState());
            b.air(x, 1, z, x, clear, z);
        }
    }

    /** Flattens and grasses a circular lot. */
    static void roundPlot(Builder b, int cx, int cz, double radius, int clear, Builder.Palette ground, Block under) {
        // Rounding up lets the square scan reach every cell within the radius. Radius 2.5 scans
        // 7×7 and drops the offset (2, 2), which lies at about 2.83.
        int r = (int) Math.ceil(radius);
        for (int x = cx - r; x <= cx + r; x++) for (int z = cz - r; z <= cz + r; z++) {
            if (Math.hypot(x - cx, z - cz) > radius) continue;
            b.set(x, 0, z, ground.pick(b.random()));
            b.foundation(x, 0, z, under.defaultBlockState());
            b.air(x, 1, z, x, clear, z);
        }
    }

    /** A small tree; {@code (x, y, z)} is its trunk base and {@code height} the
     *  trunk height. */
    static void tree(Builder b, int x, int y, int z, int height, Block log, Block leaves) {
        BlockState leaf = leaves(leaves);
        // top is the highest log, and the crown layers fill top - 1 to top + 2.
        int top = y + height - 1;
        // Crown: two wide layers around the trunk top, two narrow ones above.
        for (int dy = -2; dy <= 1; dy++) {
            int r = dy < 0 ? 2 : 1;
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
                boolean corner = Math.abs(dx) == r && Math.abs(dz) == r;
                // Only the lowest wide layer may keep a corner, each on a coin flip, and all other
                // corners are dropped. The random draw is reached only for those four corners.
                if (corner && !(r == 2 && dy == -2 && b.random().nextBoolean())) continue;
                b.set(x + dx, top + dy + 1, z + dz, leaf);
            }
        }
        // The trunk is filled after the crown so its logs replace the leaves set in the trunk's
        // own column at top - 1 and top.
        b.fill(x, y, z, x, top, z, log);
    }

    /** A market-stall canopy: a gable tent of cloth over the footprint
     *  {@code (x0..x1, z0..z1)}, closed at the back, with a fence post at the
     *  middle of {@code z1 + 1}. */
    static void tent(Builder b, int x0, int z0, int x1, int z1, int y, Block cloth) {
        // An even span meets in one peak column. An odd one, such as x1 - x0 = 3, gives half 1 and
        // a two-column peak.
        int half = (x1 - x0) / 2;
        for (int i = 0; i <= half; i++) {
            for (int z = z0; z <= z1; z++) {
                b.set(x0 + i, y + i, z, cloth);
                b.set(x1 - i, y + i, z, cloth);
            }
            // On the last course this range is empty.
            for (int x = x0 + i + 1; x <= x1 - i - 1; x++) {
                b.set(x, y + i, z0, cloth);      // back edge; front stays open
            }
        }
        // Fence post in front of the open side.
        int mid = x0 + half;
        // The post stands one block outside the footprint and rises to the peak height y + half.
        b.fill(mid, y, z1 + 1, mid, y + half, z1 + 1, Blocks.SPRUCE_FENCE);
    }

    /** A street lamp: fence post with a lantern on top. */
    static void lampPost(Builder b, int x, int y, int z, Block fence, Block lantern) {
        b.fill(x, y, z, x, y + 2, z, fence);
        b.set(x, y + 3, z, lantern);
    }

    /** A plaza well lot of {@code 3×3} at {@code (x, z)} on plaza level {@code y}. */
    static void well(Builder b, int x, int y, int z) {
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            boolean rim = dx != 0 || dz != 0;
            b.fill(x + dx, y - 4, z + dz, x + dx, y - 1, z + dz,
                    rim ? Blocks.MOSSY_COBBLESTONE : Blocks.WATER);
            b.set(x + dx, y - 5, z + dz, Blocks.COBBLESTONE);
            // The center is air so the water shaft opens at plaza level.
            b.set(x + dx, y, z + dz, rim ? Blocks.COBBLESTONE.defaultBlockState() : AIR);
            if (Math.abs(dx) == 1 && Math.abs(dz) == 1) {
                b.fill(x + dx, y + 1, z + dz, x + dx, y + 2, z + dz, Blocks.SPRUCE_FENCE);
            }
            b.set(x + dx, y + 3, z + dz,
                    rim ? Blocks.SPRUCE_SLAB.defaultBlockState() : Blocks.SPRUCE_PLANKS.defaultBlockState());
        }
        // The lantern hangs from the plank at the roof's center, one block above it.
        b.set(x, y + 2, z, States.hanging(Blocks.LANTERN));
    }

    /** Scatters wildflowers and short grass at level {@code y} over grass blocks
     *  in the area, where the space is still air. */
    static void meadow(Builder b, int x0, int z0, int x1, int z1, int y, float density) {
        Block[] flowers = {Blocks.DANDELION, Blocks.POPPY, Blocks.ALLIUM, Blocks.AZURE_BLUET,
                Blocks.OXEYE_DAISY, Blocks.CORNFLOWER, Blocks.LILY_OF_THE_VALLEY,
                Blocks.RED_TULIP, Blocks.PINK_TULIP};
        RandomSource r = b.random();
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) {
            // Both draws are taken for every cell, placed or not, so the random sequence advances
            // the same way whatever the area already holds.
            float roll = r.nextFloat();
            Block flower = flowers[r.nextInt(flowers.length)];
            if (roll < density && b.get(x, y, z).isAir() && b.get(x, y - 1, z).is(Blocks.GRASS_BLOCK)) {
                // Half the density becomes flowers and half grass: at 0.4, rolls under 0.2 give a
                // flower and rolls from 0.2 to 0.4 give short grass.
                b.set(x, y, z, roll < density * 0.5f ? flower : Blocks.SHORT_GRASS);
            }
        }
    }

    /** A parked merchant wagon at {@code (x, y, z)}: a plank bed over log wheels,
     *  under a canvas hood, with barrels of goods in the bed. */
    static void wagon(Builder b, int x, int y, int z, Block cloth, String loot) {
        BlockState wheel = States.log(Blocks.STRIPPED_SPRUCE_LOG, Direction.Axis.Z);
        for (int wx : new int[]{x, x + 4}) { b.set(wx, y, z, wheel); b.set(wx, y, z + 2, wheel); }
        b.fill(x, y + 1, z, x + 4, y + 1, z + 2, Blocks.SPRUCE_PLANKS);             // bed
        for (int dx = 0; dx <= 4; dx++) {                                           // hood rails
            b.set(x + dx, y + 2, z, cloth);    b.set(x + dx, y + 2, z + 2, cloth);
            b.set(x + dx, y + 3, z, cloth);    b.set(x + dx, y + 3, z + 2, cloth);
            b.set(x + dx, y + 4, z + 1, cloth);
        }
        b.fill(x, y + 2, z + 1, x, y + 3, z + 1, cloth);                            // front cap
        b.barrel(x + 1, y + 2, z + 1, loot);                                        // freight
        b.barrel(x + 2, y + 2, z + 1, "supplies");
        // The two fences run along X beyond the bed's end at x + 4.
        b.set(x + 5, y + 1, z + 1, States.line(Blocks.SPRUCE_FENCE, true));         // draw rail
        b.set(x + 6, y + 1, z + 1, States.line(Blocks.SPRUCE_FENCE, true));
    }
}
