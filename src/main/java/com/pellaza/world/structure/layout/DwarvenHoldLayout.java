/*
 * Carves an underground dwarven stronghold into a 51 by 51 footprint, 16 high, plus a ladder shaft
 * whose height follows the distance to the surface. `build` first lays the shells of the great
 * hall, mine gallery, quarters, storehouse and vault, then the shaft and its surface landing, then
 * the passages between wings. After that it calls the helper methods to furnish each wing, and it
 * places the mobs last. Later `set`, `fill` and `air` calls are relied on to replace what earlier
 * calls wrote at the same spot, so reordering the steps changes the result. A single
 * `RandomSource` from the builder is shared by `build`, `mine` and `storehouse`.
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Dwarven Hold: a great hall with forges and lava channels, guarded by the Forgemaster,
 * surrounded by a mine gallery, living quarters, a storehouse and a trapped vault. A ladder
 * shaft leads from a landing at the surface down into the mine gallery.
 */
public class DwarvenHoldLayout implements Layout {
    private static final int SIZE = 51;
    private static final int HEIGHT = 16;
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    @Override
    public Vec3i size() {
        return new Vec3i(SIZE, HEIGHT, SIZE);
    }

    @Override
    public int extraHeight(int blocksToSurface) {
        // With `blocksToSurface` 20 this returns 27, and the highest block placed, the chiseled
        // deepslate at `land + 5`, sits at y 20 + 1 + 5 = 26, the 27th layer counting from 0.
        return blocksToSurface + 7;
    }

    @Override
    public int[] surfaceAnchor() {
        // This is the shaft's centre column (x 45, z 4), where the ladder runs.
        return new int[]{45, 4};
    }

    @Override
    public void build(Builder b) {
        // Every random pick in this class draws from this one source, so adding or removing a draw
        // shifts every later pick.
        RandomSource r = b.random();

        // ── palettes ──
        Builder.Palette wall = Builder.Palette.of(
                Blocks.DEEPSLATE_BRICKS, 8,
                Blocks.CRACKED_DEEPSLATE_BRICKS, 3,
                Blocks.DEEPSLATE_TILES, 3,
                Blocks.POLISHED_DEEPSLATE, 1);
        Builder.Palette floor = Builder.Palette.of(
                Blocks.POLISHED_DEEPSLATE, 4,
                Blocks.DEEPSLATE_TILES, 3);
        // The weights total 57, so plain deepslate takes 30 of 57 and adamantite ore only 1 of 57.
        Builder.Palette rock = Builder.Palette.of(
                Blocks.DEEPSLATE, 30,
                Blocks.COBBLED_DEEPSLATE, 8,
                Blocks.TUFF, 6,
                ModBlocks.DEEPSLATE_GLOOMSILVER_ORE, 3,
                ModBlocks.DEEPSLATE_LUMITE_ORE, 3,
                ModBlocks.ADAMANTITE_ORE, 1,
                Blocks.DEEPSLATE_IRON_ORE, 3,
                Blocks.DEEPSLATE_GOLD_ORE, 1,
                Blocks.DEEPSLATE_REDSTONE_ORE, 2);
        // These three copper blocks are resolved once and passed into the helpers that need them.
        Block copper = Blocks.CUT_COPPER.waxed().unaffected();
        Block copperBlock = Blocks.COPPER_BLOCK.waxed().unaffected();
        Block lantern = Blocks.COPPER_LANTERN.waxed().unaffected();

        // ── the great hall ──
        b.room(14, 0, 14, 36, 13, 36, wall);
        // The floor is inset by one block so the room's walls stay around it.
        b.fill(15, 0, 15, 35, 0, 35, floor);

        // ── the mine gallery ──
        b.room(12, 0, 0, 38, 10, 12, rock);
        b.fill(13, 0, 1, 37, 0, 11, Builder.Palette.of(
                Blocks.DEEPSLATE, 3, Blocks.COBBLED_DEEPSLATE, 2, Blocks.GRAVEL, 1));

        // ── the living quarters ──
        b.room(0, 0, 16, 12, 7, 34, wall);
        b.fill(1, 0, 17, 11, 0, 33, Builder.Palette.of(
                Blocks.SPRUCE_PLANKS, 3, Blocks.DEEPSLATE_TILES, 1));

        // ── the storehouse ──
        b.room(38, 0, 16, 50, 7, 34, wall);
        b.fill(39, 0, 17, 49, 0, 33, floor);

        // ── the vault ──
        b.room(18, 0, 38, 32, 8, 50, Builder.Palette.of(
                Blocks.POLISHED_DEEPSLATE, 3, Blocks.DEEPSLATE_TILES, 2, Blocks.CHISELED_DEEPSLATE, 1));

        // ── the ladder shaft up to the surface (at least 16 blocks tall) ──
        int blocksToSurface = b.surfaceY() - b.originY();
        // The shaft is 3 by 3 and at least 16 tall: a surface 10 blocks up still gives 16, one 25
        // blocks up gives 25.
        int shaft = Math.max(16, blocksToSurface);
        for (int y = 0; y <= shaft; y++) {
            for (int x = 44; x <= 46; x++) {
                for (int z = 3; z <= 5; z++) {
                    boolean lift = x == 45 && z == 4;
                    // Only the centre column holds ladders; its bottom block is floor, so the
                    // climb starts at y 1 and the outer ring of eight is wall.
                    b.set(x, y, z, lift ? (y == 0 ? floor.pick(r) : States.ladder(Direction.SOUTH))
                            : wall.pick(r));
                }
            }
        }
        // passage from the shaft into the mine gallery
        b.fill(38, 0, 3, 43, 4, 5, wall);
        // This air line runs from the gallery's east wall at x 38, through the filled passage, to
        // the shaft's west ring at x 44, opening onto the ladder at x 45.
        b.air(38, 1, 4, 44, 3, 4);
        // the landing at the top of the shaft
        int land = shaft + 1;
        for (int x = 43; x <= 47; x++) {
            for (int z = 2; z <= 6; z++) {
                b.set(x, land - 1, z, wall.pick(r));
                b.foundation(x, land - 1, z, wall.pick(r));
                boolean edge = x == 43 || x == 47 || z == 2 || z == 6;
                for (int y = land; y <= land + 3; y++) {
                    b.set(x, y, z, edge ? wall.pick(r) : AIR);
                }
                // The roof covers the whole 5 by 5, above the four walled layers.
                b.set(x, land + 4, z, Blocks.DEEPSLATE_TILES);
            }
        }
        b.set(45, land - 1, 4, States.ladder(Direction.SOUTH));
        b.air(45, land, 6, 45, land + 1, 6);   // doorway out of the landing
        b.set(44, land, 5, lantern);
        b.set(45, land + 5, 4, Blocks.CHISELED_DEEPSLATE);
        b.set(45, land + 2, 6, Blocks.CHISELED_DEEPSLATE);

        // ── passages from the great hall into each wing ──
        b.fill(22, 0, 12, 28, 6, 14, wall);
        // Each passage is filled solid, hollowed to a 5-high opening and re-floored. The north one
        // spans z 12 to 14, bridging the solid row at z 13 between the gallery and the hall.
        b.air(23, 1, 12, 27, 5, 14);
        b.fill(23, 0, 12, 27, 0, 14, floor);
        b.fill(12, 0, 22, 14, 6, 28, wall);
        b.air(12, 1, 23, 14, 5, 27);
        b.fill(12, 0, 23, 14, 0, 27, floor);
        b.fill(36, 0, 22, 38, 6, 28, wall);
        b.air(36, 1, 23, 38, 5, 27);
        b.fill(36, 0, 23, 38, 0, 27, floor);
        // The vault passage is narrower, three wide and four high, and stops at z 37 because the
        // vault wall at z 38 holds the door.
        b.fill(23, 0, 36, 27, 6, 37, wall);
        b.air(24, 1, 36, 26, 4, 37);
        b.fill(24, 0, 36, 26, 0, 37, floor);
        // the vault door, with a button on either side
        States.door(b, 25, 1, 38, Blocks.IRON_DOOR, Direction.SOUTH);
        // One button faces north on the hall side at z 37, the other faces south inside the vault
        // at z 39, so the iron door can be opened from either side.
        b.set(24, 2, 37, States.button(Blocks.STONE_BUTTON, Direction.NORTH));
        b.set(26, 2, 39, States.button(Blocks.STONE_BUTTON, Direction.SOUTH));

        // The wings are furnished only after their shells and passages exist, so furniture
        // replaces the plain floor and wall blocks.
        mine(b, r, rock);
        hall(b, copper, copperBlock, lantern);
        quarters(b, wall, lantern);
        storehouse(b, r, lantern);
        vault(b, copper, lantern);

        // The boss spawner sits where the copper floor cross meets, in the gap the long table
        // leaves at z 24 to 26.
        b.dreadSpawner(25, 1, 25, ModEntities.FORGEMASTER, 10);
        b.mob(20, 1, 28, ModEntities.GHOUL);
        b.mob(30, 1, 22, ModEntities.GHOUL);
        b.mob(25, 1, 33, ModEntities.HEXED_KNIGHT);
        b.mob(18, 1, 8, ModEntities.CAVE_CRAWLER);
        b.mob(32, 1, 4, ModEntities.CAVE_CRAWLER);
        b.mob(10, 1, 25, EntityTypes.SKELETON);
        b.mob(46, 1, 22, ModEntities.GHOUL);
        b.mob(22, 1, 44, ModEntities.GHOUL);
    }

    private void mine(Builder b, RandomSource r, Builder.Palette rock) {
        // Each prop is two posts at z 1 and z 11, a beam along z at y 9, and a lantern under the
        // beam above the rail line at z 6.
        for (int x : new int[]{16, 20, 30, 34}) {   // timber props down the gallery
            b.fill(x, 1, 1, x, 8, 1, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Y));
            b.fill(x, 1, 11, x, 8, 11, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Y));
            b.fill(x, 9, 1, x, 9, 11, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Z));
            b.set(x, 8, 6, States.hanging(Blocks.LANTERN));
        }
        for (int x = 13; x <= 37; x++) b.set(x, 1, 6, States.rail(true));   // minecart rails
        // a spur to the old ore face
        b.fill(3, 0, 4, 12, 4, 8, rock);
        b.air(4, 1, 5, 12, 3, 7);
        for (int x = 4; x <= 12; x++) b.set(x, 1, 6, States.rail(true));
        b.fill(8, 1, 5, 8, 2, 5, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Y));
        b.fill(8, 1, 7, 8, 2, 7, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Y));
        b.fill(8, 3, 5, 8, 3, 7, Blocks.SPRUCE_PLANKS);
        b.set(3, 1, 6, ModBlocks.ADAMANTITE_ORE);
        b.set(3, 2, 6, ModBlocks.ADAMANTITE_ORE);
        b.set(3, 2, 5, ModBlocks.ADAMANTITE_ORE);
        // loose gravel and ore along the gallery, cobwebs up high
        for (int i = 0; i < 6; i++) {
            // `gx` runs 14 to 36, and `gz` is 2 to 4 or 8 to 10, so loose blocks never land on the
            // rail at z 6 or the posts at z 1 and z 11.
            int gx = 14 + r.nextInt(23), gz = r.nextBoolean() ? 2 + r.nextInt(3) : 8 + r.nextInt(3);
            b.set(gx, 1, gz, r.nextBoolean() ? Blocks.GRAVEL : ModBlocks.DEEPSLATE_GLOOMSILVER_ORE);
        }
        for (int i = 0; i < 6; i++) {
            // Cobwebs land anywhere from x 13 to 37, y 5 to 8, z 1 to 11, the upper part of the
            // gallery's inside.
            b.set(13 + r.nextInt(25), 5 + r.nextInt(4), 1 + r.nextInt(11), Blocks.COBWEB);
        }
        b.chest(14, 1, 2, "dwarven_mine", Direction.SOUTH);
        b.chest(36, 1, 10, "dwarven_mine", Direction.NORTH);
        b.spawner(25, 1, 3, ModEntities.CAVE_CRAWLER);
    }

    private void hall(Builder b, Block copper, Block copperBlock, Block lantern) {
        // copper cross in the floor
        for (int i = 15; i <= 35; i++) {
            b.set(25, 0, i, copper);
            b.set(i, 0, 25, copper);
        }
        // four pillars with chiseled bases and copper capitals
        for (int[] p : new int[][]{{19, 19}, {31, 19}, {19, 31}, {31, 31}}) {
            // Each pillar is 3 by 3 from y 1 to y 12, just under the ceiling at 13; its bottom
            // layer becomes chiseled and its top layer copper.
            b.fill(p[0] - 1, 1, p[1] - 1, p[0] + 1, 12, p[1] + 1, Blocks.POLISHED_DEEPSLATE);
            b.fill(p[0] - 1, 1, p[1] - 1, p[0] + 1, 1, p[1] + 1, Blocks.CHISELED_DEEPSLATE);
            b.fill(p[0] - 1, 12, p[1] - 1, p[0] + 1, 12, p[1] + 1, copperBlock);
        }
        // lava channels along both sides, railed off, broken by the side passages
        for (int z = 17; z <= 33; z++) {
            // The gap at z 22 to 28 is kept clear for the side passages, whose openings span z 23
            // to 27. The lava at x 15 and 35 gets a brick block below it at y -1.
            if (z < 22 || z > 28) {
                b.set(15, -1, z, Blocks.DEEPSLATE_BRICKS);
                b.set(15, 0, z, Blocks.LAVA);
                b.set(35, -1, z, Blocks.DEEPSLATE_BRICKS);
                b.set(35, 0, z, Blocks.LAVA);
                b.set(16, 1, z, States.wallLine(Blocks.POLISHED_DEEPSLATE_WALL, false));
                b.set(34, 1, z, States.wallLine(Blocks.POLISHED_DEEPSLATE_WALL, false));
            }
        }
        // two forges on the north wall
        for (int x0 : new int[]{16, 29}) {
            // For `x0` 16, the blast furnaces sit at x 17 and 21, the lava cauldron at 19 and the
            // chimney over 18 to 20, and the anvil at 18 stands two blocks south.
            b.fill(x0, 1, 15, x0 + 5, 1, 15, Blocks.POLISHED_DEEPSLATE);
            b.set(x0 + 1, 1, 15, States.facing(Blocks.BLAST_FURNACE, Direction.SOUTH));
            b.set(x0 + 5, 1, 15, States.facing(Blocks.BLAST_FURNACE, Direction.SOUTH));
            b.set(x0 + 3, 1, 15, Blocks.LAVA_CAULDRON);
            b.fill(x0 + 2, 2, 15, x0 + 4, 12, 15, Blocks.DEEPSLATE_BRICKS);
            b.set(x0 + 2, 1, 17, States.facing(Blocks.ANVIL, Direction.EAST));
        }
        b.set(20, 1, 17, Blocks.SMITHING_TABLE);
        b.set(33, 1, 17, States.floorMounted(Blocks.GRINDSTONE, Direction.NORTH));
        b.chest(16, 1, 16, "dwarven_forge", Direction.EAST);
        b.chest(34, 1, 16, "dwarven_forge", Direction.WEST);
        // long table with benches, left open around the centre
        for (int z = 19; z <= 31; z++) {
            // Rows 24 to 26 are skipped to leave room around the Forgemaster spawner at z 25.
            if (z < 24 || z > 26) {
                b.set(25, 1, z, States.topSlab(Blocks.DARK_OAK_SLAB));
                b.set(24, 1, z, States.stairs(Blocks.SPRUCE_STAIRS, Direction.WEST));
                b.set(26, 1, z, States.stairs(Blocks.SPRUCE_STAIRS, Direction.EAST));
            }
        }
        // lanterns hung on chains from the ceiling
        for (int[] c : new int[][]{{25, 21}, {25, 29}, {20, 25}, {30, 25}}) {
            // The chains fill y 11 to 12 under the ceiling, and the lantern hangs at y 10.
            b.fill(c[0], 11, c[1], c[0], 12, c[1], Blocks.IRON_CHAIN);
            b.set(c[0], 10, c[1], States.hanging(lantern));
        }
        // two ornamental columns by the south passage
        for (int x : new int[]{21, 29}) {
            b.set(x, 1, 34, Blocks.CHISELED_DEEPSLATE);
            b.set(x, 2, 34, Blocks.POLISHED_DEEPSLATE);
            b.set(x, 3, 34, copperBlock);
            b.set(x, 4, 34, Blocks.CHISELED_DEEPSLATE);
            b.set(x, 5, 34, States.stairs(Blocks.DEEPSLATE_TILE_STAIRS, Direction.SOUTH));
        }
    }

    private void quarters(Builder b, Builder.Palette wall, Block lantern) {
        // This wall at x 8 splits the wing into a corridor from x 9 to 11 and bedrooms from x 1 to
        // 7.
        b.fill(8, 1, 17, 8, 6, 33, wall);
        for (int z : new int[]{22, 28}) b.fill(1, 1, z, 7, 6, z, wall);   // walls between the rooms
        int[][] rooms = {{17, 21}, {23, 27}, {29, 33}};
        for (int i = 0; i < rooms.length; i++) {
            // The dividers at z 22 and 28 leave rooms centred on z 19, 25 and 31, and each doorway
            // in the x 8 wall is cut at that centre.
            int z0 = rooms[i][0], z1 = rooms[i][1], zc = (z0 + z1) / 2;
            b.air(8, 1, zc, 8, 2, zc);                       // doorway
            States.bed(b, 2, 1, z0, Blocks.BED.pick(DyeColor.BROWN), Direction.WEST);
            States.bed(b, 2, 1, z1, Blocks.BED.pick(DyeColor.GRAY), Direction.WEST);
            // The middle room, which faces the hall passage, trades its chest for a barrel and
            // gets a ghoul spawner.
            if (i == 1) {
                b.barrel(7, 1, z0, "supplies");
                b.spawner(4, 1, zc, ModEntities.GHOUL);
            } else {
                b.chest(7, 1, z0, "dwarven_hold", Direction.WEST);
            }
            b.barrel(7, 1, z1, "supplies");
            b.set(4, 6, zc, States.hanging(lantern));
        }
        // lanterns in the corridor
        b.set(10, 6, 19, States.hanging(lantern));
        b.set(10, 6, 31, States.hanging(lantern));
    }

    private void storehouse(Builder b, RandomSource r, Block lantern) {
        // barrels along the walls, stacked two high on the back wall in places
        for (int z = 17; z <= 33; z++) {
            b.barrel(49, 1, z, "supplies");
            // `nextInt(3)` yields 0 to 2, so on average two blocks in three get a second barrel.
            if (r.nextInt(3) != 0) b.barrel(49, 2, z, "supplies");
        }
        for (int x = 41; x <= 48; x++) {
            b.barrel(x, 1, 17, "supplies");
            b.barrel(x, 1, 33, "supplies");
        }
        b.set(44, 1, 22, Blocks.WATER_CAULDRON);
        b.set(44, 1, 28, Blocks.WATER_CAULDRON);
        b.set(46, 1, 25, States.facing(Blocks.SMOKER, Direction.WEST));
        b.chest(40, 1, 18, "dwarven_hold", Direction.EAST);
        b.chest(40, 1, 32, "dwarven_hold", Direction.EAST);
        b.set(44, 6, 20, States.hanging(lantern));
        b.set(44, 6, 30, States.hanging(lantern));
    }

    private void vault(Builder b, Block copper, Block lantern) {
        // checkered floor, with two rows of spike traps just inside the door
        for (int x = 19; x <= 31; x++) {
            for (int z = 39; z <= 49; z++) {
                b.set(x, 0, z, (x + z) % 2 == 0 ? copper : Blocks.POLISHED_DEEPSLATE);
            }
            // Row z 39 stays clear behind the door, so anyone entering must cross the spike rows
            // at z 40 and 41 across the full width.
            b.set(x, 1, 40, ModBlocks.SPIKE_TRAP);
            b.set(x, 1, 41, ModBlocks.SPIKE_TRAP);
        }
        // treasure dais at the back
        b.fill(23, 1, 46, 27, 1, 49, Blocks.CHISELED_DEEPSLATE);
        b.chest(24, 2, 48, "dwarven_vault", Direction.NORTH);
        b.chest(26, 2, 48, "dwarven_vault", Direction.NORTH);
        b.set(19, 1, 49, Blocks.RAW_GOLD_BLOCK);
        b.set(31, 1, 49, Blocks.RAW_GOLD_BLOCK);
        // The wraith spawner stands between the spike rows and the dais, which spans z 46 to 49.
        b.spawner(25, 1, 44, ModEntities.WRAITH);
        b.set(21, 7, 45, States.hanging(lantern));
        b.set(29, 7, 45, States.hanging(lantern));
    }
}
