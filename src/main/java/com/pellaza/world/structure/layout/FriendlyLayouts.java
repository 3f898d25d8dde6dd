package com.pellaza.world.structure.layout;

import com.pellaza.registry.ModEntities;
import com.pellaza.world.structure.Builder;
import com.pellaza.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Hand-placed {@link Layout}s for the friendly settlement pieces: the wayside inn, the druid grove, the
 * dig site and the sage's tower, each with its furnishings, loot containers and occupants.
 */
public final class FriendlyLayouts {

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    private FriendlyLayouts() {
    }

    private static final DyeColor[] LINEN = {DyeColor.RED, DyeColor.BLUE, DyeColor.GREEN, DyeColor.YELLOW,
            DyeColor.CYAN, DyeColor.ORANGE};

    /**
     * The wayside inn: a timber-framed inn with a hearth, a bar, a kitchen and four guest beds upstairs
     * under a gable roof, beside a stable with three pens, a small crop garden, a well and lamp posts.
     */
    public static class WaysideInn implements Layout {
        @Override
        public Vec3i size() {
            return new Vec3i(35, 20, 33);
        }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            // one linen colour for the whole inn, so carpets and beds agree
            DyeColor linen = LINEN[r.nextInt(LINEN.length)];
            // The plot fills the whole 35x33 footprint; it runs first, so everything after is laid
            // over it.
            Props.plot(b, 35, 33, 19, Builder.Palette.of(Blocks.GRASS_BLOCK, 12, Blocks.COARSE_DIRT, 1),
                    Blocks.DIRT);
            Builder.Palette path = Builder.Palette.of(Blocks.DIRT_PATH, 5, Blocks.GRAVEL, 2, Blocks.COARSE_DIRT, 1);
            b.fill(9, 0, 22, 11, 0, 32, path); // from the door to the plot edge
            b.fill(12, 0, 25, 30, 0, 27, path); // across the front
            b.fill(21, 0, 17, 33, 0, 24, path); // the stable yard
            inn(b, r, linen);
            stable(b);
            garden(b);
            Props.well(b, 27, 1, 29);
            for (int[] p : new int[][] {{7, 24}, {13, 24}, {2, 31}, {32, 31}, {19, 2}}) {
                Props.lampPost(b, p[0], 1, p[1], Blocks.SPRUCE_FENCE, Blocks.LANTERN);
            }
            Props.tree(b, 2, 1, 12, 5, Blocks.OAK_LOG, Blocks.OAK_LEAVES);
            Props.tree(b, 19, 1, 10, 6, Blocks.BIRCH_LOG, Blocks.BIRCH_LEAVES);
            Props.tree(b, 3, 1, 27, 5, Blocks.OAK_LOG, Blocks.OAK_LEAVES);
            // a hitching rail before the gate
            b.set(17, 1, 29, Blocks.SPRUCE_FENCE);
            b.set(18, 1, 29, States.line(Blocks.SPRUCE_FENCE, true));
            b.set(19, 1, 29, Blocks.SPRUCE_FENCE);
            b.set(20, 1, 30, Blocks.HAY_BLOCK); // a stray hay bale
            // Runs after every piece is placed.
            Props.meadow(b, 0, 0, 34, 32, 1, 0.1F);

            b.villager(13, 1, 13, VillagerProfession.BUTCHER);
            b.villager(8, 1, 14, VillagerProfession.CARTOGRAPHER);
            b.villager(10, 1, 3, VillagerProfession.FARMER);
            b.mob(8, 1, 9, EntityTypes.CAT);
            b.mob(23, 1, 10, EntityTypes.HORSE);
            b.mob(27, 1, 10, EntityTypes.HORSE);
            b.mob(14, 1, 27, ModEntities.RANGER);
            b.mob(22, 1, 26, ModEntities.RANGER);
            b.mob(6, 1, 29, EntityTypes.IRON_GOLEM);
        }

        // The inn: x4..16, z5..21, walls up to y9 with the upper floor at y5, gable roof from y10.
        // Dark oak frames plaster over a stone sill; hearth, bar and kitchen below, guest beds above.
        private void inn(Builder b, RandomSource r, DyeColor linen) {
            Builder.Palette base = Builder.Palette.of(Blocks.COBBLESTONE, 4, Blocks.MOSSY_COBBLESTONE, 1,
                    Blocks.STONE_BRICKS, 2);
            BlockState plaster = Blocks.DYED_TERRACOTTA.pick(DyeColor.WHITE).defaultBlockState();
            BlockState post = States.log(Blocks.DARK_OAK_LOG, Direction.Axis.Y);
            // shell: posts at the corners and every fourth block, stone at y1, log rails at y5 and y9,
            // plaster between
            for (int x = 4; x <= 16; x++) {
                for (int z = 5; z <= 21; z++) {
                    boolean ew = x == 4 || x == 16;
                    boolean ns = z == 5 || z == 21;
                    boolean edge = ew || ns;
                    b.set(x, 0, z, edge ? base.pick(r) : Blocks.SPRUCE_PLANKS.defaultBlockState());
                    for (int y = 1; y <= 9; y++) {
                        BlockState st;
                        if (!edge) {
                            // Inside the walls only y5 gets a floor; everything else is cleared to
                            // air, so furnishing must come after this loop.
                            st = y == 5 ? Blocks.SPRUCE_PLANKS.defaultBlockState() : AIR;
                        } else if (ew && ns || ns && x % 4 == 0 || ew && (z - 5) % 4 == 0) {
                            st = post;
                        } else if (y == 1) {
                            st = base.pick(r);
                        } else if (y == 5 || y == 9) {
                            // Rails follow the wall they lie in: along x on the north and south
                            // walls, along z on the east and west walls.
                            st = States.log(Blocks.DARK_OAK_LOG, ns ? Direction.Axis.X : Direction.Axis.Z);
                        } else {
                            st = plaster;
                        }
                        b.set(x, y, z, st);
                    }
                }
            }
            // The roof spans x3..17, z4..22, one block past the walls on each side, and starts at
            // y10, just over the top rail at y9.
            States.gableRoofZ(b, 3, 17, 4, 22, 10, Blocks.DARK_OAK_STAIRS, Blocks.DARK_OAK_PLANKS,
                    Builder.Palette.of(plaster, 1));
            // glass: the side walls on both storeys, the front and back walls
            for (int y : new int[] {2, 3, 7, 8}) {
                // These z match the bay centres between posts (z5, 9, 13, 17, 21), so no window
                // cuts into a post.
                for (int z : new int[] {7, 11, 15, 19}) {
                    b.set(4, y, z, States.line(Blocks.GLASS_PANE, false));
                    b.set(16, y, z, States.line(Blocks.GLASS_PANE, false));
                }
                for (int x : new int[] {6, 14}) { // front on both storeys, back on the upper one only
                    b.set(x, y, 21, States.line(Blocks.GLASS_PANE, true));
                    // y>5 keeps the back-wall panes to the upper storey, leaving the lower back
                    // wall clear for the hearth bay.
                    if (y > 5) {
                        b.set(x, y, 5, States.line(Blocks.GLASS_PANE, true));
                    }
                }
            }
            b.set(10, 7, 21, States.line(Blocks.GLASS_PANE, true)); // a window over the door
            b.set(10, 8, 21, States.line(Blocks.GLASS_PANE, true));
            b.set(10, 12, 21, States.line(Blocks.GLASS_PANE, true)); // a window in the gable
            States.door(b, 10, 1, 21, Blocks.SPRUCE_DOOR, Direction.SOUTH);
            // a porch: two fence posts under a slab canopy
            b.fill(8, 1, 23, 8, 3, 23, Blocks.SPRUCE_FENCE);
            b.fill(12, 1, 23, 12, 3, 23, Blocks.SPRUCE_FENCE);
            b.fill(8, 4, 22, 12, 4, 23, Blocks.SPRUCE_SLAB);
            b.set(10, 3, 23, States.hanging(Blocks.LANTERN));
            b.barrel(7, 1, 22, "supplies");
            b.set(13, 1, 22, Blocks.COMPOSTER);
            // the hearth bay
            b.fill(9, 1, 5, 11, 4, 5, Blocks.BRICKS);
            // The stack runs from y5 up through the roof to y19, inside the 20-high bounds
            // (y0..19).
            b.fill(10, 5, 5, 10, 19, 5, Blocks.BRICKS); // the chimney stack
            b.set(10, 1, 6, Blocks.CAMPFIRE);
            b.set(9, 1, 6, Blocks.BRICK_WALL);
            b.set(11, 1, 6, Blocks.BRICK_WALL);
            b.set(9, 1, 8, States.stairs(Blocks.SPRUCE_STAIRS, Direction.SOUTH));
            b.set(11, 1, 8, States.stairs(Blocks.SPRUCE_STAIRS, Direction.SOUTH));
            b.fill(9, 1, 7, 11, 1, 7, Blocks.CARPET.pick(linen));
            b.set(10, 1, 8, Blocks.CARPET.pick(linen));
            // bar: an L of stripped log, stools before it
            b.fill(12, 1, 10, 12, 1, 16, States.log(Blocks.STRIPPED_SPRUCE_LOG, Direction.Axis.Z));
            b.set(13, 1, 10, States.log(Blocks.STRIPPED_SPRUCE_LOG, Direction.Axis.X));
            b.set(14, 1, 10, States.hatch(Blocks.SPRUCE_TRAPDOOR, Direction.NORTH));
            b.set(12, 2, 12, Blocks.BREWING_STAND);
            b.set(12, 2, 15, Blocks.FLOWER_POT);
            for (int z : new int[] {11, 13, 15}) {
                b.set(11, 1, z, States.stairs(Blocks.SPRUCE_STAIRS, Direction.WEST));
                b.barrel(15, 1, z, "supplies");
            }
            // the kitchen along the east wall
            b.barrel(15, 2, 13, "wayside_inn_kitchen");
            b.set(15, 1, 17, States.facing(Blocks.SMOKER, Direction.WEST));
            b.set(15, 1, 18, Blocks.CRAFTING_TABLE);
            b.set(15, 1, 19, States.cauldron(3));
            b.set(15, 1, 20, States.facing(Blocks.FURNACE, Direction.WEST));
            b.chest(13, 1, 20, "wayside_inn_kitchen", Direction.NORTH);
            // the common room: two tables with stair benches on either side
            for (int z : new int[] {10, 14}) {
                for (int x = 6; x <= 7; x++) {
                    b.set(x, 1, z + 1, Blocks.SPRUCE_FENCE);
                    b.set(x, 2, z + 1, Blocks.CARPET.pick(DyeColor.BROWN));
                    b.set(x, 1, z, States.stairs(Blocks.SPRUCE_STAIRS, Direction.NORTH));
                    b.set(x, 1, z + 2, States.stairs(Blocks.SPRUCE_STAIRS, Direction.SOUTH));
                }
            }
            b.set(5, 1, 6, States.facing(Blocks.CARTOGRAPHY_TABLE, Direction.SOUTH)); // a map table
            b.set(6, 1, 6, Blocks.BOOKSHELF);
            b.set(8, 4, 13, States.hanging(Blocks.LANTERN));
            b.set(13, 4, 13, States.hanging(Blocks.LANTERN));
            b.set(10, 4, 18, States.hanging(Blocks.LANTERN));
            // the stairs to the guest rooms, along the west wall, rising northward
            for (int k = 1; k <= 5; k++) {
                // Step k sits at y=k and z=21-k, so the flight climbs from z20 at y1 to z16 at y5,
                // landing level with the upper floor.
                int z = 21 - k;
                b.set(5, k, z, States.stairs(Blocks.SPRUCE_STAIRS, Direction.NORTH));
                if (k > 1) {
                    // Each step is filled beneath with planks down to y1 so it doesn't float.
                    b.fill(5, 1, z, 5, k - 1, z, Blocks.SPRUCE_PLANKS); // fill under the step
                }
                // Clears headroom over each step up to y8, which also opens the upper floor at y5
                // above the step into a stairwell.
                b.air(5, k + 1, z, 5, 8, z);
            }
            b.fill(6, 6, 17, 6, 6, 20, States.line(Blocks.SPRUCE_FENCE, false)); // the stairwell rail
            // the guest beds: four along the east wall, split by plank partitions
            for (int z : new int[] {7, 11, 15, 19}) {
                States.bed(b, 14, 6, z, Blocks.BED.pick(linen), Direction.EAST);
                b.set(13, 6, z, Blocks.CARPET.pick(linen));
            }
            for (int z : new int[] {9, 13, 17}) {
                // The partitions sit at z9, 13 and 17, between the beds at z7, 11, 15 and 19, so
                // each bed has its own bay.
                b.fill(13, 6, z, 15, 8, z, Blocks.SPRUCE_PLANKS);
                b.set(12, 7, z, States.wallTorch(Direction.WEST));
            }
            b.chest(15, 6, 8, "wayside_inn", Direction.WEST);
            b.chest(15, 6, 12, "wayside_inn", Direction.WEST);
            b.chest(15, 6, 16, "wayside_inn", Direction.WEST);
            b.barrel(15, 6, 20, "supplies");
            // the host's corner, west side: bed, chest, books and a lectern
            States.bed(b, 6, 6, 8, Blocks.BED.pick(DyeColor.WHITE), Direction.NORTH);
            b.chest(5, 6, 6, "wayside_inn", Direction.EAST);
            b.fill(5, 6, 10, 5, 7, 11, Blocks.BOOKSHELF);
            b.set(5, 6, 12, States.facing(Blocks.LECTERN, Direction.EAST));
            b.fill(7, 6, 9, 9, 6, 11, Blocks.CARPET.pick(linen));
            // cross beams under the roof, each with a lantern
            for (int z : new int[] {9, 13, 17}) {
                // The beams at y10 lie inside the roof space, with the lanterns hung below them at
                // y9.
                b.fill(5, 10, z, 15, 10, z, States.log(Blocks.DARK_OAK_LOG, Direction.Axis.X));
                b.set(10, 9, z, States.hanging(Blocks.LANTERN));
            }
        }

        // The stable: x21..33, z6..16, walled on the north, west and east sides, open to the yard in the
        // south, three pens with hay and water inside.
        private void stable(Builder b) {
            BlockState post = States.log(Blocks.SPRUCE_LOG, Direction.Axis.Y);
            b.fill(21, 0, 6, 33, 0, 16, Builder.Palette.of(Blocks.COARSE_DIRT, 3,
                    Blocks.DIRT_PATH, 1, Blocks.PODZOL, 1)); // the floor
            // walls and posts
            b.fill(21, 1, 6, 33, 3, 6, Blocks.SPRUCE_PLANKS); // the back wall
            b.fill(21, 1, 6, 21, 3, 16, Blocks.SPRUCE_PLANKS); // the west wall
            b.fill(33, 1, 6, 33, 3, 16, Blocks.SPRUCE_PLANKS); // the east wall
            // The posts at x25 and x29 line up with the pen partitions below.
            for (int[] p : new int[][] {{21, 6}, {33, 6}, {21, 16}, {33, 16}, {25, 16}, {29, 16}, {25, 6}, {29, 6}}) {
                b.fill(p[0], 1, p[1], p[0], 4, p[1], post);
            }
            b.fill(21, 4, 6, 33, 4, 6, States.log(Blocks.SPRUCE_LOG, Direction.Axis.X)); // the wall plates
            b.fill(21, 4, 16, 33, 4, 16, States.log(Blocks.SPRUCE_LOG, Direction.Axis.X));
            b.fill(20, 5, 5, 34, 5, 17, Blocks.SPRUCE_SLAB); // the roof
            b.fill(22, 5, 7, 32, 5, 15, Blocks.SPRUCE_PLANKS);
            // three pens, divided by rails, each with a gate and a hay bale
            for (int x : new int[] {25, 29}) {
                b.fill(x, 1, 7, x, 1, 12, States.line(Blocks.SPRUCE_FENCE, false)); // the partition
                b.set(x, 1, 13, Blocks.SPRUCE_FENCE); // the pen front
            }
            for (int k = 0; k < 3; k++) {
                // Pens start at x22, 26 and 30, each three wide, with the partitions at x25 and
                // x29 between them.
                int x = 22 + k * 4;
                b.set(x, 1, 13, States.line(Blocks.SPRUCE_FENCE, true)); // the pen fronts
                b.set(x + 1, 1, 13, States.gate(Blocks.SPRUCE_FENCE_GATE, Direction.SOUTH, false));
                b.set(x + 2, 1, 13, States.line(Blocks.SPRUCE_FENCE, true));
                b.set(x + 1, 1, 7, Blocks.HAY_BLOCK);
                b.set(x + 1, 4, 15, States.hanging(Blocks.LANTERN));
            }
            b.set(22, 1, 7, States.cauldron(3)); // the water troughs
            b.set(26, 1, 7, States.cauldron(3));
            b.set(32, 1, 8, Blocks.HAY_BLOCK); // the corner feed
            b.set(32, 2, 7, Blocks.HAY_BLOCK);
            b.set(32, 1, 7, Blocks.HAY_BLOCK);
            b.chest(30, 1, 7, "wayside_stable", Direction.SOUTH);
        }

        // The crop garden north of the inn: wheat, carrots and potatoes around a water block, fenced on
        // the north, west and east sides.
        private void garden(Builder b) {
            for (int x = 6; x <= 14; x++) {
                for (int z = 1; z <= 3; z++) {
                    if (x == 10 && z == 2) {
                        // A single water block in the middle of the 9x3 bed, which stays
                        // unplanted.
                        b.set(x, 0, z, Blocks.WATER); // keeps the farmland wet
                    } else {
                        b.set(x, 0, z, States.farmland());
                        // Wheat for x6..9, carrots for x10..12, potatoes for x13..14; crops are
                        // set at age 7.
                        b.set(x, 1, z, States.crop(x < 10 ? Blocks.WHEAT : x < 13 ? Blocks.CARROTS
                                : Blocks.POTATOES, 7));
                    }
                }
            }
            b.fill(6, 1, 0, 14, 1, 0, States.line(Blocks.SPRUCE_FENCE, true));
            b.fill(5, 1, 1, 5, 1, 3, States.line(Blocks.SPRUCE_FENCE, false));
            b.fill(15, 1, 1, 15, 1, 3, States.line(Blocks.SPRUCE_FENCE, false));
            // The corner posts join along the two fence lines that meet there.
            b.set(5, 1, 0, States.cross(Blocks.SPRUCE_FENCE, false, true, true, false));
            b.set(15, 1, 0, States.cross(Blocks.SPRUCE_FENCE, false, false, true, true));
            b.set(16, 1, 2, Blocks.COMPOSTER);
            b.set(17, 1, 4, Blocks.PUMPKIN);
            b.set(2, 1, 3, Blocks.MELON);
        }
    }

    /**
     * The druid grove: a round mossy clearing ringed by standing stones, with a pond, a giant elder oak
     * with a hollow holding a chest, a leaf-roofed shelter, a mushroom ring around a chest, beehives and a
     * campfire.
     */
    public static class DruidGrove implements Layout {
        private static final int C = 16;

        @Override
        public Vec3i size() {
            return new Vec3i(33, 26, 33);
        }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            Builder.Palette stone = Builder.Palette.of(Blocks.MOSSY_COBBLESTONE, 4,
                    Blocks.MOSSY_STONE_BRICKS, 2, Blocks.STONE, 2, Blocks.ANDESITE, 1);
            Props.roundPlot(b, C, C, 16.0, 25, Builder.Palette.of(Blocks.GRASS_BLOCK, 9,
                    Blocks.MOSS_BLOCK, 3, Blocks.PODZOL, 1), Blocks.DIRT);
            // the stone ring: eight standing stones of random height, topped by a lantern or moss in turn
            for (int i = 0; i < 8; i++) {
                // Offset by pi/8 so the eight stones sit between the compass axes; at radius 13
                // around C=16 they stay inside the 33-wide bounds, x and z within 4..28.
                double a = i * Math.PI / 4.0 + Math.PI / 8.0;
                int x = (int) Math.round(C + Math.cos(a) * 13.0);
                int z = (int) Math.round(C + Math.sin(a) * 13.0);
                // Height 3 to 5, so the cap at h+1 is at most y6.
                int h = 3 + r.nextInt(3);
                b.fill(x, 1, z, x, h, z, stone);
                b.set(x, 0, z, Blocks.MOSSY_COBBLESTONE);
                // Even-numbered stones get a lantern, odd ones moss, alternating around the ring.
                b.set(x, h + 1, z, i % 2 == 0 ? Blocks.LANTERN : Blocks.MOSS_CARPET);
            }
            pond(b);
            elderTree(b, r);
            shelter(b);
            // a mushroom ring southeast of the oak
            for (int i = 0; i < 8; i++) {
                // A radius-3 ring at (23,23); rounding gives eight distinct cells around the
                // central chest.
                int x = (int) Math.round(23 + Math.cos(i * Math.PI / 4.0) * 3.0);
                int z = (int) Math.round(23 + Math.sin(i * Math.PI / 4.0) * 3.0);
                b.set(x, 0, z, Blocks.PODZOL);
                b.set(x, 1, z, i % 2 == 0 ? Blocks.RED_MUSHROOM : Blocks.BROWN_MUSHROOM);
            }
            // a chest on a stone in the middle of the mushroom ring
            b.set(23, 0, 23, Blocks.MOSSY_STONE_BRICKS);
            b.chest(23, 1, 23, "druid_grove", Direction.NORTH);
            // three beehives on fence posts
            for (int[] p : new int[][] {{6, 20}, {8, 23}, {5, 23}}) {
                b.set(p[0], 1, p[1], Blocks.SPRUCE_FENCE);
                b.set(p[0], 2, p[1], States.facing(Blocks.BEEHIVE, Direction.EAST));
            }
            // a campfire with log seats
            b.set(10, 1, 26, Blocks.CAMPFIRE);
            b.set(10, 0, 26, Blocks.COARSE_DIRT);
            b.set(8, 1, 26, States.log(Blocks.OAK_LOG, Direction.Axis.Z));
            b.set(12, 1, 26, States.log(Blocks.OAK_LOG, Direction.Axis.Z));
            b.set(10, 1, 28, States.log(Blocks.OAK_LOG, Direction.Axis.X));
            Props.tree(b, 26, 1, 6, 5, Blocks.BIRCH_LOG, Blocks.BIRCH_LEAVES);
            Props.tree(b, 4, 1, 14, 4, Blocks.OAK_LOG, Blocks.FLOWERING_AZALEA_LEAVES);
            Props.tree(b, 19, 1, 29, 5, Blocks.CHERRY_LOG, Blocks.CHERRY_LEAVES);
            for (int[] p : new int[][] {{12, 5}, {21, 4}, {28, 16}, {4, 9}, {14, 29}}) {
                b.set(p[0], 1, p[1], Blocks.FLOWERING_AZALEA);
            }
            Props.meadow(b, 0, 0, 32, 32, 1, 0.3F);

            b.villager(25, 1, 12, VillagerProfession.CLERIC);
            b.mob(13, 1, 22, ModEntities.RANGER);
            b.mob(19, 1, 8, ModEntities.DEER);
            b.mob(20, 1, 25, ModEntities.DEER);
            b.mob(9, 1, 17, ModEntities.DEER);
            b.mob(7, 3, 21, EntityTypes.BEE); // by the hives
            b.mob(9, 3, 22, EntityTypes.BEE);
            b.mob(18, 1, 26, EntityTypes.RABBIT);
            b.mob(16, 9, 20, EntityTypes.ALLAY);
        }

        // An oval pond northwest of centre: two deep in the middle over a clay bed, a mossy margin and
        // lily pads.
        private void pond(Builder b) {
            for (int x = 5; x <= 13; x++) {
                for (int z = 6; z <= 13; z++) {
                    // Scaling z by 1.15 squashes the circle into an oval, longer along x; the
                    // centre at z9.5 sits between two rows.
                    double d = Math.hypot(x - 9, (z - 9.5) * 1.15);
                    Block floor = Blocks.CLAY;
                    if (d <= 3.6) {
                        b.set(x, 0, z, Blocks.WATER);
                        // Water is two deep only within 2.2 of the centre; the rest of the pond is
                        // one deep over clay.
                        b.set(x, -1, z, d < 2.2 ? Blocks.WATER : floor);
                        b.set(x, -2, z, floor);
                    } else if (d <= 4.6) { // mossy margin
                        b.set(x, 0, z, Blocks.MOSS_BLOCK);
                        b.set(x, -1, z, Blocks.DIRT);
                    }
                }
            }
            b.set(8, 1, 8, Blocks.LILY_PAD);
            b.set(10, 1, 11, Blocks.LILY_PAD);
            b.set(11, 1, 9, Blocks.LILY_PAD);
            // a mossy stone at the edge with a lantern on it
            b.fill(5, 1, 8, 5, 2, 9, Blocks.MOSSY_COBBLESTONE);
            b.set(5, 3, 9, Blocks.MOSS_CARPET);
            b.set(5, 3, 8, Blocks.LANTERN);
        }

        // The elder oak: an ellipsoid crown of mixed persistent leaves, a thick trunk with root flares and
        // four rising branches, and a hollow in the base holding a chest.
        private void elderTree(Builder b, RandomSource r) {
            Builder.Palette crown = Builder.Palette.of(Props.leaves(Blocks.OAK_LEAVES), 7,
                    Props.leaves(Blocks.AZALEA_LEAVES), 2, Props.leaves(Blocks.FLOWERING_AZALEA_LEAVES), 2);
            for (int x = 7; x <= 25; x++) {
                for (int z = 7; z <= 25; z++) {
                    for (int y = 10; y <= 21; y++) {
                        // An ellipsoid centred on (16, 15.5, 16) with radii 8.5, 5.5 and 8.5, so
                        // it spans y10..21 inside the 26-high bounds.
                        double d = Math.pow((x - 16) / 8.5, 2) + Math.pow((y - 15.5) / 5.5, 2)
                                + Math.pow((z - 16) / 8.5, 2);
                        // A roll is drawn for every cell, inside the shape or not, so the random
                        // stream advances the same each build.
                        float roll = r.nextFloat();
                        // The core (d<=0.75) is always solid; the outer shell fills only about 70
                        // percent of cells, for a ragged edge.
                        if (d <= 0.75 || d <= 1.0 && roll < 0.7F) {
                            b.set(x, y, z, crown.pick(r));
                        }
                    }
                }
            }
            BlockState bark = Blocks.OAK_WOOD.defaultBlockState();
            // the trunk: a solid 3x3 at the base, a plus shape above
            for (int y = 0; y <= 15; y++) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        // The full 3x3 trunk runs only up to y4; above that only the plus-shaped
                        // cross stays.
                        if ((dx == 0 || dz == 0) || y <= 4) {
                            // Above y11 the outer arms of the plus become upright logs while the
                            // centre stays bark.
                            b.set(16 + dx, y, 16 + dz, y > 11 && (dx != 0 || dz != 0)
                                    ? States.log(Blocks.OAK_LOG, Direction.Axis.Y) : bark);
                        }
                    }
                }
            }
            // root flares and a branch rising into the crown on each side
            for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                b.set(16 + d[0] * 2, 1, 16 + d[1] * 2, bark);
                b.set(16 + d[0] * 2, 0, 16 + d[1] * 2, bark);
                b.set(16 + d[0] * 3, 0, 16 + d[1] * 3, Blocks.ROOTED_DIRT);
                for (int k = 1; k <= 5; k++) {
                    // Each branch runs outward from two to six blocks off the trunk, rising one
                    // block every two steps: y11, 11, 12, 12, 13.
                    b.set(16 + d[0] * (1 + k), 10 + (k + 1) / 2, 16 + d[1] * (1 + k),
                            States.log(Blocks.OAK_LOG, d[0] != 0 ? Direction.Axis.X : Direction.Axis.Z));
                }
            }
            // the hollow: a space carved in the trunk, a chest and a lantern
            b.air(16, 1, 16, 16, 3, 16);
            b.air(16, 1, 17, 16, 2, 17); // the opening to the south
            // The chest goes at y1 in the carved space; the hanging lantern takes y3 of the same
            // hollow.
            b.chest(16, 1, 16, "druid_grove_hollow", Direction.SOUTH);
            b.set(16, 3, 16, States.hanging(Blocks.LANTERN));
            // Lanterns hang from leaf blocks at y12 so they have something to hang from under the
            // crown.
            for (int[] p : new int[][] {{4, 4}, {-4, 4}, {4, -4}, {-4, -4}, {6, 0}, {-6, 0}, {0, 6}, {0, -6}}) {
                b.set(16 + p[0], 11, 16 + p[1], States.hanging(Blocks.LANTERN));
                b.set(16 + p[0], 12, 16 + p[1], Props.leaves(Blocks.OAK_LEAVES));
            }
            b.set(18, 9, 16, States.facing(Blocks.BEE_NEST, Direction.EAST));
        }

        // A shelter at the grove's edge: a leaf roof on four spruce posts over a moss floor, a brewing
        // stand, a cauldron, a bed, a barrel, a composter and a moss carpet.
        private void shelter(Builder b) {
            BlockState post = States.log(Blocks.SPRUCE_LOG, Direction.Axis.Y);
            for (int[] p : new int[][] {{22, 9}, {27, 9}, {22, 14}, {27, 14}}) {
                b.fill(p[0], 1, p[1], p[0], 3, p[1], post);
            }
            for (int x = 21; x <= 27; x++) {
                for (int z = 8; z <= 15; z++) {
                    // The roof covers x21..27, z8..15, one block wider than the posts on every
                    // side but the east.
                    b.set(x, 4, z, Props.leaves(Blocks.AZALEA_LEAVES));
                    if (x >= 22 && z >= 9 && z <= 14) {
                        b.set(x, 0, z, Blocks.MOSS_BLOCK);
                    }
                }
            }
            b.fill(23, 5, 10, 26, 5, 13, Props.leaves(Blocks.FLOWERING_AZALEA_LEAVES));
            b.set(23, 1, 10, States.log(Blocks.STRIPPED_OAK_LOG, Direction.Axis.Y));
            b.set(23, 2, 10, Blocks.BREWING_STAND);
            b.set(24, 1, 10, States.cauldron(3));
            States.bed(b, 25, 1, 13, Blocks.BED.pick(DyeColor.GREEN), Direction.EAST);
            b.barrel(23, 1, 13, "supplies");
            b.set(25, 1, 10, Blocks.COMPOSTER);
            b.set(24, 3, 12, States.hanging(Blocks.LANTERN));
            b.set(24, 4, 12, Blocks.SPRUCE_PLANKS);
            b.fill(23, 1, 11, 26, 1, 12, Blocks.MOSS_CARPET);
        }
    }

    /**
     * The dig site: a stepped trench cut into banded strata with a fossil skeleton and suspicious gravel at
     * the bottom, a gantry with a hanging lantern over it, three tents, a campfire, finds barrels and a
     * spoil heap.
     */
    public static class DigSite implements Layout {
        @Override
        public Vec3i size() {
            return new Vec3i(33, 12, 29);
        }

        // Dig depth at x, z: 0 on the plank rim, then one deeper per block inward, at most 4.
        private static int depth(int x, int z) {
            // Steps one deeper per block inward from the rim at x9..25, z8..20: (9,14) and (25,14)
            // give 1, (10,14) gives 2, and four or more blocks in gives the floor of 4; outside
            // that box it is 0.
            int inset = Math.min(Math.min(x - 9, 25 - x), Math.min(z - 8, 20 - z));
            return inset < 0 ? 0 : Math.min(4, 1 + inset);
        }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            Block white = Blocks.WOOL.pick(DyeColor.WHITE);
            Props.plot(b, 33, 29, 11, Builder.Palette.of(Blocks.COARSE_DIRT, 5, Blocks.GRAVEL, 2,
                    Blocks.ROOTED_DIRT, 1, Blocks.PACKED_MUD, 1, Blocks.GRASS_BLOCK, 3), Blocks.DIRT);
            // the trench: a plank rim around stepped walls, each layer down a different band of strata
            Builder.Palette[] strata = {Builder.Palette.of(Blocks.COARSE_DIRT, 3, Blocks.GRAVEL, 2),
                    Builder.Palette.of(Blocks.GRAVEL, 3, Blocks.COARSE_DIRT, 2, Blocks.TERRACOTTA, 1),
                    Builder.Palette.of(Blocks.TERRACOTTA, 3, Blocks.DYED_TERRACOTTA.pick(DyeColor.BROWN), 2,
                            Blocks.GRAVEL, 1),
                    Builder.Palette.of(Blocks.DYED_TERRACOTTA.pick(DyeColor.BROWN), 2, Blocks.PACKED_MUD, 2,
                            Blocks.SANDSTONE, 2, Blocks.GRAVEL, 2),
                    Builder.Palette.of(Blocks.SANDSTONE, 3, Blocks.STONE, 3)};
            for (int x = 8; x <= 26; x++) {
                for (int z = 7; z <= 21; z++) {
                    int depth = depth(x, z);
                    if (depth == 0) {
                        b.set(x, 0, z, Blocks.SPRUCE_PLANKS);
                    } else {
                        // Clears from y0 down to 1-depth, so depth 1 empties only y0 and depth 4
                        // empties y0 down to y-3; the strata below start at y=-depth.
                        b.air(x, 1 - depth, z, x, 0, z);
                        // With depth capped at 4 this loop always lays at least y-5 and y-4, so
                        // the trench floor sits on solid ground where the gravel and skeleton go.
                        for (int y = -5; y <= -depth; y++) {
                            // y runs from -5 up to -depth, so strata[-y-1] indexes 0..4: y-1 takes
                            // the first band and y-5 the fifth, which stays under every cell
                            // because depth never passes 4.
                            b.set(x, y, z, strata[-y - 1].pick(r));
                        }
                    }
                }
            }
            // up to nine blocks of suspicious gravel, kept off the row of the skeleton's spine
            for (int i = 0; i < 9; i++) {
                // x falls in 12..22 and z in 11..17, all inside the depth-4 floor, so y-4 is under
                // the open floor; the same cell can be drawn twice, hence "up to" nine.
                int x = 12 + r.nextInt(11);
                int z = 11 + r.nextInt(7);
                // The spine runs at z14; draws that land there are dropped, not redrawn, so fewer
                // than nine blocks can appear.
                if (z != 14) {
                    // y-4 is the top solid layer of the floor here, since depth 4 clears down to
                    // y-3 where the skeleton lies.
                    b.brushable(x, -4, z, Blocks.SUSPICIOUS_GRAVEL, "dig_site");
                }
            }
            skeleton(b);
            // the gantry over the trench: a post, a rail and a chain with a lantern; lamp posts at the
            // trench corners
            b.fill(27, 1, 14, 27, 5, 14, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Y));
            b.fill(23, 5, 14, 26, 5, 14, States.line(Blocks.SPRUCE_FENCE, true));
            b.fill(23, 2, 14, 23, 4, 14, Blocks.IRON_CHAIN);
            b.set(23, 1, 14, States.hanging(Blocks.LANTERN));
            for (int[] p : new int[][] {{8, 7}, {26, 7}, {8, 21}, {26, 21}}) {
                Props.lampPost(b, p[0], 1, p[1], Blocks.SPRUCE_FENCE, Blocks.LANTERN);
            }
            // tent A (west): a bed and a chest
            Props.tent(b, 1, 2, 5, 7, 1, white);
            States.bed(b, 3, 1, 4, Blocks.BED.pick(DyeColor.WHITE), Direction.NORTH);
            b.chest(3, 1, 6, "dig_site", Direction.SOUTH);
            // tent B (east): a lectern, a map table and a bookshelf
            Props.tent(b, 27, 1, 31, 6, 1, white);
            b.set(29, 1, 2, States.facing(Blocks.LECTERN, Direction.SOUTH));
            b.set(28, 1, 4, States.facing(Blocks.CARTOGRAPHY_TABLE, Direction.SOUTH));
            b.set(30, 1, 4, Blocks.BOOKSHELF);
            // tent C (south): the workshop
            Props.tent(b, 12, 22, 18, 26, 1, white);
            b.set(13, 1, 23, Blocks.STONECUTTER);
            b.set(17, 1, 23, Blocks.CRAFTING_TABLE);
            b.chest(15, 1, 23, "dig_site", Direction.SOUTH);
            b.set(14, 1, 24, Blocks.DECORATED_POT);
            b.set(16, 1, 24, Blocks.DECORATED_POT);
            b.barrel(13, 1, 25, "supplies");
            // camp: a campfire with log seats west of the trench, finds barrels to the south-east
            b.set(4, 1, 13, Blocks.CAMPFIRE);
            b.set(2, 1, 13, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Z));
            b.set(4, 1, 15, States.log(Blocks.SPRUCE_LOG, Direction.Axis.X));
            b.set(4, 1, 11, States.log(Blocks.SPRUCE_LOG, Direction.Axis.X));
            b.barrel(22, 1, 23, "supplies");
            b.barrel(23, 1, 23, "dig_site_finds");
            b.barrel(22, 2, 23, "supplies");
            b.set(24, 1, 24, Blocks.DECORATED_POT);
            // the spoil heap east: random piles of the upper strata
            for (int x = 28; x <= 31; x++) {
                for (int z = 10; z <= 13; z++) {
                    // A height of 0 to 3, so some cells of the heap stay bare.
                    int h = r.nextInt(4);
                    for (int y = 1; y <= h; y++) {
                        // nextInt(3) limits the heap to the first three bands, the upper strata.
                        b.set(x, y, z, strata[r.nextInt(3)].pick(r));
                    }
                }
            }
            // a tethering post and hay by the donkey
            b.set(7, 1, 25, Blocks.SPRUCE_FENCE);
            b.set(7, 2, 25, Blocks.SPRUCE_FENCE);
            b.set(5, 1, 23, Blocks.HAY_BLOCK);
            b.villager(29, 1, 9, VillagerProfession.CARTOGRAPHER); b.villager(15, 1, 25, VillagerProfession.MASON);
            // Placed at y-3 on the trench floor, beside the spine.
            b.villager(18, -3, 16, VillagerProfession.LIBRARIAN);
            b.mob(20, 1, 24, ModEntities.RANGER); b.mob(6, 1, 24, EntityTypes.DONKEY);
        }

        // The fossil at the trench floor: a bone spine rising into a tail to the east, ribs on both sides
        // and a bone skull with quartz-stair jaws to the west.
        private void skeleton(Builder b) {
            BlockState boneX = States.log(Blocks.BONE_BLOCK, Direction.Axis.X);
            BlockState boneY = States.log(Blocks.BONE_BLOCK, Direction.Axis.Y);
            BlockState boneZ = States.log(Blocks.BONE_BLOCK, Direction.Axis.Z);
            // spine and tail bones
            b.fill(14, -3, 14, 22, -3, 14, boneX);
            b.set(23, -2, 14, boneX);
            b.set(24, -1, 14, boneX);
            // ribs each side, curving up
            for (int x : new int[] {15, 17, 19, 21}) {
                int reach = x == 21 ? 1 : 2;
                for (int side : new int[] {-1, 1}) {
                    b.set(x, -3, 14 + side, boneZ);
                    // The rib at x17 rises one higher, to y-1, than the others at y-2; the x21 rib
                    // reaches only one block out, where the others reach two.
                    b.fill(x, -3, 14 + side * reach, x, x == 17 ? -1 : -2, 14 + side * reach, boneY);
                }
            }
            // the skull
            b.fill(12, -3, 13, 13, -2, 15, Blocks.BONE_BLOCK);
            // Carves the eye or mouth gap out of the skull block just filled; it must run after
            // the fill.
            b.set(12, -2, 14, AIR);
            b.set(12, -3, 13, States.stairs(Blocks.QUARTZ_STAIRS, Direction.EAST));
            b.set(12, -3, 15, States.stairs(Blocks.QUARTZ_STAIRS, Direction.EAST));
            b.set(13, -1, 13, boneY);
            b.set(13, -1, 15, boneY);
        }
    }

    /**
     * The sage's tower: an octagonal stone shaft of four floors joined by a ladder, with a laboratory, a
     * library around an enchanting table, the sage's quarters and an orrery room, topped by an open
     * observatory under a stepped deepslate canopy.
     */
    public static class SageTower implements Layout {
        /**
         * TOP=24 falls on the six-block floor grid (0, 6, 12, 18, 24), so it is the last floor.
         */
        private static final int OFFSET = 2, TOP = 24; // origin offset for the octagon inset in block coords

        @Override
        public Vec3i size() {
            return new Vec3i(17, 36, 17);
        }

        // octagon of radius 6 in the 13x13 shaft footprint
        private static boolean inside(int x, int z) {
            // Shifts by OFFSET so the octagon test works in shaft coordinates starting at 0.
            return States.inOctagon(x - OFFSET, z - OFFSET, 6);
        }
        private static boolean edge(int x, int z) {
            return States.octagonEdge(x - OFFSET, z - OFFSET, 6);
        }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            Builder.Palette wall = Builder.Palette.of(Blocks.STONE_BRICKS, 9, Blocks.MOSSY_STONE_BRICKS, 1,
                    Blocks.CRACKED_STONE_BRICKS, 1, Blocks.ANDESITE, 2);
            // the shaft: octagonal walls, a floor every six blocks, chequered stone at the bottom and top
            for (int x = 2; x <= 14; x++) {
                for (int z = 2; z <= 14; z++) {
                    if (!inside(x, z)) {
                        continue;
                    }
                    boolean edge = edge(x, z);
                    // Foundation below y0 is set only under cells that pass the octagon test.
                    b.foundation(x, 0, z, Blocks.COBBLESTONE.defaultBlockState());
                    for (int y = 0; y <= TOP; y++) {
                        // Floors at y0, 6, 12, 18 and 24; on the wall ring those levels become
                        // deepslate bands.
                        boolean floorLevel = y % 6 == 0;
                        BlockState st;
                        if (edge) {
                            st = floorLevel ? Blocks.POLISHED_DEEPSLATE.defaultBlockState() : wall.pick(r);
                        } else {
                            // Only the bottom and top floors get the chequer; the three middle
                            // floors are dark oak planks.
                            st = !floorLevel ? AIR : (y == 0 || y == TOP)
                                    ? ((x + z) % 2 == 0 ? Blocks.POLISHED_ANDESITE : Blocks.STONE_BRICKS).defaultBlockState()
                                    : Blocks.DARK_OAK_PLANKS.defaultBlockState();
                        }
                        b.set(x, y, z, st);
                    }
                    // Clears y25..34 over the shaft so nothing from the terrain is left in the
                    // open top.
                    b.air(x, 25, z, x, 34, z); // the observatory shell and sky
                    // Every other wall cell, by the parity of x+z, gets a wall block, which makes
                    // the crenellation.
                    if (edge && (x + z) % 2 == 0) {
                        b.set(x, 25, z, Blocks.STONE_BRICK_WALL); // a crenellated parapet
                    }
                }
            }
            // a two-high window on each side per floor, purple glass on the top floor; the south side
            // has none on the ground floor, where the door is
            for (int floor = 0; floor < 4; floor++) {
                // Windows at y3-4, 9-10, 15-16 and 21-22, the middle of each six-high storey.
                int y = floor * 6 + 3;
                Block glass = floor == 3 ? Blocks.STAINED_GLASS_PANE.pick(DyeColor.PURPLE)
                        : Blocks.GLASS_PANE;
                for (int dy = 0; dy <= 1; dy++) {
                    b.set(8, y + dy, 2, States.line(glass, true));
                    b.set(2, y + dy, 8, States.line(glass, false));
                    b.set(14, y + dy, 8, States.line(glass, false));
                    // The south side gets no ground-floor window, since the door is at (8,1,14).
                    if (floor > 0) {
                        b.set(8, y + dy, 14, States.line(glass, true));
                    }
                }
            }
            // the ladder up through every floor
            for (int y = 1; y <= TOP; y++) {
                // The ladder spans y1..24, passing through each floor at y6, 12, 18 and 24, where
                // it replaces the floor block.
                b.set(5, y, 3, States.ladder(Direction.SOUTH));
            }
            // the front door and the path out
            States.door(b, 8, 1, 14, Blocks.DARK_OAK_DOOR, Direction.SOUTH);
            for (int x = 6; x <= 10; x++) {
                b.set(x, 0, 15, Blocks.STONE_BRICKS);
                b.foundation(x, 0, 15, Blocks.COBBLESTONE.defaultBlockState());
                b.set(x, 0, 16, Blocks.STONE_BRICKS);
                b.foundation(x, 0, 16, Blocks.COBBLESTONE.defaultBlockState());
                // Clears y1..4 over both path rows so the lamp posts set next stand in open space.
                b.air(x, 1, 15, x, 4, 16);
            }
            Props.lampPost(b, 6, 1, 15, Blocks.DARK_OAK_FENCE, Blocks.LANTERN);
            Props.lampPost(b, 10, 1, 15, Blocks.DARK_OAK_FENCE, Blocks.LANTERN);

            laboratory(b);
            library(b);
            quarters(b, r);
            orrery(b);
            observatory(b);

            b.villager(6, 1, 9, VillagerProfession.CLERIC);
            b.villager(9, 7, 11, VillagerProfession.LIBRARIAN);
            b.mob(10, 13, 8, EntityTypes.CAT);
            b.mob(8, 1, 16, EntityTypes.IRON_GOLEM);
        }

        private void laboratory(Builder b) {
            // ground floor: two brewing stands, cauldrons, stores, a workbench and a furnace
            b.set(4, 1, 6, States.log(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.Y));
            b.set(4, 2, 6, Blocks.BREWING_STAND);
            b.set(3, 1, 7, States.log(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.Y));
            b.set(3, 2, 7, Blocks.BREWING_STAND);
            b.set(3, 1, 9, States.cauldron(3));
            b.set(4, 1, 11, States.cauldron(2));
            b.barrel(11, 1, 5, "supplies");
            b.barrel(12, 1, 6, "supplies"); // reagents
            b.barrel(12, 2, 6, "sage_tower");
            b.chest(13, 1, 9, "sage_tower", Direction.WEST);
            b.fill(12, 1, 10, 12, 3, 11, Blocks.BOOKSHELF);
            b.set(8, 1, 4, Blocks.CRAFTING_TABLE);
            b.set(9, 1, 4, States.facing(Blocks.FURNACE, Direction.SOUTH));
            b.fill(7, 1, 7, 9, 1, 9, Blocks.CARPET.pick(DyeColor.PURPLE)); // ritual circle
            b.set(8, 5, 8, States.hanging(Blocks.LANTERN));
            b.set(10, 1, 12, Blocks.FLOWER_POT);
        }

        private void library(Builder b) {
            // shelves on the west and east walls, a ring of shelves around the enchanting table, a lectern
            for (int z : new int[] {6, 7, 9, 10}) {
                b.fill(3, 7, z, 3, 9, z, Blocks.BOOKSHELF);
                b.fill(13, 7, z, 13, 9, z, Blocks.BOOKSHELF);
            }
            b.set(8, 7, 8, Blocks.ENCHANTING_TABLE);
            for (int[] p : new int[][] {{6, 6}, {6, 7}, {6, 8}, {6, 9}, {6, 10},
                    {10, 6}, {10, 7}, {10, 8}, {10, 9}, {10, 10},
                    {7, 6}, {8, 6}, {9, 6}, {7, 10}, {9, 10}}) {
                b.set(p[0], 7, p[1], Blocks.BOOKSHELF);
            }
            b.set(8, 7, 12, States.facing(Blocks.LECTERN, Direction.NORTH));
            b.set(11, 7, 12, States.stairs(Blocks.DARK_OAK_STAIRS, Direction.EAST));
            b.set(8, 11, 8, States.hanging(Blocks.LANTERN));
            b.set(4, 7, 12, Blocks.CARPET.pick(DyeColor.RED));
            b.set(5, 7, 12, Blocks.CARPET.pick(DyeColor.RED));
        }

        private void quarters(Builder b, RandomSource r) {
            // the sage's room: a bed, a chest, a jukebox, a map table, a seat, a rug and a loom
            DyeColor colour = r.nextBoolean() ? DyeColor.BLUE : DyeColor.PURPLE;
            States.bed(b, 12, 13, 7, Blocks.BED.pick(colour), Direction.EAST);
            b.chest(13, 13, 9, "sage_tower", Direction.WEST);
            b.set(12, 13, 10, Blocks.JUKEBOX);
            b.set(3, 13, 7, States.facing(Blocks.CARTOGRAPHY_TABLE, Direction.EAST));
            b.set(3, 13, 9, Blocks.BOOKSHELF);
            b.set(3, 14, 9, Blocks.FLOWER_POT);
            b.set(4, 13, 8, States.stairs(Blocks.DARK_OAK_STAIRS, Direction.WEST));
            b.fill(6, 13, 6, 10, 13, 10, Blocks.CARPET.pick(colour));
            b.set(8, 13, 12, Blocks.LOOM);
            b.set(8, 17, 8, States.hanging(Blocks.LANTERN));
        }

        private void orrery(Builder b) {
            // the orrery: a gold block and end rod on a deepslate base, amethyst clusters on four pedestals
            b.set(8, 19, 8, Blocks.POLISHED_DEEPSLATE);
            b.set(8, 20, 8, Blocks.GOLD_BLOCK);
            b.set(8, 21, 8, Blocks.END_ROD);
            for (int[] p : new int[][] {{6, 8}, {10, 8}, {8, 6}, {8, 10}}) {
                b.set(p[0], 19, p[1], Blocks.CHISELED_STONE_BRICKS);
                b.set(p[0], 20, p[1], Blocks.AMETHYST_CLUSTER);
            }
            // two study chests on the east wall
            b.chest(13, 19, 7, "sage_tower_study", Direction.WEST);
            b.chest(13, 19, 9, "sage_tower_study", Direction.WEST);
            b.set(3, 19, 7, Blocks.AMETHYST_BLOCK); // a geode corner with budding amethyst
            b.set(3, 19, 9, Blocks.BUDDING_AMETHYST);
            b.set(3, 20, 7, Blocks.AMETHYST_CLUSTER);
            b.set(8, 19, 12, States.facing(Blocks.LECTERN, Direction.NORTH));
            b.set(8, 23, 8, States.hanging(Blocks.SOUL_LANTERN));
        }

        private void observatory(Builder b) {
            // the open top: four quartz columns under a stepped canopy with a lightning rod on top, and an
            // amethyst and sea lantern focus in the middle
            int y = 25;
            for (int[] p : new int[][] {{6, 6}, {10, 6}, {6, 10}, {10, 10}}) {
                b.fill(p[0], y, p[1], p[0], y + 3, p[1], Blocks.QUARTZ_PILLAR);
            }
            for (int i = 0; i < 4; i++) { // a stepped canopy of deepslate tile
                // Each step shrinks by one block per side and rises one: a 7x7 ring at y29 down to
                // a single block at y32.
                for (int x = 5 + i; x <= 11 - i; x++) {
                    for (int z = 5 + i; z <= 11 - i; z++) {
                        boolean ring = x == 5 + i || x == 11 - i || z == 5 + i || z == 11 - i;
                        if (ring) {
                            b.set(x, y + 4 + i, z, Blocks.DEEPSLATE_TILES);
                        }
                    }
                }
            }
            // The lightning rod at y33 sits right above the one-block top of the canopy at y32.
            b.set(8, y + 8, 8, Blocks.LIGHTNING_ROD.waxed().unaffected());
            b.set(8, y, 8, Blocks.AMETHYST_BLOCK);
            b.set(8, y + 1, 8, Blocks.SEA_LANTERN);
            b.set(8, y + 2, 8, Blocks.AMETHYST_CLUSTER);
            b.set(8, y + 6, 8, States.hanging(Blocks.LANTERN));
        }
    }

}
