/*
 * Builds three structures, each as a Layout that reports a fixed box size and then draws blocks,
 * containers, spawners and mobs through the Builder it is given, with coordinates inside that box.
 * HedgeMaze carves a random maze on a 14-by-14 grid of 3-block cells, opens a central courtyard
 * for a pavilion and decorates dead ends. LostTemple stacks three stone tiers and joins a rooftop
 * shrine, a trapped middle floor and a vault with ladders. Arena sorts each column of a disc by
 * its distance from the centre into floor, parapet, stands and outer wall. Every random choice
 * here is drawn from the Builder's random source, and the code relies on later writes replacing
 * earlier ones to carve air and features into solid fills.
 */
package com.pellaza.world.structure.layout;

import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModEntities;
import com.pellaza.world.structure.Builder;
import com.pellaza.world.structure.Layout;

import java.util.ArrayList;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Trial structure layouts. */
public final class TrialLayouts {
    /**
     * Shared air state, written into the shrine's hollow interior.
     */
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    /**
     * Only the nested layout classes are used; this holder is never instantiated.
     */
    private TrialLayouts() {}

    // ---- 45x9x45: a hedge maze

    public static class HedgeMaze implements Layout {
        /**
         * N is the number of cells per side and S the footprint; 14 cells of 3 blocks (2 open plus
         * one shared wall line) span x 1..43, since 1 + 3 * 14 = 43 = S - 2, which leaves a
         * one-block margin on each side.
         */
        private static final int N = 14, S = 45;

        @Override
        public Vec3i size() {
            return new Vec3i(S, 9, S);
        }

        /** The open square of cells around the central pavilion. */
        private static boolean courtyard(int i, int j) {
            // Cells 5..8 on both axes cover blocks 17..27, the square that heart() fills; dead-end
            // decoration skips these cells.
            return i >= 5 && i <= 8 && j >= 5 && j <= 8;
        }

        @Override
        public void build(Builder b) {
            var r = b.random();
            // east[i][j] true means a passage between cell (i, j) and (i+1, j); south[i][j] means
            // a passage to (i, j+1); all start false, so every wall stands.
            boolean[][] east = new boolean[N][N];
            boolean[][] south = new boolean[N][N];

            // Recursive backtrack from the gate side: one solution, plus loops.
            boolean[][] seen = new boolean[N][N];
            var stack = new ArrayList<int[]>();
            // Starts at cell (7, 13), the cell behind the gate at x 23..24, z 41..42.
            stack.add(new int[]{7, N - 1});
            seen[7][N - 1] = true;
            int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
            // Each cell is pushed once, so the passages carved here form a spanning tree that
            // reaches every cell by exactly one route.
            while (!stack.isEmpty()) {
                var c = stack.get(stack.size() - 1);
                var opts = new ArrayList<int[]>();
                for (var s : steps) {
                    int ni = c[0] + s[0], nj = c[1] + s[1];
                    // Only neighbours inside the grid and not yet visited qualify; open() depends
                    // on this bound check.
                    if (ni >= 0 && nj >= 0 && ni < N && nj < N && !seen[ni][nj]) {
                        opts.add(s);
                    }
                }
                if (opts.isEmpty()) {
                    stack.remove(stack.size() - 1);
                    continue;
                }
                var s = opts.get(r.nextInt(opts.size()));
                open(east, south, c[0], c[1], s);
                // Marking on push, not on pop, keeps a cell from being entered twice.
                seen[c[0] + s[0]][c[1] + s[1]] = true;
                stack.add(new int[]{c[0] + s[0], c[1] + s[1]});
            }
            // A few knock-throughs
            for (int k = 0; k < 16; k++) {
                // i and j stay in 0..N-2, so each east or south flag set here lies between two
                // grid cells and never opens the outer boundary; a pick that is already open adds
                // nothing, so at most 16 loops are added.
                int i = r.nextInt(N - 1), j = r.nextInt(N - 1);
                if (r.nextBoolean()) {
                    east[i][j] = true;
                }
                else {
                    south[i][j] = true;
                }
            }
            // The ruin breaks the hedge at the heart
            for (int i = 5; i <= 8; i++) {
                for (int j = 5; j <= 8; j++) {
                    // Opens every wall between two courtyard cells (east for i 5..7, south for j
                    // 5..7) and leaves the walls around the square to the maze.
                    east[i][j] |= i < 8;
                    south[i][j] |= j < 8;
                }
            }

            var ground = Builder.Palette.of(Blocks.GRASS_BLOCK, 8, Blocks.MOSS_BLOCK, 2,
                                            Blocks.COARSE_DIRT, 1, Blocks.GRAVEL, 1);
            var hedge = Builder.Palette.of(Props.leaves(Blocks.DARK_OAK_LEAVES), 6,
                                           Props.leaves(Blocks.OAK_LEAVES), 3,
                                           Props.leaves(Blocks.FLOWERING_AZALEA_LEAVES), 1);
            Props.plot(b, S, S, 8, ground, Blocks.DIRT);

            // Corridors: cell (i,j) covers x 2+3i..3+3i, z 2+3j..3+3j
            for (int x = 1; x <= S - 2; x++) {
                for (int z = 1; z <= S - 2; z++) {
                    // Wall lines fall where x or z is 1 more than a multiple of 3 (1, 4, ..., 43);
                    // every other block lies inside a cell.
                    boolean lineX = (x - 1) % 3 == 0, lineZ = (z - 1) % 3 == 0;
                    if (!lineX && !lineZ) {
                        continue;
                    }
                    int i = (x - 1) / 3, j = (z - 1) / 3;
                    boolean wall;
                    if (lineX && lineZ) {
                        wall = i < 6 || i > 8 || j < 6 || j > 8;
                    }
                    else if (lineX) {
                        wall = i == 0 || i == N || !east[i - 1][j];
                    }
                    else {
                        wall = j == 0 || j == N || !south[i][j - 1];
                    }
                    // Opens x 23..24 on the southern boundary line z 43, the outer side of cell
                    // (7, 13) where the backtrack began.
                    if (z == S - 2 && (x == S / 2 + 1 || x == S / 2 + 2)) {
                        wall = false; // the gate
                    }
                    if (wall) {
                        b.set(x, 1, z, Blocks.MOSSY_COBBLESTONE);
                        b.fill(x, 2, z, x, 4, z, hedge);
                        // Lanterns on every third post
                        if (lineX && lineZ && i % 3 == 0 && j % 3 == 0) {
                            b.set(x, 5, z, Blocks.SOUL_LANTERN);
                        }
                    }
                }
            }

            // The gate: a dirt path between flanking lanterns
            b.fill(S / 2 + 1, 0, S - 2, S / 2 + 2, 0, S - 1, Blocks.DIRT_PATH);
            // Gate posts stand at x 22 and 25 on the outer edge z 44, one block either side of the
            // path.
            b.fill(S / 2, 1, S - 1, S / 2, 3, S - 1, Blocks.MOSSY_STONE_BRICK_WALL);
            b.fill(S / 2 + 3, 1, S - 1, S / 2 + 3, 3, S - 1, Blocks.MOSSY_STONE_BRICK_WALL);
            b.set(S / 2, 4, S - 1, Blocks.LANTERN);
            b.set(S / 2 + 3, 4, S - 1, Blocks.LANTERN);

            // Dead ends: spikes, a cache, bones or a bloom
            for (int i = 0; i < N; i++) {
                for (int j = 0; j < N; j++) {
                    // Counts open sides of the cell; each term is bounds-checked, so the outer
                    // boundary and the gate never count.
                    int exits = (i < N - 1 && east[i][j] ? 1 : 0)
                                + (i > 0 && east[i - 1][j] ? 1 : 0)
                                + (j < N - 1 && south[i][j] ? 1 : 0)
                                + (j > 0 && south[i][j - 1] ? 1 : 0);
                    // Both values are drawn before the skip test, so each of the 196 cells uses
                    // one float and one boolean whatever its exits are.
                    float roll = r.nextFloat();
                    boolean flip = r.nextBoolean();
                    // Only dead ends with one exit are decorated; courtyard cells and the gate
                    // cell (7, 13), whose gate opening is not counted, are left out.
                    if (exits != 1 || courtyard(i, j) || (i == N / 2 && j == N - 1)) {
                        continue;
                    }
                    // The corner of the cell's 2x2 open interior, e.g. cell (3, 4) gives x 11, z
                    // 14.
                    int x = 2 + i * 3, z = 2 + j * 3;
                    // Shares of roll: 30% spikes, 25% chest with cobweb, 20% bones, 25% azalea;
                    // flip picks which of the two x columns holds the chest or the azalea.
                    if (roll < 0.3f) {
                        b.fill(x, 1, z, x + 1, 1, z + 1, ModBlocks.SPIKE_TRAP);
                    }
                    else if (roll < 0.55f) {
                        b.chest(flip ? x : x + 1, 1, z, "hedge_maze", Direction.SOUTH);
                        b.set(flip ? x + 1 : x, 1, z + 1, Blocks.COBWEB);
                    }
                    else if (roll < 0.75f) {
                        b.set(x, 1, z, ModBlocks.BONE_PILE);
                        b.set(x + 1, 1, z + 1, Blocks.SKELETON_SKULL);
                    }
                    else {
                        b.set(flip ? x : x + 1, 1, z + 1, Blocks.FLOWERING_AZALEA);
                    }
                }
            }

            heart(b);

            // The watch
            b.mob(8, 1, 11, ModEntities.HEXED_KNIGHT);
            b.mob(35, 1, 8, ModEntities.HEXED_KNIGHT);
            b.mob(38, 1, 35, ModEntities.HEXED_KNIGHT);
            b.mob(5, 1, 38, ModEntities.GHOUL);
            b.mob(19, 1, 25, ModEntities.NECROMANCER);
            b.mob(25, 1, 19, ModEntities.HEXED_KNIGHT);
        }

        /**
         * Records a passage from cell (i, j) in direction s; a west or north step sets the
         * neighbour's east or south flag, since each wall is stored once on its lower-index cell,
         * so the caller must keep the neighbour in the grid or i - 1 or j - 1 would be -1.
         */
        private static void open(boolean[][] east, boolean[][] south, int i, int j, int[] s) {
            if (s[0] == 1) {
                east[i][j] = true;
            }
            else if (s[0] == -1) {
                east[i - 1][j] = true;
            }
            else if (s[1] == 1) {
                south[i][j] = true;
            }
            else {
                south[i][j - 1] = true;
            }
        }

        /** A pavilion: four columns around the prize chests. */
        private void heart(Builder b) {
            // Over blocks 17..27 around (22, 22): within 3.6 a checkerboard by (x + z) parity,
            // then a gravel ring out to 4.6; e.g. (25, 24) has d = hypot(3, 2) ≈ 3.61, just past
            // 3.6, so it becomes gravel.
            for (int x = 17; x <= 27; x++) {
                for (int z = 17; z <= 27; z++) {
                    double d = Math.hypot(x - 22, z - 22);
                    if (d <= 3.6) {
                        b.set(x, 0, z, (x + z) % 2 == 0
                                ? Blocks.CHISELED_STONE_BRICKS : Blocks.MOSSY_STONE_BRICKS);
                    }
                    else if (d <= 4.6) {
                        b.set(x, 0, z, Blocks.GRAVEL);
                    }
                }
            }
            // Columns at the corners of the 5x5 square 20..24 rise from y 1 to 4 to carry the roof
            // at y 5.
            for (var c : new int[][]{{20, 20}, {24, 20}, {20, 24}, {24, 24}}) {
                b.fill(c[0], 1, c[1], c[0], 4, c[1], Blocks.QUARTZ_PILLAR);
            }
            // The roof, a hanging lantern and the guard's spawner
            b.fill(19, 5, 19, 25, 5, 25, Blocks.STONE_BRICK_SLAB);
            // The inner 5x5 of the slab layer is filled again with full bricks, so slabs remain
            // only on the ring at 19 and 25.
            b.fill(20, 5, 20, 24, 5, 24, Blocks.MOSSY_STONE_BRICKS);
            b.fill(21, 6, 21, 23, 6, 23, Blocks.STONE_BRICK_SLAB);
            b.set(22, 4, 22, States.hanging(Blocks.SOUL_LANTERN));
            b.spawner(22, 1, 22, ModEntities.HEXED_KNIGHT);
            // The two chests sit between column pairs and face inward toward the spawner at (22,
            // 1, 22).
            b.chest(22, 1, 20, "hedge_maze_prize", Direction.SOUTH);
            b.chest(22, 1, 24, "hedge_maze_prize", Direction.NORTH);
            for (var c : new int[][]{{17, 17}, {27, 17}, {17, 27}, {27, 27}}) {
                b.set(c[0], 1, c[1], Blocks.FLOWERING_AZALEA);
            }
            b.set(18, 1, 22, ModBlocks.BONE_PILE);
            b.set(26, 1, 22, ModBlocks.BONE_PILE);
        }
    }

    // ---- 33x24x33: a stepped jungle temple

    public static class LostTemple implements Layout {
        /**
         * Side of the square footprint; height 24 gives the columns y 0..23 to clear above the
         * tiers.
         */
        private static final int S = 33;

        @Override
        public Vec3i size() {
            return new Vec3i(S, 24, S);
        }

        @Override
        public void build(Builder b) {
            var r = b.random();
            var stone = Builder.Palette.of(Blocks.MOSSY_COBBLESTONE, 4, Blocks.COBBLESTONE, 3,
                                           Blocks.MOSSY_STONE_BRICKS, 3, Blocks.STONE_BRICKS, 2,
                                           Blocks.CRACKED_STONE_BRICKS, 1);
            var inner = Builder.Palette.of(Blocks.STONE_BRICKS, 4, Blocks.MOSSY_STONE_BRICKS, 3,
                                           Blocks.CRACKED_STONE_BRICKS, 2,
                                           Blocks.CHISELED_STONE_BRICKS, 1);

            // Three receding tiers, topping out at 3, 7 and 11
            for (int x = 0; x < S; x++) {
                for (int z = 0; z < S; z++) {
                    // Distance to the nearest footprint edge; tier is 0 for 0..3, 1 for 4..7 and 2
                    // beyond, e.g. (10, 20) gives min(10, 22, 20, 12) = 10, tier 2, top 11.
                    int dist = Math.min(Math.min(x, S - 1 - x), Math.min(z, S - 1 - z));
                    int tier = Math.min(2, dist / 4);
                    int top = 3 + tier * 4;
                    b.fill(x, 0, z, x, top, z, stone);
                    b.foundation(x, 0, z, Blocks.COBBLESTONE.defaultBlockState());
                    // Clears the column from just above its tier up to y 23.
                    b.air(x, top + 1, z, x, 23, z);
                }
            }
            // Moss and leaves scattered over the tiers
            for (int i = 0; i < 40; i++) {
                // Positions may repeat; the block goes at 4 + tier * 4, one above the tier
                // surface.
                int x = r.nextInt(S), z = r.nextInt(S);
                int dist = Math.min(Math.min(x, S - 1 - x), Math.min(z, S - 1 - z));
                int tier = Math.min(2, dist / 4);
                // Both exclusions reach one block past what they protect: the stair at x 15..17, z
                // 21..32, and the shrine walls at 12..20; every fourth pick, 10 of the 40, is moss
                // carpet.
                boolean stair = x >= 14 && x <= 18 && z >= S - 13;
                boolean shrine = x >= 11 && x <= 21 && z >= 11 && z <= 21;
                if (stair || shrine) {
                    continue;
                }
                b.set(x, 4 + tier * 4, z,
                      i % 4 == 0 ? Blocks.MOSS_CARPET.defaultBlockState()
                                 : Props.leaves(Blocks.JUNGLE_LEAVES));
            }
            // Corner braziers on the lower two tiers
            for (int tier = 0; tier <= 1; tier++) {
                // Each corner is inset one block from its tier's edge, (1, 31) for tier 0 and (5,
                // 27) for tier 1, and set on the tier surface.
                int lo = 1 + tier * 4, hi = S - 2 - tier * 4;
                for (var c : new int[][]{{lo, lo}, {hi, lo}, {lo, hi}, {hi, hi}}) {
                    b.set(c[0], 4 + tier * 4, c[1], Blocks.CHISELED_STONE_BRICKS);
                    b.set(c[0], 5 + tier * 4, c[1], Blocks.CAMPFIRE);
                }
            }

            // The ascent: a straight stair climbing north from the south edge
            for (int i = 0; i <= 11; i++) {
                // Step i sits at y = i and z = 32 - i; the last, i = 11, lands at z 21, y 11 on
                // the top tier just outside the shrine doorway at z 20, and the 5-high air clears
                // headroom through the tier stone.
                int z = S - 1 - i;
                for (int x = 15; x <= 17; x++) {
                    // Steps 1, 4, 7 and 10 use the mossy variant.
                    b.set(x, i, z, States.stairs(i % 3 == 1
                            ? Blocks.MOSSY_STONE_BRICK_STAIRS : Blocks.STONE_BRICK_STAIRS,
                            Direction.NORTH));
                    b.air(x, i + 1, z, x, i + 5, z);
                }
            }
            // Braziers flanking the foot of the stair
            for (int x : new int[]{13, 19}) {
                // These columns are tier 0 (top 3), so the chiseled blocks replace the stone at y
                // 1..3 and the campfire sits just above.
                b.fill(x, 1, S - 1, x, 3, S - 1, Blocks.CHISELED_STONE_BRICKS);
                b.set(x, 4, S - 1, Blocks.CAMPFIRE);
            }

            // Order matters: gallery() clears air over the lower ladder rungs that shrine()
            // placed, and sets them again itself.
            shrine(b, r, inner);
            gallery(b, r);
            vault(b, inner);

            // Raptors on the tiers and in the vault
            b.mob(2, 4, 16, ModEntities.RAPTOR);
            b.mob(30, 4, 14, ModEntities.RAPTOR);
            b.mob(10, 12, 10, ModEntities.RAPTOR);
            b.mob(22, 12, 22, ModEntities.RAPTOR);
            b.mob(13, 1, 13, ModEntities.RAPTOR);
            b.mob(19, 1, 13, ModEntities.RAPTOR);
        }

        /** A small shrine on the top tier, with an offering on its dais and a hatch down. */
        private void shrine(Builder b, RandomSource r, Builder.Palette inner) {
            // A 9x9 square on the top-tier surface: floor at y 11, a wall ring at y 12..16 around
            // an empty interior, and a slab rim with a solid ceiling at y 17; each inner.pick call
            // draws separately, so blocks vary one by one.
            for (int x = 12; x <= 20; x++) {
                for (int z = 12; z <= 20; z++) {
                    boolean edge = x == 12 || x == 20 || z == 12 || z == 20;
                    b.set(x, 11, z, inner.pick(r));                // the floor
                    for (int y = 12; y <= 16; y++) {
                        b.set(x, y, z, edge ? inner.pick(r) : AIR);
                    }
                    b.set(x, 17, z, edge ? Blocks.MOSSY_STONE_BRICK_SLAB.defaultBlockState()
                                         : inner.pick(r));
                }
            }
            // A stepped roof crowned with gold
            b.fill(14, 18, 14, 18, 18, 18, inner);
            b.fill(15, 19, 15, 17, 19, 17, Blocks.MOSSY_STONE_BRICK_SLAB);
            b.set(16, 19, 16, Blocks.GOLD_BLOCK);
            // A doorway to the south and windows on the other sides
            b.air(15, 12, 20, 17, 14, 20);
            // Two-high windows at y 14..15 in the west, east and north walls.
            for (var c : new int[][]{{12, 16}, {20, 16}, {16, 12}}) {
                b.air(c[0], 14, c[1], c[0], 15, c[1]);
            }
            // The dais: a skull between candles
            b.fill(15, 12, 13, 17, 12, 13, Blocks.CHISELED_STONE_BRICKS);
            b.set(16, 13, 13, Blocks.SKELETON_SKULL);
            b.set(15, 13, 13, States.candles(3, true));
            b.set(17, 13, 13, States.candles(2, true));
            // A chest and a bone pile
            b.chest(13, 12, 18, "lost_temple", Direction.EAST);
            b.set(19, 12, 18, ModBlocks.BONE_PILE);
            // The hatch and ladder down to the middle floor
            b.set(16, 11, 15, States.hatch(Blocks.JUNGLE_TRAPDOOR, Direction.NORTH));
            for (int y = 5; y <= 10; y++) {
                b.set(16, y, 15, States.ladder(Direction.SOUTH));
            }
        }

        /** The middle floor: a trapped ring corridor, and the way down to the vault. */
        private void gallery(Builder b, RandomSource r) {
            // A chamber under the shrine hatch, the ladder on its north wall
            b.air(14, 5, 15, 18, 7, 18);
            // The chamber's air fill covers (16, 5..7, 15), where shrine() had put rungs, so these
            // three are placed again.
            for (int y = 5; y <= 7; y++) {
                b.set(16, y, 15, States.ladder(Direction.SOUTH));
            }
            // A passage east to the ring corridor
            b.air(19, 5, 16, 21, 7, 17);

            // The ring corridor around the middle floor
            for (int x = 9; x <= 23; x++) {
                for (int z = 9; z <= 23; z++) {
                    if (x <= 10 || x >= 22 || z <= 10 || z >= 22) {
                        b.air(x, 5, z, x, 7, z);
                    }
                }
            }
            b.set(16, 7, 17, States.hanging(Blocks.SOUL_LANTERN));
            // East stretch: plates between dart dispensers
            for (int z : new int[]{12, 20}) {
                b.set(22, 5, z, Blocks.STONE_PRESSURE_PLATE);
                b.set(23, 5, z, Blocks.STONE_PRESSURE_PLATE);
                b.dispenser(21, 5, z, Direction.EAST, "trap_darts");
                b.dispenser(24, 5, z, Direction.WEST, "trap_darts");
            }
            for (int x = 12; x <= 20; x++) {       // spikes scattered along the north stretch
                for (int z = 9; z <= 10; z++) {
                    // Each of the 18 positions gets a spike trap independently, with 60% chance.
                    if (r.nextFloat() < 0.6f) {
                        b.set(x, 5, z, ModBlocks.SPIKE_TRAP);
                    }
                }
            }
            // West stretch: plates over TNT, and a trapped chest
            for (int z : new int[]{13, 19}) {
                b.set(9, 5, z, Blocks.STONE_PRESSURE_PLATE);
                b.set(10, 5, z, Blocks.STONE_PRESSURE_PLATE);
                b.set(9, 3, z, Blocks.TNT);
                b.set(10, 3, z, Blocks.TNT);
            }
            // The trapped chest sits in the north-west corner with TNT stacked beneath at y 3 and
            // y 2.
            b.trappedChest(9, 5, 9, "lost_temple", Direction.SOUTH);
            b.set(9, 3, 9, Blocks.TNT);
            b.set(9, 2, 9, Blocks.TNT);
            // Remains and cobwebs
            b.set(23, 5, 9, ModBlocks.BONE_PILE);
            b.set(9, 5, 23, ModBlocks.BONE_PILE);
            b.set(23, 5, 23, Blocks.SKELETON_SKULL);
            b.set(22, 7, 22, Blocks.COBWEB);
            b.set(10, 7, 10, Blocks.COBWEB);
            b.set(23, 7, 10, Blocks.COBWEB);
            // The ladder well down to the vault
            for (int y = 1; y <= 4; y++) {
                b.set(16, y, 22, States.ladder(Direction.NORTH));
            }
        }

        /** The vault: a trapped entrance and the treasure room behind its door. */
        private void vault(Builder b, Builder.Palette inner) {
            // The landing at the foot of the ladder well
            b.air(15, 1, 20, 17, 3, 21);
            b.air(15, 1, 22, 15, 3, 22);
            b.air(17, 1, 22, 17, 3, 22);
            // The floor reaches z 19, under the door.
            b.fill(15, 0, 19, 17, 0, 22, inner);
            // The lock: a row of plates between dart dispensers, and a door
            for (int x = 15; x <= 17; x++) {
                // Row z 21 is covered edge to edge, so any walk from the ladder at z 22 to the
                // door at z 19 steps on a plate between the dispensers at x 14 and 18.
                b.set(x, 1, 21, Blocks.STONE_PRESSURE_PLATE);
            }
            b.dispenser(14, 1, 21, Direction.EAST, "trap_darts");
            b.dispenser(18, 1, 21, Direction.WEST, "trap_darts");
            States.door(b, 16, 1, 19, Blocks.JUNGLE_DOOR, Direction.SOUTH);
            // Beyond the door: the vault and its gilded pillars
            b.air(12, 1, 9, 20, 3, 18);
            b.fill(12, 0, 9, 20, 0, 18, inner);
            for (var c : new int[][]{{14, 11}, {18, 11}, {14, 16}, {18, 16}}) {
                b.fill(c[0], 1, c[1], c[0], 3, c[1], Blocks.CHISELED_STONE_BRICKS);
                // The gold block replaces the middle block of each three-high pillar.
                b.set(c[0], 2, c[1], Blocks.GOLD_BLOCK);
            }
            // An altar with a skull on gold
            b.fill(14, 1, 9, 18, 1, 9, Blocks.MOSSY_STONE_BRICKS);
            b.set(16, 2, 9, Blocks.GOLD_BLOCK);
            b.set(16, 3, 9, Blocks.SKELETON_SKULL);

            b.chest(15, 1, 10, "lost_temple_vault", Direction.SOUTH);
            b.chest(17, 1, 10, "lost_temple_vault", Direction.SOUTH);
            b.set(14, 2, 9, States.candles(4, true));
            b.set(18, 2, 9, States.candles(4, true));
            b.spawner(16, 1, 14, ModEntities.RAPTOR);
            // Bones and cobwebs
            b.set(13, 1, 17, ModBlocks.BONE_PILE);
            b.set(19, 1, 10, ModBlocks.BONE_PILE);
            b.set(12, 3, 18, Blocks.COBWEB);
            b.set(20, 3, 9, Blocks.COBWEB);
        }
    }

    // ---- 41x14x41: a sand arena with stands

    public static class Arena implements Layout {
        /**
         * C = 20 is the centre on both axes.
         */
        private static final int S = 41, C = S / 2;

        @Override
        public Vec3i size() {
            return new Vec3i(S, 14, S);
        }

        @Override
        public void build(Builder b) {
            var r = b.random();
            var sand = Builder.Palette.of(Blocks.SAND, 12, Blocks.RED_SAND, 1, Blocks.COARSE_DIRT, 1);
            var wall = Builder.Palette.of(Blocks.SANDSTONE, 6, Blocks.CUT_SANDSTONE, 3,
                                          Blocks.SMOOTH_SANDSTONE, 2, Blocks.CHISELED_SANDSTONE, 1);

            for (int x = 0; x < S; x++) {
                for (int z = 0; z < S; z++) {
                    double d = Math.hypot(x - C, z - C);
                    // Columns farther than 20.4 from the centre are not touched, leaving the box
                    // corners open.
                    if (d > C + 0.4) {
                        continue; // open air beyond the rim
                    }
                    // Sandstone is also set at y -1 under the floor, and air is cleared through y
                    // 13, the top of the 14-high box.
                    b.foundation(x, 0, z, Blocks.SANDSTONE.defaultBlockState());
                    b.set(x, -1, z, Blocks.SANDSTONE);
                    b.air(x, 1, z, x, 13, z);

                    // Each axis band is three blocks wide, x 19..21 or z 19..21.
                    boolean axisZ = Math.abs(x - C) <= 1; // walkways along the axes
                    boolean axisX = Math.abs(z - C) <= 1;
                    // Distance along the band from the centre, or -1 off the bands; where the
                    // bands cross axisZ wins, but the gate there is under 12.
                    int gate = axisZ ? Math.abs(z - C) : (axisX ? Math.abs(x - C) : -1);
                    boolean south = axisZ && z > C;

                    // The (int) cast truncates toward zero and the result is capped at 9: d 12.5
                    // gives 3, d 15.2 gives 6, d 18 gives 9.
                    int seat = Math.min(9, 3 + (int) (d - 12));
                    // Gate 12 lies on the parapet ring, 13..18 under the stands, 19 and beyond in
                    // the outer wall.
                    if (gate >= 12) {
                        // Gateways along the axes, barred except to the south
                        b.set(x, 0, z, Blocks.SMOOTH_SANDSTONE);
                        if (gate == 12) {
                            // Only the south gate stays open; the north, west and east gates get
                            // bars at y 1..3.
                            if (!south) {
                                b.fill(x, 1, z, x, 3, z, States.line(Blocks.IRON_BARS, axisZ));
                                b.set(x, 4, z, wall.pick(r)); // a lintel over the gate
                            }
                        }
                        else if (gate <= 18) {
                            // Through the stands: a passage under the seats
                            b.fill(x, 4, z, x, Math.max(4, seat - 1), z, wall);
                            b.set(x, Math.max(4, seat), z, Blocks.SMOOTH_SANDSTONE);
                        }
                        else {
                            // The north, west and east gates are walled from y 1, so their
                            // passages are closed both outward and, by the bars, inward.
                            b.fill(x, south ? 4 : 1, z, x, 10, z, wall); // the outer wall, open below to the south
                        }
                    }
                    else if (d <= 11) {
                        b.set(x, 0, z, sand.pick(r));
                    }
                    else if (d <= 12) {
                        // Torches stand on every fourth diagonal, where (x + z) % 4 == 0.
                        b.fill(x, 0, z, x, 3, z, wall); // the parapet, torched
                        if ((x + z) % 4 == 0) {
                            b.set(x, 4, z, Blocks.TORCH);
                        }
                    }
                    else if (d <= 18) {    // the stands: seats rising outward
                        // The stand is solid from y 0 up to seat - 1, topped with a seat block.
                        b.fill(x, 0, z, x, seat - 1, z, wall);
                        b.set(x, seat, z, Blocks.SMOOTH_SANDSTONE);
                    }
                    else {                   // the outer wall
                        b.fill(x, 0, z, x, 10, z, wall);
                        // Alternating by (x + z) parity gives crenels at y 11.
                        if ((x + z) % 2 == 0) {
                            b.set(x, 11, z, Blocks.SANDSTONE_WALL);
                        }
                    }
                }
            }
            // Scattered bones on the sand
            for (int i = 0; i < 10; i++) {
                // The radius stays within 3..10, so the rounded point stays within the sand floor
                // (d ≤ 11); i % 3 == 0 gives 4 skulls and 6 bone piles.
                double a = r.nextDouble() * Math.PI * 2, d = 3 + r.nextDouble() * 7;
                b.set((int) Math.round(C + Math.cos(a) * d), 1, (int) Math.round(C + Math.sin(a) * d),
                      i % 3 == 0 ? Blocks.SKELETON_SKULL : ModBlocks.BONE_PILE);
            }
            b.dreadSpawner(C, 1, C, ModEntities.TYRANNOSAURUS, 6);

            // The champion's box on the north side
            b.fill(C - 3, 4, 2, C + 3, 6, 7, wall);
            b.air(C - 3, 7, 2, C + 3, 13, 7);
            b.fill(C - 3, 7, 2, C + 3, 7, 7, Blocks.CARPET.pick(DyeColor.RED));
            // The throne is a north-facing stair with a two-high quartz back behind it at z 3.
            b.set(C, 7, 4, States.stairs(Blocks.QUARTZ_STAIRS, Direction.NORTH));
            b.set(C, 7, 3, Blocks.QUARTZ_BLOCK);
            b.set(C, 8, 3, Blocks.QUARTZ_BLOCK);
            // Corner posts at y 7..10 carry a red canopy at y 11 and a smaller yellow layer at y
            // 12.
            for (var c : new int[][]{{C - 3, 2}, {C + 3, 2}, {C - 3, 7}, {C + 3, 7}}) {
                b.fill(c[0], 7, c[1], c[0], 10, c[1], Blocks.SANDSTONE_WALL);
            }
            b.fill(C - 3, 11, 2, C + 3, 11, 7, Blocks.WOOL.pick(DyeColor.RED));
            b.fill(C - 2, 12, 3, C + 2, 12, 6, Blocks.WOOL.pick(DyeColor.YELLOW));
            b.set(C - 2, 7, 6, Blocks.GOLD_BLOCK);
            b.set(C + 2, 7, 6, Blocks.GOLD_BLOCK);
            // The champion's chests beneath the box
            b.chest(C - 1, 1, 3, "arena_champion", Direction.SOUTH);
            b.chest(C + 1, 1, 3, "arena_champion", Direction.SOUTH);
            // A skull on a gold block between them
            b.set(C, 1, 3, Blocks.GOLD_BLOCK);
            b.set(C, 2, 3, Blocks.SKELETON_SKULL);
            // A ghoul spawner under the box
            b.spawner(C, 1, 6, ModEntities.GHOUL);

            // West and east gates: a chest and a hay bale each
            b.chest(3, 1, C, "arena", Direction.EAST);
            b.chest(37, 1, C, "arena", Direction.WEST);
            b.set(3, 1, C - 1, Blocks.HAY_BLOCK);
            b.set(37, 1, C + 1, Blocks.HAY_BLOCK);
            // Lions at the west and east gates
            b.mob(5, 1, C, ModEntities.LION);
            b.mob(7, 1, C, ModEntities.LION);
            b.mob(33, 1, C, ModEntities.LION);
            b.mob(35, 1, C, ModEntities.LION);
            // Barrels by the south gate
            b.barrel(C - 1, 1, 38, "arena");
            b.barrel(C + 1, 1, 38, "supplies");
            // Both knights stand at d = hypot(4, 6) ≈ 7.2, on the sand floor.
            b.mob(16, 1, 14, ModEntities.HEXED_KNIGHT);
            b.mob(24, 1, 14, ModEntities.HEXED_KNIGHT);
        }
    }
}
