/*
 * Three countryside structures, an abandoned mine, a haunted chapel and a ring of standing stones,
 * each a Layout that reports its box size and draws itself into a Builder in build. Each build
 * takes one RandomSource from the builder and uses it for weighted palette picks, scatter
 * positions and chance checks, so the order of random draws fixes the result for a given seed.
 * Steps run top to bottom, and later calls rewrite cells set by earlier ones, so reordering them
 * changes the shape. Coordinates are relative to the layout, with y 0 as the ground layer and
 * underground parts at negative y.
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
import net.minecraft.world.level.block.state.BlockState;

/** Layouts for the countryside structures. */
public final class CountrysideLayouts {
    /**
     * Shared air state, used to hollow cells that were just filled with a palette or to punch
     * holes in walls and roofs.
     */
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    /**
     * Only holds the nested layouts, so it is never instantiated.
     */
    private CountrysideLayouts() {}

    /**
     * A mine shaft with a headframe, a foreman's hut and a slag pile on the
     * surface, and three galleries off the bottom of the shaft.
     */
    public static class AbandonedMine implements Layout {
        /**
         * Galleries span FLOOR to FLOOR + 4 (floor and ceiling included), so their open space and
         * the timber supports run from FLOOR + 1 to FLOOR + 3.
         */
        private static final int FLOOR = -20; // bottom of the shaft

        /**
         * Width and depth match the 0..22 spoil loop; the height covers ground level up to the y 9
         * clearance above the headframe, not the shaft below.
         */
        public Vec3i size() { return new Vec3i(23, 10, 23); }

        public void build(Builder b) {
            RandomSource r = b.random();
            Builder.Palette ground = Builder.Palette.of(Blocks.GRAVEL, 4, Blocks.COBBLESTONE, 2,
                Blocks.ANDESITE, 1, Blocks.COARSE_DIRT, 1);
            Builder.Palette rock = Builder.Palette.of(Blocks.STONE, 24, Blocks.COBBLESTONE, 6,
                Blocks.ANDESITE, 4, Blocks.IRON_ORE, 3, Blocks.COAL_ORE, 4, Blocks.COPPER_ORE, 2,
                ModBlocks.GLOOMSILVER_ORE, 2, ModBlocks.LUMITE_ORE, 2, ModBlocks.SULFUR_ORE, 2);
            Builder.Palette lining = Builder.Palette.of(Blocks.COBBLESTONE, 3, Blocks.STONE, 2,
                Blocks.MOSSY_COBBLESTONE, 1);
            BlockState post =
                States.log(Blocks.SPRUCE_LOG, Direction.Axis.Y);

            // Round patch of spoil over the site.
            for (int x = 0; x < 23; x++) for (int z = 0; z < 23; z++) {
                // Circle of radius 11.5 around (11, 11): (0, 11) is at distance 11 and is kept,
                // while the corner (0, 0) is at about 15.6 and is skipped, so corners keep their
                // natural terrain.
                if (Math.hypot(x - 11, z - 11) <= 11.5) {
                    b.set(x, 0, z, ground.pick(r));
                    b.foundation(x, 0, z, Blocks.DIRT.defaultBlockState());
                    b.air(x, 1, z, x, 9, z);
                }
            }
            // Galleries at the bottom of the shaft: east, west and south.
            b.room(12, FLOOR, 9, 22, FLOOR + 4, 13, rock);
            b.room(0, FLOOR, 9, 10, FLOOR + 4, 13, rock);
            b.room(9, FLOOR, 12, 13, FLOOR + 4, 22, rock);

            // The shaft: rubble lining with a plank course every fourth block.
            for (int y = FLOOR; y <= 0; y++) for (int x = 9; x <= 13; x++) for (int z = 9; z <= 13; z++) {
                // Inner is the 3 by 3 core at x and z 10..12; the other cells form the one-block
                // ring of the 5 by 5 shaft.
                boolean inner = x >= 10 && x <= 12 && z >= 10 && z <= 12;
                // The core gets a cobblestone floor only at FLOOR and is air above. In the ring, y
                // % 4 is zero at -20, -16, ..., -4 and 0 (Java's remainder of a negative multiple
                // of 4 is 0), so there are six plank courses, with the top one at ground level.
                if (inner) b.set(x, y, z, y == FLOOR ? Blocks.COBBLESTONE.defaultBlockState() : AIR);
                else b.set(x, y, z, y % 4 == 0 ? Blocks.SPRUCE_PLANKS.defaultBlockState() : lining.pick(r));
            }

            // A ladder down the north wall, and openings into the three galleries.
            for (int y = FLOOR + 1; y <= 0; y++) b.set(11, y, 10, States.ladder(Direction.SOUTH));
            // Each opening is three high and spans the full core face: the east wall at x 13, the
            // west at x 9 and the south at z 13. The ladder sits at (11, 10) against the north
            // lining and stays clear of them.
            b.air(13, FLOOR + 1, 10, 13, FLOOR + 3, 12);
            b.air(9, FLOOR + 1, 10, 9, FLOOR + 3, 12);
            b.air(10, FLOOR + 1, 13, 12, FLOOR + 3, 13);
            // Low wall around the shaft mouth, with a gap above the ladder.
            for (int x = 9; x <= 13; x++) for (int z = 9; z <= 13; z++) {
                // Only the 16 outer cells of the 5 by 5 get a wall; the corners are later replaced
                // by headframe posts.
                boolean ring = x == 9 || x == 13 || z == 9 || z == 13;
                if (!ring) continue;
                // Leaves the cell north of the ladder top open, so the ladder can be reached from
                // outside the wall.
                if (x == 11 && z == 9) continue; // descent edge
                b.set(x, 1, z, Blocks.COBBLESTONE_WALL);
            }

            // Headframe over the shaft.
            for (int[] p : new int[][] {{9, 9}, {13, 9}, {9, 13}, {13, 13}})
                b.fill(p[0], 1, p[1], p[0], 7, p[1], post);
            // Cross beams at y 8 sit on the four 7-high posts: two along x on the north and south
            // sides and two along z between them.
            b.fill(9, 8, 9, 13, 8, 9, States.log(Blocks.SPRUCE_LOG, Direction.Axis.X));
            b.fill(9, 8, 13, 13, 8, 13, States.log(Blocks.SPRUCE_LOG, Direction.Axis.X));
            b.fill(9, 8, 10, 9, 8, 12, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Z));
            b.fill(13, 8, 10, 13, 8, 12, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Z));
            // Centre beam at x 11 directly above the chain, whose top link is at y 7.
            b.fill(11, 8, 10, 11, 8, 12, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Z));
            // Chain hanging down the centre of the shaft, with a lantern
            // on the end. The ladder is on the north wall, clear of it.
            b.fill(11, -3, 11, 11, 7, 11, Blocks.IRON_CHAIN);
            // Lantern hangs one block below the lowest chain link, inside the shaft core.
            b.set(11, -4, 11, States.hanging(Blocks.LANTERN));
            // Foreman's hut.
            b.fill(1, 0, 2, 6, 0, 7, Blocks.SPRUCE_PLANKS);
            // Walks the 6 by 6 floor footprint of the hut and keeps only its perimeter.
            for (int x = 1; x <= 6; x++) for (int z = 2; z <= 7; z++) {
                if (x != 1 && x != 6 && z != 2 && z != 7) continue;
                boolean corner = (x == 1 || x == 6) && (z == 2 || z == 7);
                // Walls are 3 high, with spruce log posts at the four corners and planks between
                // them.
                b.fill(x, 1, z, x, 3, z, corner ? post : Blocks.SPRUCE_PLANKS.defaultBlockState());
            }
            // The slab roof at y 4 covers the full footprint, walls included.
            b.fill(1, 4, 2, 6, 4, 7, Blocks.SPRUCE_SLAB);
            // Door in the east wall (x 6), facing away from the hut.
            States.door(b, 6, 1, 4, Blocks.SPRUCE_DOOR, Direction.EAST);
            b.set(1, 2, 5, Blocks.GLASS_PANE);
            // This chest and the two in the galleries all use the same abandoned_mine key.
            b.chest(2, 1, 3, "abandoned_mine", Direction.EAST);
            States.bed(b, 3, 1, 6, Blocks.BED.pick(DyeColor.BROWN), Direction.WEST);
            b.set(5, 1, 6, Blocks.CRAFTING_TABLE);
            b.barrel(5, 1, 3, "supplies");
            b.set(3, 3, 4, States.hanging(Blocks.LANTERN));

            // Ore cart spur, and the slag pile.
            for (int x = 14; x <= 20; x++) b.set(x, 1, 16, States.rail(true));
            // Slag pile on a 5 by 4 patch: each column is 0, 1 or 2 rock blocks tall, and a 0 draw
            // leaves the spoil bare.
            for (int x = 16; x <= 20; x++) for (int z = 18; z <= 21; z++) {
                int h = r.nextInt(3);
                for (int y = 1; y <= h; y++) b.set(x, y, z, rock.pick(r));
            }
            // Lantern post.
            b.fill(8, 1, 15, 8, 2, 15, Blocks.SPRUCE_FENCE);
            // Lantern sits on top of the 2-high fence post.
            b.set(8, 3, 15, Blocks.LANTERN);

            // East gallery: timber supports and a rail line between them.
            for (int x : new int[] {15, 18, 21}) {
                // Posts stand against the gallery side walls at z 10 and z 12, with a plank cap
                // between them at z 11.
                support(b, post, x, 10, x, 12, x, 11);
            }
            // Rail starts at x 13 inside the east opening and leaves one-block gaps at the support
            // columns 15, 18 and 21. The true flag is used on east–west lines.
            for (int x = 13; x <= 21; x++) if (x != 15 && x != 18 && x != 21) b.set(x, FLOOR + 1, 11, States.rail(true));
            // Loot chest against the north side of the east gallery.
            b.chest(20, FLOOR + 1, 10, "abandoned_mine", Direction.SOUTH);
            b.set(16, FLOOR + 1, 12, Blocks.LANTERN);
            // West gallery: the crawler nest.
            for (int x : new int[] {4, 7}) support(b, post, x, 10, x, 12, x, 11);
            // Spawner at the dead end of the west gallery, whose room wall is at x 0.
            b.spawner(1, FLOOR + 1, 11, ModEntities.CAVE_CRAWLER);
            // Six draws over x 1..8, y FLOOR + 2..+3 and z 10..12; repeated positions give fewer
            // webs.
            for (int i = 0; i < 6; i++) b.set(1 + r.nextInt(8), FLOOR + 2 + r.nextInt(2), 10 + r.nextInt(3), Blocks.COBWEB);
            // South gallery.
            for (int z : new int[] {16, 19}) support(b, post, 10, z, 12, z, 11, z);
            // North–south rail line (flag false) from the south opening, with a gap at z 16 under
            // the support beam.
            for (int z = 14; z <= 18; z++) if (z != 16) b.set(11, FLOOR + 1, z, States.rail(false));
            b.chest(10, FLOOR + 1, 18, "abandoned_mine", Direction.EAST);
            b.spawner(12, FLOOR + 1, 17, ModEntities.GHOUL);
            // One ghoul guards the surface hut; the other mobs are spread through the three
            // galleries.
            b.mob(4, 1, 4, ModEntities.GHOUL);
            b.mob(17, FLOOR + 1, 11, ModEntities.GHOUL);
            b.mob(11, FLOOR + 1, 15, EntityTypes.ZOMBIE);
            b.mob(5, FLOOR + 1, 11, ModEntities.CAVE_CRAWLER);
            // Cave-in at the end of the south gallery.
            b.fill(10, FLOOR + 1, 20, 12, FLOOR + 3, 21,
                Builder.Palette.of(Blocks.GRAVEL, 3, Blocks.COBBLESTONE, 1));
        }

        /**
         * Places two 3-high posts at (x0, z0) and (x1, z1) and a single plank at (bx, FLOOR + 3,
         * bz), level with the post tops, as the beam between them.
         */
        private void support(Builder b, BlockState post,
                int x0, int z0, int x1, int z1, int bx, int bz) {
            b.fill(x0, FLOOR + 1, z0, x0, FLOOR + 3, z0, post);
            b.fill(x1, FLOOR + 1, z1, x1, FLOOR + 3, z1, post);
            b.set(bx, FLOOR + 3, bz, Blocks.SPRUCE_PLANKS);
        }
    }

    /**
     * A graveyard chapel: a ruined nave with a bell tower behind it, graves
     * around it and a crypt underneath.
     */
    public static class HauntedChapel implements Layout {
        /**
         * Matches the 0..22 by 0..26 site loops; a height of 18 reaches the lightning rod at y 17.
         */
        public Vec3i size() { return new Vec3i(23, 18, 27); }

        public void build(Builder b) {
            RandomSource r = b.random();
            Builder.Palette wall = Builder.Palette.of(Blocks.COBBLESTONE, 4, Blocks.MOSSY_COBBLESTONE, 3,
                Blocks.STONE_BRICKS, 3, Blocks.MOSSY_STONE_BRICKS, 2, Blocks.CRACKED_STONE_BRICKS, 1);
            Builder.Palette grave = Builder.Palette.of(Blocks.PODZOL, 2, Blocks.COARSE_DIRT, 2, Blocks.ROOTED_DIRT, 1);
            Builder.Palette floor = Builder.Palette.of(Blocks.STONE_BRICKS, 3, Blocks.POLISHED_ANDESITE, 2,
                Blocks.CRACKED_STONE_BRICKS, 1);

            // Ground and clearance over the whole site.
            for (int x = 0; x < 23; x++) for (int z = 0; z < 27; z++) {
                // About one cell in five becomes coarse dirt.
                b.set(x, 0, z, r.nextInt(5) == 0 ? Blocks.COARSE_DIRT : Blocks.GRASS_BLOCK);
                b.foundation(x, 0, z, Blocks.DIRT.defaultBlockState());
                b.air(x, 1, z, x, 17, z);
            }
            // Fence around the yard, with a gap in the far side.
            for (int x = 0; x <= 22; x++) {
                b.set(x, 1, 0, States.line(Blocks.SPRUCE_FENCE, true));
                // Leaves a three-wide gap at x 10..12 on the z 26 side, in line with the tower's
                // back doorway.
                if (x < 10 || x > 12) b.set(x, 1, 26, States.line(Blocks.SPRUCE_FENCE, true));
            }
            for (int z = 1; z <= 25; z++) {
                // Side fences run from z 1 to z 25; the corner posts come from the x loop above.
                // The line flag is true for runs along x and false for runs along z.
                b.set(0, 1, z, States.line(Blocks.SPRUCE_FENCE, false));
                b.set(22, 1, z, States.line(Blocks.SPRUCE_FENCE, false));
            }
            // Soul lanterns sit on top of the four corner fence posts, all outside the gap.
            for (int[] p : new int[][] {{0, 0}, {22, 0}, {0, 26}, {22, 26}}) b.set(p[0], 2, p[1], Blocks.SOUL_LANTERN);

            // Graves: a headstone and a dug plot, sometimes with bones or a dead bush.
            for (int gx : new int[] {2, 5, 17, 20}) for (int gz = 3; gz <= 19; gz += 4) {
                // 4 columns by 5 rows (gz 3, 7, 11, 15, 19) give 20 grave slots, and each is
                // skipped with chance 1 in 5.
                if (r.nextInt(5) == 0) continue;
                int kind = r.nextInt(3);
                b.set(gx, 1, gz, kind == 0 ? Blocks.CHISELED_STONE_BRICKS
                    : kind == 1 ? Blocks.MOSSY_COBBLESTONE_WALL : Blocks.COBBLESTONE_WALL);
                // The plot lies in the ground layer, two cells south of the headstone.
                b.set(gx, 0, gz + 1, grave.pick(r));
                b.set(gx, 0, gz + 2, grave.pick(r));
                // Values 0 and 1 add bones or a dead bush; 2 and 3 leave the plot bare, so about
                // half the graves get nothing.
                int extra = r.nextInt(4);
                if (extra == 0) b.set(gx, 1, gz + 1, ModBlocks.BONE_PILE);
                else if (extra == 1) b.set(gx, 1, gz + 2, Blocks.DEAD_BUSH);
            }
            // Dead tree.
            b.fill(3, 1, 23, 3, 5, 23, States.log(Blocks.OAK_LOG, Direction.Axis.Y));
            // Branches stick out west, east and north from the top of the 5-high trunk.
            b.set(2, 4, 23, States.log(Blocks.OAK_LOG, Direction.Axis.X));
            b.set(4, 5, 23, States.log(Blocks.OAK_LOG, Direction.Axis.X));
            b.set(3, 5, 22, States.log(Blocks.OAK_LOG, Direction.Axis.Z));

            // Nave: outer walls and floor, hollow inside.
            for (int x = 7; x <= 15; x++) for (int z = 6; z <= 20; z++) {
                // Nave footprint x 7..15 by z 6..20: edge cells get wall blocks up to y 6, inner
                // cells get a floor and are hollowed.
                boolean edge = x == 7 || x == 15 || z == 6 || z == 20;
                b.set(x, 0, z, edge ? wall.pick(r) : floor.pick(r));
                for (int y = 1; y <= 6; y++) b.set(x, y, z, edge ? wall.pick(r) : AIR);
            }
            // Gable roof over the nave.
            States.gableRoofZ(b, 6, 16, 5, 21, 7, Blocks.DARK_OAK_STAIRS, Blocks.DARK_OAK_PLANKS, wall);
            // Holes in the roof.
            for (int i = 0; i < 8; i++) {
                // x is drawn from 7..15 and z from 7..19, and y follows a gable profile: x 7 gives
                // y 8, x 11 gives y 12 and x 15 gives y 8.
                int x = 7 + r.nextInt(9), y = 7 + Math.min(x - 6, 16 - x), z = 7 + r.nextInt(13);
                b.set(x, y, z, AIR);
            }
            // Broken windows.
            for (int z : new int[] {9, 12, 15, 18}) for (int y = 2; y <= 4; y++) {
                // West windows are purple and east windows gray; each pane is left empty with
                // chance 1 in 4.
                b.set(7, y, z, r.nextInt(4) == 0 ? AIR
                    : States.line(Blocks.STAINED_GLASS_PANE
                        .pick(DyeColor.PURPLE), false));
                b.set(15, y, z, r.nextInt(4) == 0 ? AIR
                    : States.line(Blocks.STAINED_GLASS_PANE
                        .pick(DyeColor.GRAY), false));
            }
            // Pews, with some seats missing.
            for (int z = 11; z <= 17; z += 2) for (int x : new int[] {8, 9, 10, 12, 13, 14}) {
                // Rows at z 11, 13, 15 and 17 skip x 11, which leaves a centre aisle; each seat is
                // missing with chance 1 in 6.
                if (r.nextInt(6) == 0) continue;
                b.set(x, 1, z, States.stairs(Blocks.SPRUCE_STAIRS, Direction.SOUTH));
            }
            // Altar with candles, a lectern and a cross on the wall.
            b.fill(9, 1, 7, 13, 1, 8, Blocks.POLISHED_ANDESITE);
            b.set(11, 2, 7, Blocks.CHISELED_STONE_BRICKS);
            // Three candles on the raised centre block, with two and four on the platform ends.
            b.set(11, 3, 7, States.candles(3, false));
            b.set(9, 2, 7, States.candles(2, false));
            b.set(13, 2, 7, States.candles(4, false));
            // Lectern one block south of the altar, facing the pews.
            b.set(11, 1, 9, States.facing(Blocks.LECTERN, Direction.SOUTH));
            // Cross set into the front wall: a 4-high post with arms at y 5, replacing wall
            // blocks.
            b.fill(11, 3, 6, 11, 6, 6, States.log(Blocks.DARK_OAK_LOG, Direction.Axis.Y));
            b.set(10, 5, 6, States.log(Blocks.DARK_OAK_LOG, Direction.Axis.X));
            b.set(12, 5, 6, States.log(Blocks.DARK_OAK_LOG, Direction.Axis.X));
            b.chest(14, 1, 7, "haunted_chapel", Direction.WEST);
            // Ten draws inside the nave interior above head height (y 3..6); repeats give fewer
            // webs.
            for (int i = 0; i < 10; i++) b.set(8 + r.nextInt(7), 3 + r.nextInt(4), 7 + r.nextInt(13), Blocks.COBWEB);

            // Bell tower behind the nave, climbed by a ladder inside.
            b.air(10, 1, 20, 12, 3, 20);
            // Tower footprint x 9..13 by z 21..25, with walls up to y 12; it shares no cells with
            // the nave, whose back wall the previous line cut open.
            for (int x = 9; x <= 13; x++) for (int z = 21; z <= 25; z++) {
                boolean edge = x == 9 || x == 13 || z == 21 || z == 25;
                b.set(x, 0, z, edge ? wall.pick(r) : floor.pick(r));
                for (int y = 1; y <= 12; y++) b.set(x, y, z, edge ? wall.pick(r) : AIR);
            }
            // Stepped slate cap on the tower, with a lightning rod at the top.
            b.fill(9, 13, 21, 13, 13, 25, wall);
            // The stepped cap narrows from 5 by 5 to 3 by 3 to a single block at y 16.
            b.fill(9, 14, 21, 13, 14, 25, Blocks.DEEPSLATE_TILES);
            b.fill(10, 15, 22, 12, 15, 24, Blocks.DEEPSLATE_TILES);
            b.set(11, 16, 23, Blocks.DEEPSLATE_TILES);
            b.set(11, 17, 23, Blocks.LIGHTNING_ROD.waxed().unaffected());
            // Belfry floor covers the 3 by 3 interior at y 8.
            b.fill(10, 8, 22, 12, 8, 24, Blocks.SPRUCE_PLANKS);
            // Doorways through the tower's front wall into the nave and through its back wall
            // toward the fence gap.
            b.air(10, 1, 21, 11, 3, 21);
            b.air(10, 1, 25, 11, 3, 25);
            // Belfry openings at y 10..11 on the south, west and east walls.
            b.air(11, 10, 25, 11, 11, 25);
            b.air(9, 10, 23, 9, 11, 23);
            b.air(13, 10, 23, 13, 11, 23);
            // Runs up to y 8, so the ladder replaces the belfry plank at (12, 8, 24) and opens a
            // hole to climb through; it must come after the floor fill.
            for (int y = 1; y <= 8; y++) b.set(12, y, 24, States.ladder(Direction.WEST));
            // Bell at y 12, just under the wall cap at y 13.
            b.set(11, 12, 23, States.bell());
            // Spawner stands on the belfry floor.
            b.spawner(10, 9, 22, ModEntities.WRAITH);

            // Crypt, reached from the nave through a trapdoor.
            final int C = -5;
            // The room spans y -6..-1, so its floor is at C and its open space is C..C + 3 under a
            // ceiling at C + 4.
            b.room(7, C - 1, 6, 15, C + 4, 14, wall);
            // Trapdoor in the nave floor at (8, 8), just inside the nave's west wall.
            b.set(8, 0, 8, States.hatch(Blocks.SPRUCE_TRAPDOOR, Direction.NORTH));
            // The ladder also takes the ceiling cell at C + 4, which joins the crypt to the
            // trapdoor at y 0.
            for (int y = C; y <= C + 4; y++) b.set(8, y, 8, States.ladder(Direction.EAST));
            b.spawner(11, C, 10, ModEntities.GHOUL);
            b.chest(14, C, 13, "haunted_chapel", Direction.WEST);
            // Hangs at C + 3, directly under the crypt ceiling.
            b.set(11, C + 3, 8, States.hanging(Blocks.SOUL_LANTERN));
            for (int z : new int[] {8, 10, 12}) b.set(14, C, z, ModBlocks.BONE_PILE);
            b.set(9, C, 13, Blocks.SKELETON_SKULL);

            // Surface mobs are outside and in the nave; the last two ghouls are placed in the
            // crypt.
            b.mob(3, 1, 12, ModEntities.NECROMANCER);
            b.mob(19, 1, 16, ModEntities.HEXED_KNIGHT);
            b.mob(9, 1, 18, ModEntities.GHOUL);
            b.mob(13, 1, 18, ModEntities.GHOUL);
            b.mob(9, C, 11, ModEntities.GHOUL);
            b.mob(13, C, 9, ModEntities.GHOUL);
            // Web height is C + 3 or C + 2, near the ceiling, over the crypt interior x 8..14 and
            // z 7..13.
            for (int i = 0; i < 5; i++) b.set(8 + r.nextInt(7), C + 3 - r.nextInt(2), 7 + r.nextInt(7), Blocks.COBWEB);
        }
    }

    /**
     * Standing stones: a ring of menhirs, one of them fallen, around a ritual
     * circle of stone flags, with a crypt underneath.
     */
    public static class StandingStones implements Layout {
        /**
         * Leaves room for a ring of radius 8 around 9.5 plus the 2-wide stones, and a height of 9
         * for the tallest stone with a lintel and moss on top.
         */
        public Vec3i size() { return new Vec3i(21, 9, 21); }

        public void build(Builder b) {
            RandomSource r = b.random();
            // Ten stones on a circle of radius 8.
            final int MAX = 10, RING = 8;
            Builder.Palette stone = Builder.Palette.of(Blocks.STONE, 4, Blocks.ANDESITE, 2,
                Blocks.MOSSY_COBBLESTONE, 2, Blocks.COBBLESTONE, 1, Blocks.TUFF, 1);
            // Random rotation of the whole ring.
            double offset = r.nextDouble() * Math.PI * 2;
            int fallen = r.nextInt(MAX);
            // Heights and positions are kept for the lintel pass; the fallen stone records height
            // 0, so it never gets a lintel.
            int[] heights = new int[MAX];
            int[][] pos = new int[MAX][2];
            // Outer ring of standing stones.
            for (int i = 0; i < MAX; i++) {
                // Stones are spaced 36 degrees apart from the offset.
                double a = offset + Math.PI * 2 * i / MAX;
                // The centre 9.5 puts each 2 by 2 stone around the site middle. With angle 0, x0 =
                // round(17.5) = 18 and z0 = round(9.5) = 10, so the stone fills x 18..19 and z
                // 10..11.
                int x0 = (int) Math.round(9.5 + Math.cos(a) * RING);
                int z0 = (int) Math.round(9.5 + Math.sin(a) * RING);
                // Heights range from 3 to 6.
                int h = 3 + r.nextInt(4);
                pos[i] = new int[] {x0, z0};
                heights[i] = i == fallen ? 0 : h;
                if (i == fallen) {
                    // Lie toward the centre.
                    for (int k = 0; k < h; k++) {
                        // Adding 0.5 makes k = 0 start at the far cell of the footprint: for angle
                        // 0 and x0 18, the blocks run x 19, 18, 17 ... inward at z 11, h blocks
                        // long and one block wide at y 1.
                        int x = (int) Math.round(x0 + 0.5 - Math.cos(a) * k);
                        int z = (int) Math.round(z0 + 0.5 - Math.sin(a) * k);
                        b.set(x, 1, z, stone.pick(r));
                        b.foundation(x, 1, z, Blocks.STONE.defaultBlockState());
                    }
                    continue;
                }
                // Upright stones are 2 by 2 columns from y 1 to h.
                for (int dx = 0; dx <= 1; dx++) for (int dz = 0; dz <= 1; dz++) {
                    b.fill(x0 + dx, 1, z0 + dz, x0 + dx, h, z0 + dz, stone);
                    b.foundation(x0 + dx, 1, z0 + dz, Blocks.STONE.defaultBlockState());
                }
                // Moss carpet on one top corner, with chance 1 in 3.
                if (r.nextInt(3) == 0) b.set(x0, h + 1, z0, Blocks.MOSS_CARPET);
            }

            // Lintels across some pairs of tall neighbouring stones.
            for (int i = 0; i < MAX; i += 2) {
                // Pairs are (0, 1), (2, 3) and so on up to (8, 9), so each stone is in at most one
                // pair.
                int j = (i + 1) % MAX;
                // Both stones must be 5 or 6 tall, and then a coin flip decides.
                if (heights[i] < 5 || heights[j] < 5 || !r.nextBoolean()) continue;
                // The lintel rests one block above the shorter stone.
                int y = Math.min(heights[i], heights[j]) + 1;
                // Steps equal the larger axis gap. With offset 0, stones at (18, 10) and (16, 14)
                // give n = 4, and the path x 18, 18, 17, 17, 16 with z 10..14 (Math.round takes
                // 17.5 to 18).
                int n = Math.max(Math.abs(pos[j][0] - pos[i][0]), Math.abs(pos[j][1] - pos[i][1]));
                for (int t = 0; t <= n; t++) {
                    int x = Math.round(pos[i][0] + (float) (pos[j][0] - pos[i][0]) * t / n);
                    int z = Math.round(pos[i][1] + (float) (pos[j][1] - pos[i][1]) * t / n);
                    // Each step lays a 2 by 2 patch to match the stone width.
                    b.fill(x, y, z, x + 1, y, z + 1, stone);
                }
            }

            // Central circle of flags with the altar in the middle.
            for (int x = 7; x <= 13; x++) for (int z = 7; z <= 13; z++) {
                // Keeps cells within 3.2 of (10, 10): (13, 11) at about 3.16 is in, (13, 12) at
                // about 3.6 is out.
                if (Math.hypot(x - 10, z - 10) > 3.2) continue;
                // Chequer pattern by the parity of x + z.
                b.set(x, 0, z, (x + z) % 2 == 0 ? Blocks.CHISELED_STONE_BRICKS : Blocks.MOSSY_STONE_BRICKS);
                b.foundation(x, 0, z, Blocks.STONE.defaultBlockState());
                // Clears three blocks above the flags, after the stones are drawn.
                b.air(x, 1, z, x, 3, z);
            }
            b.set(10, 1, 10, ModBlocks.RITUAL_ALTAR);
            // Pedestals sit at distance 3 on the four axes, the edge of the circle.
            for (int[] p : new int[][] {{10, 7}, {10, 13}, {7, 10}, {13, 10}})
                b.set(p[0], 1, p[1], ModBlocks.RITUAL_PEDESTAL);
            // Candles on the diagonals.
            for (int[] p : new int[][] {{8, 8}, {12, 12}, {8, 12}, {12, 8}})
                b.set(p[0], 1, p[1], States.candles(1 + r.nextInt(3), false));

            // Bone piles scattered about the site.
            for (int i = 0; i < 4; i++) {
                // Positions are drawn from 4..16 on both axes.
                int gx = 4 + r.nextInt(13), gz = 4 + r.nextInt(13);
                // Reads the builder's current contents, so it must run after the stones and altar;
                // occupied or repeated spots mean fewer than four piles.
                if (b.get(gx, 1, gz).isAir()) b.set(gx, 1, gz, ModBlocks.BONE_PILE);
            }

            // The crypt under the altar.
            b.room(7, -6, 7, 13, -1, 13, Builder.Palette.of(Blocks.MOSSY_STONE_BRICKS, 3,
                Blocks.STONE_BRICKS, 2, Blocks.CRACKED_STONE_BRICKS, 2));
            // The room's open space is x 8..12, y -5..-2 and z 8..12; the chest stands against the
            // south wall, facing north.
            b.chest(10, -5, 12, "standing_stones", Direction.NORTH);
            b.spawner(10, -5, 9, ModEntities.WRAITH);
            b.set(8, -5, 8, ModBlocks.BONE_PILE);
            b.set(12, -5, 11, ModBlocks.BONE_PILE);
            b.set(12, -5, 8, Blocks.SKELETON_SKULL);

            // Trapdoor and ladder down into the crypt.
            b.set(8, 0, 10, States.hatch(Blocks.SPRUCE_TRAPDOOR, Direction.EAST));
            // The ladder climbs the crypt's west side and takes the ceiling cell at y -1, joining
            // it to the trapdoor.
            for (int y = -5; y <= -1; y++) b.set(8, y, 10, States.ladder(Direction.EAST));
            b.mob(12, -5, 10, ModEntities.GHOUL);
            // Necromancer stands on the flag circle; the ghoul is in the crypt.
            b.mob(11, 1, 12, ModEntities.NECROMANCER);

            // Hangs at y -2, just below the crypt ceiling.
            b.set(10, -2, 11, States.hanging(Blocks.SOUL_LANTERN));
        }
    }
}
