/*
 * Lays out four wild structures (a bandit camp, a rex nest, a witch coven and a volcano) as block,
 * container, spawner and mob placements written through a Builder in local coordinates. Each
 * nested Layout reports its footprint from size() and fills it in build(), measuring every
 * position from a centre constant C, and each footprint spans 0 to 2C on x and z. Randomness comes
 * only from b.random(), consumed by weighted Palette picks and direct rolls, so the order of draws
 * inside build() shapes the result. The code relies on later writes replacing earlier ones, for
 * example cavities carved out of solid fills and fittings set into finished shells, so reordering
 * steps changes the structure.
 */
package com.pellaza.world.structure.layout;

import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModEntities;
import com.pellaza.world.structure.Builder;
import com.pellaza.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.TurtleEggBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Wild structure layouts: Bandit Camp, Witch Coven, Rex Nest, Volcano.
 */
public final class WildLayouts {

    /**
     * Shared air state, used to blank out cells: the rex skull's eye holes and every hut interior
     * cell.
     */
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    /**
     * Never instantiated; only the nested layout classes are used.
     */
    private WildLayouts() {}

    // ======================================================================
    // Bandit Camp — palisade, a watchtower, four tents and a cage.
    // ======================================================================

    public static class BanditCamp implements Layout {

        /**
         * Centre index of the 33-wide footprint, so x and z run from 0 to 32 with 16 in the
         * middle.
         */
        private static final int C = 16;

        @Override
        public Vec3i size() {
            // Height 14 leaves room for the tallest pieces, the tower's slab roof and centre plank
            // at y = 11.
            return new Vec3i(33, 14, 33);
        }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            // Ground disc around the centre; each block in the surface palette is paired with a
            // weight, 4, 4, 2 and 1 out of 11.
            Props.roundPlot(b, C, C, 16.0, 13, Builder.Palette.of(
                    Blocks.COARSE_DIRT, 4, Blocks.GRASS_BLOCK, 4,
                    Blocks.DIRT_PATH, 2, Blocks.GRAVEL, 1), Blocks.DIRT);
            Builder.Palette logs = Builder.Palette.of(
                    States.log(Blocks.SPRUCE_LOG, Direction.Axis.Y), 5,
                    States.log(Blocks.DARK_OAK_LOG, Direction.Axis.Y), 2);

            // scattered bones
            for (int i = 0; i < 6; i++) {
                // Six bones land in x 8..24 and z 20..25, the strip between the fire and the gate;
                // two draws can hit the same cell.
                b.set(8 + r.nextInt(17), 1, 20 + r.nextInt(6), ModBlocks.BONE_PILE);
            }

            // ---- palisade: uneven logs, fence tips on the tallest, skulls on the gate ----
            for (int x = 0; x <= 32; x++) {
                for (int z = 0; z <= 32; z++) {
                    // Distance from the centre picks out the palisade ring, which is the cells
                    // with 14.2 <= d <= 15.3.
                    double d = Math.hypot(x - C, z - C);
                    // Leaves a three-wide gap (x 15..17) on the south half only, where the gate
                    // posts and path go.
                    boolean gate = Math.abs(x - C) <= 1 && z > C;
                    if (d < 14.2 || d > 15.3 || gate) continue;
                    // Deterministic height of 4, 5 or 6; for example x = 16, z = 1 gives (112 +
                    // 13) % 3 = 2, so h = 6; x and z are never negative, so the remainder stays in
                    // 0..2.
                    int h = 4 + ((x * 7 + z * 13) % 3);
                    b.fill(x, 1, z, x, h, z, logs);
                    // Only the tallest (height 6) columns get a fence tip, directly above their
                    // top log.
                    if (h == 6) b.set(x, 7, z, Blocks.SPRUCE_FENCE);
                }
            }
            // Gate posts at x = 14 and 18 flank the three-wide gap; they are placed even where the
            // ring test would skip them (d of (14,30) is about 14.14).
            for (int x : new int[]{14, 18}) {
                b.fill(x, 1, 30, x, 6, 30, States.log(Blocks.DARK_OAK_LOG, Direction.Axis.Y));
                b.set(x, 7, 30, Blocks.SKELETON_SKULL);
            }
            // Lintel across both posts at y = 5; it runs after the posts, so the posts' own y = 5
            // cells become horizontal logs too.
            b.fill(14, 5, 30, 18, 5, 30, States.log(Blocks.DARK_OAK_LOG, Direction.Axis.X));
            // Path floor three wide from z = 28 out to the footprint's south edge, through the
            // gate.
            b.fill(C - 1, 0, 28, C + 1, 0, 32, Blocks.DIRT_PATH);

            // ---- inner fire ring, central fire -------------------------------------
            for (int x = C - 2; x <= C + 2; x++) {
                for (int z = C - 2; z <= C + 2; z++) {
                    double d = Math.hypot(x - C, z - C);
                    // Cells at d 0 and 1 (5 cells) become coarse dirt and cells at d about 1.41, 2
                    // and 2.24 (16 cells) become cobblestone; d about 2.83 falls outside the 2.3
                    // cut.
                    if (d <= 2.3) b.set(x, 0, z, d < 1.2 ? Blocks.COARSE_DIRT : Blocks.COBBLESTONE);
                }
            }
            b.set(C, 1, C, Blocks.CAMPFIRE);
            // Hay replaces the coarse dirt under the campfire.
            b.set(C, 0, C, Blocks.HAY_BLOCK);
            // Four log seats four blocks out in each cardinal direction, each lying crosswise to
            // the line from the centre: Z-axis logs east and west, X-axis logs north and south.
            b.set(C - 4, 1, C, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Z));
            b.set(C + 4, 1, C, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Z));
            b.set(C, 1, C - 4, States.log(Blocks.SPRUCE_LOG, Direction.Axis.X));
            b.set(C, 1, C + 4, States.log(Blocks.SPRUCE_LOG, Direction.Axis.X));

            // --------------------------------------------------------------------- tents
            Props.tent(b, C - 12, C - 4, C - 8, C + 1, 1, Blocks.WOOL.pick(DyeColor.GRAY));
            States.bed(b, C - 10, 1, C - 2, Blocks.BED.pick(DyeColor.GRAY), Direction.NORTH);
            b.chest(C - 7, 1, C - 2, "bandit_camp", Direction.EAST);

            Props.tent(b, C + 8, C - 4, C + 12, C + 1, 1, Blocks.WOOL.pick(DyeColor.BROWN));
            States.bed(b, C + 10, 1, C - 2, Blocks.BED.pick(DyeColor.BROWN), Direction.NORTH);
            b.barrel(C + 7, 1, C - 2, "supplies");

            Props.tent(b, C - 8, C - 11, C - 4, C - 7, 1, Blocks.WOOL.pick(DyeColor.BLACK));
            States.bed(b, C - 6, 1, C - 9, Blocks.BED.pick(DyeColor.BLACK), Direction.NORTH);
            b.chest(C - 3, 1, C - 9, "bandit_camp", Direction.EAST);

            // red tent with the stash
            Props.tent(b, C + 1, C - 12, C + 7, C - 7, 1, Blocks.WOOL.pick(DyeColor.RED));
            // Black carpet over a 3x4 patch; the chest, spawner and barrel that follow all sit
            // inside that patch and replace carpet cells.
            b.fill(C + 3, 1, C - 11, C + 5, 1, C - 8, Blocks.CARPET.pick(DyeColor.BLACK));
            b.chest(C + 4, 1, C - 11, "bandit_camp_stash", Direction.SOUTH);
            b.spawner(C + 3, 1, C - 10, EntityTypes.PILLAGER);
            b.barrel(C + 5, 1, C - 10, "bandit_camp");
            b.set(C + 4, 3, C - 9, States.hanging(Blocks.LANTERN));

            // skull on a post
            b.set(C, 1, C - 7, Blocks.SPRUCE_FENCE);
            b.set(C, 2, C - 7, Blocks.SKELETON_SKULL);

            // Tower and cage come after the tents and before the props and mobs that sit next to
            // or inside them.
            tower(b);
            cage(b);

            // supplies by the tower, a target post, hay
            b.barrel(C + 4, 1, C + 9, "supplies");
            b.barrel(C + 5, 1, C + 9, "bandit_camp");
            b.barrel(C + 4, 2, C + 9, "supplies");
            b.set(C + 5, 1, C + 10, Blocks.HAY_BLOCK);
            b.set(C + 11, 1, C - 7, Blocks.SPRUCE_FENCE);
            b.set(C + 11, 2, C - 7, Blocks.TARGET);
            b.set(C + 10, 1, C + 4, Blocks.HAY_BLOCK);
            b.set(C + 10, 2, C + 4, Blocks.CARVED_PUMPKIN);

            // lamp posts
            for (int[] p : new int[][]{{C - 5, C + 4}, {C + 5, C - 5}, {C + 6, C + 5}}) {
                Props.lampPost(b, p[0], 1, p[1], Blocks.SPRUCE_FENCE, Blocks.LANTERN);
            }

            // ---- patrol -------------------------------------------------------------------
            b.mob(C - 2, 1, C + 5, EntityTypes.PILLAGER);
            b.mob(C + 2, 1, C - 4, EntityTypes.PILLAGER);
            b.mob(C - 4, 1, C - 3, EntityTypes.PILLAGER);
            // y = 8 stands on the tower's plank deck at y = 7.
            b.mob(C + 9, 8, C + 6, EntityTypes.PILLAGER);     // watchman up the tower
            b.mob(C, 1, C + 10, EntityTypes.VINDICATOR);
            b.mob(C + 4, 1, C - 4, EntityTypes.VINDICATOR);
            // The ranger is placed at the cage's middle cell (C-6, C+7).
            b.mob(C - 6, 1, C + 7, ModEntities.RANGER);
        }

        /** Watchtower in the south-east quarter, with a ladder up the middle. */
        private void tower(Builder b) {
            BlockState post = States.log(Blocks.SPRUCE_LOG, Direction.Axis.Y);
            // Four leg posts at x C+8/C+10 and z C+6/C+8; each is log from y 1 to 6, then the deck
            // at y 7, then fence from 8 to 10 holding up the roof.
            for (int[] c : new int[][]{{C + 8, C + 6}, {C + 10, C + 6}, {C + 8, C + 8}, {C + 10, C + 8}}) {
                b.fill(c[0], 1, c[1], c[0], 6, c[1], post);
                b.fill(c[0], 8, c[1], c[0], 10, c[1], Blocks.SPRUCE_FENCE);
            }
            // Centre post that the ladder hangs on.
            b.fill(C + 9, 1, C + 7, C + 9, 6, C + 7, post);              // ladder post
            // 5x5 deck from x C+7..C+11 and z C+5..C+9.
            b.fill(C + 7, 7, C + 5, C + 11, 7, C + 9, Blocks.SPRUCE_PLANKS);
            for (int y = 1; y <= 7; y++) {
                // Ladder facing south on the post's south side; its y = 7 cell replaces a deck
                // plank and leaves a hatch through the deck.
                b.set(C + 9, y, C + 8, States.ladder(Direction.SOUTH));
            }
            // Railing around the deck edge; the west and east rails reuse x with an offset of 2
            // because both spans are five cells, so x = C+7 maps to z = C+5 and x = C+11 to z =
            // C+9.
            for (int x = C + 7; x <= C + 11; x++) {
                b.set(x, 8, C + 5, States.line(Blocks.SPRUCE_FENCE, true));
                b.set(x, 8, C + 9, States.line(Blocks.SPRUCE_FENCE, true));
                b.set(C + 7, 8, x - 2, States.line(Blocks.SPRUCE_FENCE, false));
                b.set(C + 11, 8, x - 2, States.line(Blocks.SPRUCE_FENCE, false));
            }
            // The loop gave the four corners straight rail states, so each is then replaced with
            // its own four-flag state.
            b.set(C + 7, 8, C + 5, States.cross(Blocks.SPRUCE_FENCE, false, true, true, false));
            b.set(C + 11, 8, C + 5, States.cross(Blocks.SPRUCE_FENCE, false, false, true, true));
            b.set(C + 7, 8, C + 9, States.cross(Blocks.SPRUCE_FENCE, true, true, false, false));
            b.set(C + 11, 8, C + 9, States.cross(Blocks.SPRUCE_FENCE, true, false, false, true));
            // Slab roof over the full 5x5 at y = 11, resting on the fence tops at y = 10.
            b.fill(C + 7, 11, C + 5, C + 11, 11, C + 9, Blocks.SPRUCE_SLAB);
            b.set(C + 9, 10, C + 7, States.hanging(Blocks.LANTERN));
            // A plank replaces the roof slab directly above the hanging lantern.
            b.set(C + 9, 11, C + 7, Blocks.SPRUCE_PLANKS);
        }

        /** Iron-bar cage with a fence-gate door and hay inside. */
        private void cage(Builder b) {
            // 5x5 cage at x C-8..C-4 and z C+5..C+9, with a coarse dirt floor and a slab roof at y
            // = 4 over all 25 cells.
            for (int x = C - 8; x <= C - 4; x++) {
                for (int z = C + 5; z <= C + 9; z++) {
                    boolean ew = x == C - 8 || x == C - 4;
                    boolean ns = z == C + 5 || z == C + 9;
                    b.set(x, 0, z, Blocks.COARSE_DIRT);
                    b.set(x, 4, z, Blocks.SPRUCE_SLAB);
                    // Corner cells get log posts, edge cells iron bars whose flag is true on the
                    // north and south walls, and the 3x3 inside is cleared from y 1 to 3.
                    if (ew && ns) {
                        b.fill(x, 1, z, x, 3, z, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Y));
                    } else if (ew || ns) {
                        b.fill(x, 1, z, x, 3, z, States.line(Blocks.IRON_BARS, ns));
                    } else {
                        b.air(x, 1, z, x, 3, z);
                    }
                }
            }
            // Gate at the middle of the north wall replaces only the y = 1 bars; the bars at y 2
            // and 3 stay above it.
            b.set(C - 6, 1, C + 5, States.gate(Blocks.SPRUCE_FENCE_GATE, Direction.SOUTH, false));
            b.set(C - 5, 1, C + 8, Blocks.HAY_BLOCK);
        }
    }

    // ======================================================================
    // Rex Nest — a bone-strewn clearing with a skeleton, a nest mound with
    // eggs and a raptor pen.
    // ======================================================================

    public static class RexNest implements Layout {

        /**
         * Centre of the 31-wide footprint, x and z 0..30.
         */
        private static final int C = 15;

        @Override
        public Vec3i size() {
            return new Vec3i(31, 14, 31);
        }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            // Ground disc of radius 14.6 with a weighted surface palette, 5, 2, 2, 1 and 2 out of
            // 12.
            Props.roundPlot(b, C, C, 14.6, 13, Builder.Palette.of(
                    Blocks.COARSE_DIRT, 5, Blocks.PODZOL, 2, Blocks.GRAVEL, 2,
                    Blocks.ROOTED_DIRT, 1, Blocks.GRASS_BLOCK, 2), Blocks.DIRT);
            // bone litter all over
            for (int i = 0; i < 8; i++) {
                // Eight bones scattered over x and z 6..24; draws may repeat a cell.
                b.set(6 + r.nextInt(19), 1, 6 + r.nextInt(19), ModBlocks.BONE_PILE);
            }

            // Bone blocks in three axis orientations, built with the same log helper, so bones can
            // lie along x or z or stand upright.
            BlockState boneX = States.log(Blocks.BONE_BLOCK, Direction.Axis.X);
            BlockState boneY = States.log(Blocks.BONE_BLOCK, Direction.Axis.Y);
            BlockState boneZ = States.log(Blocks.BONE_BLOCK, Direction.Axis.Z);

            // ---- skeleton: spine and ribs ------------------------------------------------
            int sx = C - 6;
            // Spine at x = 9 running from z = 7 to 27, ending just south of the skull box.
            b.fill(sx, 1, C - 8, sx, 1, C + 12, boneZ);                  // spine
            // Five rib pairs at z = C-6, C-3, C, C+3 and C+6.
            for (int z = C - 6; z <= C + 6; z += 3) {
                for (int side : new int[]{-1, 1}) {
                    b.set(sx + side, 1, z, boneX);
                    b.set(sx + side * 2, 1, z, boneX);
                    // Each rib runs out two blocks, then rises at three blocks out up to y = 4, or
                    // y = 3 for the last, shortest pair.
                    b.fill(sx + side * 3, 1, z, sx + side * 3, z == C + 6 ? 3 : 4, z, boneY);
                    // The arch adds a bone at two out, y = 5, and one out, y = 6, so each rib
                    // curves back toward the spine; the last pair has no arch.
                    if (z != C + 6) {                                    // ribs arch over
                        b.set(sx + side * 2, 5, z, boneX);
                        b.set(sx + side, 6, z, boneX);
                    }
                }
            }
            // skull at the north end
            b.fill(sx - 1, 1, C - 12, sx + 1, 3, C - 9, Blocks.BONE_BLOCK);
            // Carves a two-high channel down the middle of the box from z = C-12 to C-10.
            b.air(sx, 1, C - 12, sx, 2, C - 10);
            // Side holes at y = 2, one per side, level with the channel.
            b.set(sx - 1, 2, C - 11, AIR);
            b.set(sx + 1, 2, C - 11, AIR);
            // Two quartz stairs facing south, one block north of the box on each side.
            b.set(sx - 1, 1, C - 13, States.stairs(Blocks.QUARTZ_STAIRS, Direction.SOUTH));
            b.set(sx + 1, 1, C - 13, States.stairs(Blocks.QUARTZ_STAIRS, Direction.SOUTH));
            // Upright bones on top of the box at its south end.
            b.set(sx - 1, 4, C - 9, boneY);
            b.set(sx + 1, 4, C - 9, boneY);

            // ---- nest mound with three eggs ------------------------------------------------
            Builder.Palette mound = Builder.Palette.of(
                    Blocks.COARSE_DIRT, 3, Blocks.HAY_BLOCK, 2, Blocks.PODZOL, 2, Blocks.MOSS_BLOCK, 1);
            // Nest centre at (20, 15), east of the spine; the loop scans an 11x11 square around
            // it.
            int nx = C + 5, nz = C;
            for (int x = nx - 5; x <= nx + 5; x++) {
                for (int z = nz - 5; z <= nz + 5; z++) {
                    double d = Math.hypot(x - nx, z - nz);
                    // Drawn for every cell, even those outside the mound or where it is not used.
                    float roll = r.nextFloat();
                    // Inside d 2.6 the floor at y = 0 becomes hay, the bed for the eggs; the ring
                    // from 2.6 to 4.2 gets a raised y = 1 wall from the mound palette, and 40% of
                    // the wall cells within 3.6 get moss carpet on top.
                    if (d <= 2.6) b.set(x, 0, z, Blocks.HAY_BLOCK);
                    else if (d <= 4.2) {
                        b.set(x, 1, z, mound.pick(r));
                        if (d <= 3.6 && roll < 0.4f) b.set(x, 2, z, Blocks.MOSS_CARPET);
                    }
                }
            }
            // Egg clusters of 4, 3 and 2 on the hay, within the 1..4 range that the EGGS property
            // allows.
            b.set(nx, 1, nz, Blocks.TURTLE_EGG.defaultBlockState().setValue(TurtleEggBlock.EGGS, 4));
            b.set(nx - 1, 1, nz + 1, Blocks.TURTLE_EGG.defaultBlockState().setValue(TurtleEggBlock.EGGS, 3));
            b.set(nx + 1, 1, nz - 1, Blocks.TURTLE_EGG.defaultBlockState().setValue(TurtleEggBlock.EGGS, 2));
            // The chest at d of about 2.24 is on the hay floor inside the ring.
            b.chest(nx + 2, 1, nz + 1, "rex_nest", Direction.WEST);

            // ---- buried chest, skull and camp leftovers ---------------------------------
            b.chest(C - 1, 0, C - 9, "rex_nest", Direction.SOUTH);
            b.set(C, 1, C - 9, Blocks.SKELETON_SKULL);
            b.set(C - 2, 1, C - 8, ModBlocks.BONE_PILE);
            b.barrel(C + 9, 1, C + 9, "supplies");
            b.set(C + 8, 1, C + 9, Blocks.SKELETON_SKULL);
            // Campfire set explicitly unlit.
            b.set(C + 10, 1, C + 8, Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, false));

            // ---- raptor pen (south) --------------------------------------------------------
            b.spawner(C - 1, 1, C + 9, ModEntities.RAPTOR);
            b.set(C - 2, 1, C + 9, Blocks.BONE_BLOCK);
            b.set(C, 1, C + 9, Blocks.BONE_BLOCK);
            b.set(C - 1, 2, C + 9, boneX);
            b.set(C - 1, 1, C + 10, boneZ);

            // acacia trunks with stubby branches
            for (int[] c : new int[][]{{C + 10, C - 8, 5}, {C - 11, C + 5, 4}}) {
                b.fill(c[0], 1, c[1], c[0], c[2], c[1], States.log(Blocks.ACACIA_LOG, Direction.Axis.Y));
                b.set(c[0] + 1, c[2] - 1, c[1], States.log(Blocks.ACACIA_LOG, Direction.Axis.X));
                b.set(c[0], c[2], c[1] - 1, States.log(Blocks.ACACIA_LOG, Direction.Axis.Z));
            }

            b.mob(C, 1, C, ModEntities.TYRANNOSAURUS);
            b.mob(C - 3, 1, C + 7, ModEntities.RAPTOR);
            b.mob(C + 2, 1, C + 10, ModEntities.RAPTOR);
        }
    }

    // ======================================================================
    // Witch Coven — a stilted platform over a marsh pool, with three huts
    // around it.
    // ======================================================================

    public static class WitchCoven implements Layout {

        /**
         * C centres the 31-wide footprint; DECK is the y of the platform, walkway and hut floors.
         */
        private static final int C = 15, DECK = 3;

        @Override
        public Vec3i size() {
            return new Vec3i(31, 16, 31);
        }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            Builder.Palette planks = Builder.Palette.of(
                    Blocks.DARK_OAK_PLANKS, 4, Blocks.SPRUCE_PLANKS, 3, Blocks.MANGROVE_PLANKS, 1);

            // ---- the swamp, cored around the center pool -------------------------------------
            for (int x = 4; x <= 26; x++) {
                for (int z = 4; z <= 26; z++) {
                    double d = Math.hypot(x - C, z - C);
                    float roll = r.nextFloat();
                    // Pool core: two layers of water on mud, down to y = -2, so the layout reaches
                    // below its origin.
                    if (d <= 4.5) {
                        b.set(x, 0, z, Blocks.WATER);
                        b.set(x, -1, z, Blocks.WATER);
                        b.set(x, -2, z, Blocks.MUD);
                    } else if (d <= 8.0) {
                        b.set(x, 0, z, Blocks.WATER);
                        b.set(x, -1, z, Blocks.MUD);
                        if (roll < 0.08f) b.set(x, 1, z, Blocks.LILY_PAD);
                    } else if (d <= 10.5) {
                        b.set(x, 0, z, roll < 0.7f ? Blocks.MUD : Blocks.MUDDY_MANGROVE_ROOTS);
                        b.set(x, -1, z, Blocks.MUD);
                    }
                }
            }
            // Spawner replaces the lower pool water at the centre, under one block of water.
            b.spawner(C, -1, C, ModEntities.BOG_LURKER);

            // ---- the main round platform -----------------------------------------------------
            for (int x = C - 5; x <= C + 5; x++) {
                for (int z = C - 5; z <= C + 5; z++) {
                    // Round deck of radius 4.6 at y = 3, with six blocks cleared above every deck
                    // cell.
                    if (Math.hypot(x - C, z - C) > 4.6) continue;
                    b.set(x, DECK, z, planks.pick(r));
                    b.air(x, DECK + 1, z, x, DECK + 6, z);
                }
            }
            // Stilts at (C±3, C±3), all at d about 4.24 and so under the deck, reach up to y = 2;
            // a jack o'lantern stands on the deck above each.
            for (int[] c : new int[][]{{C - 3, C - 3}, {C + 3, C - 3}, {C - 3, C + 3}, {C + 3, C + 3}}) {
                stilt(b, c[0], c[1], DECK - 1);
                b.set(c[0], DECK + 1, c[1], Blocks.JACK_O_LANTERN);
            }

            // ---- center: brewing cauldron on a soul fire -------------------------------------
            b.set(C, DECK + 1, C, States.cauldron(3));
            b.set(C, DECK, C, Blocks.SOUL_CAMPFIRE);
            for (int[] c : new int[][]{{C - 1, C - 1}, {C + 1, C - 1}, {C - 1, C + 1}, {C + 1, C + 1}}) {
                // Candle count is 1 + (x + z) % 3: (14,14) gives 2, (16,14) and (14,16) give 1,
                // and (16,16) gives 3.
                b.set(c[0], DECK + 1, c[1], States.candles(1 + (c[0] + c[1]) % 3, true));
            }
            b.set(C, DECK + 1, C - 2, ModBlocks.BONE_PILE);

            // ---- walkways out to the huts ----------------------------------------------------
            b.fill(C - 1, DECK, C - 7, C + 1, DECK, C - 5, planks);      // north walkway
            b.fill(C - 7, DECK, C - 1, C - 5, DECK, C + 1, planks);      // west walkway
            b.fill(C + 5, DECK, C - 1, C + 7, DECK, C + 1, planks);      // east walkway
            b.air(C - 1, DECK + 1, C - 7, C + 1, DECK + 3, C - 5);
            b.air(C - 7, DECK + 1, C - 1, C - 5, DECK + 3, C + 1);
            b.air(C + 5, DECK + 1, C - 1, C + 7, DECK + 3, C + 1);
            // There is no south walkway; a stilt rising to deck height at (15, 20), just past the
            // deck edge, carries the ladder.
            stilt(b, C, C + 5, DECK);
            // Ladder faces south on that stilt and runs from y 1 to 3, down to the landing.
            for (int y = DECK - 2; y <= DECK; y++) {
                b.set(C, y, C + 6, States.ladder(Direction.SOUTH));
            }

            // south landing with storage
            b.fill(C - 2, DECK - 2, C + 7, C + 2, DECK - 2, C + 10, planks);
            stilt(b, C - 2, C + 10, DECK - 3);
            stilt(b, C + 2, C + 10, DECK - 3);
            b.set(C + 2, DECK - 1, C + 10, Blocks.SOUL_LANTERN);
            b.barrel(C - 2, DECK - 1, C + 9, "supplies");

            // ---- three huts around the platform ----------------------------------------------
            hut(b, r, planks, C - 3, C - 14, Direction.SOUTH);
            hut(b, r, planks, C - 14, C - 3, Direction.EAST);
            hut(b, r, planks, C + 8, C - 3, Direction.WEST);

            // ---- north hut: brewing ----------------------------------------------------------
            b.set(C - 2, DECK + 1, C - 13, States.cauldron(3));
            b.set(C - 1, DECK + 1, C - 13, States.cauldron(1));
            b.set(C + 2, DECK + 1, C - 13, States.log(Blocks.STRIPPED_DARK_OAK_LOG, Direction.Axis.Y));
            b.set(C + 2, DECK + 2, C - 13, Blocks.BREWING_STAND);
            b.chest(C + 2, DECK + 1, C - 10, "witch_coven", Direction.WEST);
            b.spawner(C - 2, DECK + 1, C - 10, EntityTypes.WITCH);
            b.set(C, DECK + 1, C - 13, Blocks.BOOKSHELF);

            // ---- west hut: beds --------------------------------------------------------------
            States.bed(b, C - 12, DECK + 1, C - 2, Blocks.BED.pick(DyeColor.PURPLE), Direction.WEST);
            States.bed(b, C - 12, DECK + 1, C + 2, Blocks.BED.pick(DyeColor.PURPLE), Direction.WEST);
            b.chest(C - 13, DECK + 1, C, "witch_coven", Direction.EAST);
            b.set(C - 9, DECK + 1, C - 2, Blocks.POTTED_RED_MUSHROOM);
            b.fill(C - 11, DECK + 1, C - 1, C - 10, DECK + 1, C + 1, Blocks.CARPET.pick(DyeColor.PURPLE));

            // ---- east hut: storage and hoard -------------------------------------------------
            b.barrel(C + 13, DECK + 1, C - 2, "supplies");
            b.barrel(C + 13, DECK + 2, C - 2, "supplies");
            b.barrel(C + 13, DECK + 1, C - 1, "witch_coven");
            b.chest(C + 13, DECK + 1, C + 2, "witch_coven_hoard", Direction.WEST);
            b.set(C + 9, DECK + 1, C + 2, Blocks.SKELETON_SKULL);
            b.set(C + 11, DECK + 1, C - 2, Blocks.POTTED_DEAD_BUSH);
            b.set(C + 9, DECK + 3, C - 2, Blocks.COBWEB);
            b.set(C + 13, DECK + 3, C + 2, Blocks.COBWEB);

            // ---- coven -----------------------------------------------------------------------
            b.mob(C, DECK + 1, C - 11, EntityTypes.WITCH);
            b.mob(C - 11, DECK + 1, C, EntityTypes.WITCH);
            b.mob(C, DECK + 1, C + 2, EntityTypes.WITCH);
            b.mob(C + 11, DECK + 1, C, EntityTypes.CAT);
            // y = 0 puts these at the water surface of the outer pool ring (d about 7.2).
            b.mob(C - 4, DECK - 3, C - 6, ModEntities.BOG_LURKER);
            b.mob(C + 4, DECK - 3, C + 6, ModEntities.BOG_LURKER);
            // (8, 22) is at d about 9.9, on the muddy shore, so the frog stands at y = 1.
            b.mob(C - 7, DECK - 2, C + 7, EntityTypes.FROG);
        }

        /**
         * Dark-oak log column from y = -2 up to topY; the base cell is then passed to
         * b.foundation.
         */
        private void stilt(Builder b, int x, int z, int topY) {
            BlockState log = States.log(Blocks.DARK_OAK_LOG, Direction.Axis.Y);
            b.fill(x, -2, z, x, topY, z, log);
            b.foundation(x, -2, z, log);
        }

        /** 7x7 hut on stilts: open doorway, stained-glass windows, dark-oak corner posts, tiled roof. */
        private void hut(Builder b, RandomSource r, Builder.Palette planks, int x0, int z0, Direction door) {
            // Far corners six blocks on, so floor and walls cover a 7x7 square.
            int x1 = x0 + 6, z1 = z0 + 6;
            for (int x = x0; x <= x1; x++) {
                for (int z = z0; z <= z1; z++) {
                    boolean ew = x == x0 || x == x1, ns = z == z0 || z == z1;
                    b.set(x, DECK, z, planks.pick(r));
                    // Walls from y 4 to 6: log on the four corners, a palette plank on the edges
                    // and explicit air inside.
                    for (int y = DECK + 1; y <= DECK + 3; y++) {
                        BlockState s = AIR;
                        if (ew && ns) s = States.log(Blocks.DARK_OAK_LOG, Direction.Axis.Y);
                        else if (ew || ns) s = planks.pick(r);
                        b.set(x, y, z, s);
                    }
                }
            }
            // One stilt under each corner, up to the block below the floor.
            for (int[] c : new int[][]{{x0, z0}, {x1, z0}, {x0, z1}, {x1, z1}}) {
                stilt(b, c[0], c[1], DECK - 1);
            }
            // stepped roof, capped with planks
            for (int i = 0; i <= 3; i++) {
                for (int x = x0 - 1 + i; x <= x1 + 1 - i; x++) {
                    for (int z = z0 - 1 + i; z <= z1 + 1 - i; z++) {
                        boolean ring = x == x0 - 1 + i || x == x1 + 1 - i
                                || z == z0 - 1 + i || z == z1 + 1 - i;
                        // Only the ring cells of each layer are set except the cap, so the roof is
                        // a stepped hollow shell.
                        if (ring || i == 3) {
                            b.set(x, DECK + 4 + i, z,
                                    i == 3 ? Blocks.DARK_OAK_PLANKS : Blocks.DEEPSLATE_TILES);
                        }
                    }
                }
            }
            // Midpoint of the hut, used for the roof finial, the lantern and the wall openings.
            int mx = x0 + 3, mz = z0 + 3;
            b.set(mx, DECK + 8, mz, Blocks.DARK_OAK_FENCE);
            // Lantern hangs at y = DECK + 6, under the plank cap.
            b.set(mx, DECK + 6, mz, States.hanging(Blocks.SOUL_LANTERN));
            // Clears the two cells below the lantern, which the ring layers never touch.
            b.air(mx, DECK + 4, mz, mx, DECK + 5, mz);
            // doorway on the door wall, panes on the other three walls
            int dx = door == Direction.EAST ? x1 : door == Direction.WEST ? x0 : mx;
            int dz = door == Direction.SOUTH ? z1 : door == Direction.NORTH ? z0 : mz;
            // For a south door on the hut at (12, 1): mx = 15 and mz = 4, the opening is at (15,
            // 7), and panes go at (15, 1), (12, 4) and (18, 4).
            for (int[] w : new int[][]{{mx, z0}, {mx, z1}, {x0, mz}, {x1, mz}}) {
                if (w[0] == dx && w[1] == dz) {
                    // The doorway is cleared two blocks high; the other walls get one pane at y =
                    // DECK + 2, with the flag true on the north and south walls.
                    b.air(w[0], DECK + 1, w[1], w[0], DECK + 2, w[1]);
                } else {
                    b.set(w[0], DECK + 2, w[1], States.line(Blocks.STAINED_GLASS_PANE.pick(DyeColor.PURPLE), w[1] == z0 || w[1] == z1));
                }
            }
        }
    }

    // ======================================================================
    // Volcano — a basalt cone with a lava-filled crater, signal fires on the
    // rim and a chamber with the vault below.
    // ======================================================================

    public static class Volcano implements Layout {

        /**
         * C centres the 41-wide footprint; RIM is the cone's peak height at the crater edge.
         */
        private static final int C = 20, RIM = 14;

        @Override
        public Vec3i size() {
            // The cone is cleared up to y = C + 1 = 21, the top of the 22-high box.
            return new Vec3i(41, 22, 41);
        }

        /**
         * Surface height at distance d from the centre, or -1 outside the cone.
         */
        private static int height(double d) {
            if (d >= C) return -1;
            // Slope: d = 7 gives 14, d = 13 gives round(7.54) = 8, and d = 19.9 gives 0.
            if (d >= 7) return (int) Math.round(RIM * (C - d) / 13.0);   // slope of the cone
            // Crater: d = 6 gives 14 - round(2.5) = 11, d = 5.5 gives 10, and anything at d <= 5
            // is held at the floor of 9.
            return Math.max(RIM - 5, RIM - (int) Math.round((7 - d) * 2.5)); // crater dips inward
        }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            Builder.Palette core = Builder.Palette.of(
                    Blocks.BASALT, 5, Blocks.SMOOTH_BASALT, 4, Blocks.BLACKSTONE, 4,
                    Blocks.TUFF, 2, Blocks.COBBLED_DEEPSLATE, 1);
            Builder.Palette skin = Builder.Palette.of(
                    Blocks.BASALT, 18, Blocks.BLACKSTONE, 15, Blocks.SMOOTH_BASALT, 9,
                    Blocks.TUFF, 6, Blocks.MAGMA_BLOCK, 3, ModBlocks.NETHER_CINDERITE_ORE, 1,
                    ModBlocks.NETHER_SULFUR_ORE, 2);
            Builder.Palette hot = Builder.Palette.of(
                    Blocks.MAGMA_BLOCK, 6, Blocks.BLACKSTONE, 6, Blocks.BASALT, 6,
                    ModBlocks.NETHER_CINDERITE_ORE, 1);

            // ---- the cone ---------------------------------------------------------------------
            for (int x = 0; x <= 2 * C; x++) {
                for (int z = 0; z <= 2 * C; z++) {
                    double d = Math.hypot(x - C, z - C);
                    int h = height(d);
                    // Columns at d >= 20 are skipped, so the cone's corners stay untouched.
                    if (h < 0) continue;
                    b.foundation(x, 0, z, Blocks.BASALT.defaultBlockState());
                    // Each column is filled from y 0 to h with core blocks; the top block comes
                    // from the hot palette when h >= 11, about d <= 10.25, and from the skin
                    // palette lower down.
                    for (int y = 0; y <= h; y++) {
                        // hotter surface on the upper slope and rim
                        b.set(x, y, z, y < h ? core.pick(r)
                                : (h >= RIM - 3 ? hot.pick(r) : skin.pick(r)));
                    }
                    // Clears everything above the surface up to y = 21.
                    b.air(x, h + 1, z, x, C + 1, z);
                    // Lava fills y 10 and 11 for d < 5.6, where h is 9 or 10, so it sits on the
                    // crater floor and replaces the top block of the h = 10 columns.
                    if (d < 5.6) {
                        b.set(x, RIM - 4, z, Blocks.LAVA);
                        b.set(x, RIM - 3, z, Blocks.LAVA);
                    }
                }
            }

            // ---- signal fires on the rim --------------------------------------------------------
            for (int[] c : new int[][]{{C - 7, C}, {C + 7, C}, {C, C + 7}}) {
                b.set(c[0], RIM, c[1], Blocks.HAY_BLOCK);
                b.set(c[0], RIM + 1, c[1], Blocks.CAMPFIRE.defaultBlockState()
                        .setValue(CampfireBlock.SIGNAL_FIRE, true));
            }
            // Loot chest on gilded blackstone at the fourth rim point, north.
            b.set(C, RIM, C - 7, Blocks.GILDED_BLACKSTONE);
            b.chest(C, RIM + 1, C - 7, "volcano", Direction.SOUTH);

            // The chamber is carved after the cone so that its air and floor replace cone blocks.
            chamber(b, r);

            // Brute on the obsidian island (d = 2); two imps on the brick edge (d about 7); one in
            // the south tunnel.
            b.mob(C, 1, C - 2, ModEntities.MAGMA_BRUTE);
            b.mob(C - 7, 1, C, ModEntities.CINDER_IMP);
            b.mob(C + 7, 1, C + 1, ModEntities.CINDER_IMP);
            b.mob(C, 1, C + 14, ModEntities.CINDER_IMP);
        }

        /** Chamber inside the cone: obsidian island ringed by lava, and a tunnel out to the south. */
        private void chamber(Builder b, RandomSource r) {
            Builder.Palette hall = Builder.Palette.of(
                    Blocks.POLISHED_BLACKSTONE_BRICKS, 4, Blocks.BLACKSTONE, 3,
                    Blocks.POLISHED_BLACKSTONE, 2, Blocks.GILDED_BLACKSTONE, 1);
            // ---- chamber floor: obsidian center, lava ring, brick edge ---------------------
            for (int x = C - 9; x <= C + 9; x++) {
                // Every cell within d 8.6 is cleared up to y = 6, or y = 4 for the outer edge past
                // 7.6, over a basalt layer at y = -1.
                for (int z = C - 9; z <= C + 9; z++) {
                    double d = Math.hypot(x - C, z - C);
                    if (d > 8.6) continue;
                    b.air(x, 1, z, x, d > 7.6 ? 4 : 6, z);
                    b.set(x, -1, z, Blocks.BASALT);
                    // Island for d <= 3.6, crying obsidian where (x + z) % 3 == 0; lava for 3.6 <
                    // d <= 6.6; the palette edge beyond.
                    if (d <= 3.6) b.set(x, 0, z, (x + z) % 3 == 0 ? Blocks.CRYING_OBSIDIAN : Blocks.OBSIDIAN);
                    else if (d <= 6.6) b.set(x, 0, z, Blocks.LAVA);
                    else b.set(x, 0, z, hall.pick(r));
                }
            }

            // ---- center island: stepping stones, vault chests and imp spawners ------------
            // Basalt at C-5 is a stepping stone in the middle of the lava ring (3.6 < d <= 6.6);
            // the lava set either side keeps that path one block wide.
            b.set(C, 0, C - 5, Blocks.BASALT);
            b.set(C, 0, C - 6, Blocks.LAVA);
            b.set(C, 0, C - 4, Blocks.LAVA);
            // Second stepping stone on the west side; its neighbours at d = 4 and d = 6 are
            // already lava from the ring loop.
            b.set(C - 5, 0, C, Blocks.BASALT);
            // Vault chest raised on gilded blackstone at the exact centre.
            b.set(C, 1, C, Blocks.GILDED_BLACKSTONE);
            b.chest(C, 2, C, "volcano_vault", Direction.SOUTH);
            b.chest(C + 1, 1, C + 1, "volcano_vault", Direction.WEST);
            b.set(C - 1, 1, C + 1, Blocks.GOLD_BLOCK);
            b.spawner(C - 2, 1, C - 1, ModEntities.CINDER_IMP);
            // (26, 25) is at d about 7.8, on the brick edge under the lower ceiling.
            b.spawner(C + 6, 1, C + 5, ModEntities.CINDER_IMP);
            b.set(C + 2, 1, C - 1, ModBlocks.BONE_PILE);

            // ---- tunnel out through the south slope -----------------------------------------
            for (int z = C + 8; z <= 2 * C; z++) {
                for (int x = C - 1; x <= C + 1; x++) {
                    b.set(x, 0, z, hall.pick(r));
                    b.air(x, 1, z, x, 3, z);
                }
            }
            for (int x : new int[]{C - 2, C + 2}) {                      // basalt piers either side
                // Piers at x 18 and 22 on z = 39, each four blocks of polished basalt with a
                // campfire on top at y = 4.
                b.fill(x, 0, 2 * C - 1, x, 3, 2 * C - 1, Blocks.POLISHED_BASALT);
                b.foundation(x, 0, 2 * C - 1, Blocks.BASALT.defaultBlockState());
                b.set(x, 4, 2 * C - 1, Blocks.CAMPFIRE);
            }
            b.set(C - 1, 1, 2 * C - 7, ModBlocks.BONE_PILE);
        }
    }
}
