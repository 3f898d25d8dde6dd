package com.pellaza.world.structure.layout;

import com.pellaza.block.BlightedSoilBlock;
import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModEntities;
import com.pellaza.world.structure.Builder;
import com.pellaza.world.structure.Builder.Palette;
import com.pellaza.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class SurfaceLayouts {
    private SurfaceLayouts() {}

    // ------------------------------------------------------- Ruined Watchtower
    /** Octagonal stone tower with a crumbled top, two wooden floors, a ladder and cobwebs. */
    public static class RuinedWatchtower implements Layout {
        @Override public Vec3i size() { return new Vec3i(9, 21, 9); }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            Palette wall = Palette.of(Blocks.STONE_BRICKS, 6, Blocks.CRACKED_STONE_BRICKS, 3,
                    Blocks.MOSSY_STONE_BRICKS, 3, Blocks.COBBLESTONE, 2, Blocks.MOSSY_COBBLESTONE, 1);
            int center = 4;
            // The height ranges from 14 to 18, so the cleared range reaches at most y = 19 and
            // stays inside the 21-high size.
            int height = 14 + r.nextInt(5);

            // Ragged top: each wall column is cut down by a random amount.
            int[] wallTop = new int[9 * 9];
            // The index is x * 9 + z. Each column's wall stops between height - 6 and height,
            // which produces the crumbled top.
            for (int i = 0; i < wallTop.length; i++) wallTop[i] = height - r.nextInt(7);

            for (int x = 0; x < 9; x++) for (int z = 0; z < 9; z++) {
                if (!States.inOctagon(x, z, 4)) continue;
                b.set(x, 0, z, wall.pick(r)); // ground floor
                b.foundation(x, 0, z, Blocks.COBBLESTONE.defaultBlockState());
                boolean edge = States.octagonEdge(x, z, 4);
                // The loop runs one block above height so that the space above even the tallest
                // column is cleared. Interior columns are set to air at every level.
                for (int y = 1; y <= height + 1; y++) {
                    boolean standing = edge && y <= wallTop[x * 9 + z];
                    if (standing) b.set(x, y, z, wall.pick(r));
                    else b.set(x, y, z, Blocks.AIR.defaultBlockState());
                }
            }

            // Wooden floors at two levels with a gap left for the ladder.
            for (int floorY : new int[] { 6, 12 }) {
                for (int x = 1; x < 8; x++) for (int z = 1; z < 8; z++) {
                    if (States.inOctagon(x, z, 4) && !States.octagonEdge(x, z, 4)
                            && !(x == center && z == center + 2)) {
                        // About 15% of planks are left out, so the floors look rotted.
                        if (r.nextFloat() < 0.85f) b.set(x, floorY, z, Blocks.SPRUCE_PLANKS);
                    }
                }
            }
            // Ladder column up the south wall.
            for (int y = 1; y <= 12; y++) b.set(center, y, 7, States.ladder(Direction.NORTH));

            // Doorway, a few wall openings and a hanging lantern.
            b.air(center, 1, 0, center, 2, 0);
            b.set(2, 4, 0, Blocks.AIR.defaultBlockState());
            b.set(0, 9, center, Blocks.AIR.defaultBlockState());
            b.set(8, 9, center, Blocks.AIR.defaultBlockState());
            b.set(center, 5, center, States.hanging(Blocks.LANTERN));

            // Scattered cobwebs inside.
            for (int i = 0; i < 6; i++) b.set(1 + r.nextInt(7), 1 + r.nextInt(12), 1 + r.nextInt(7), Blocks.COBWEB);

            // Loot chests, a spawner, bones and a couple of mobs.
            b.chest(2, 13, center, "ruined_watchtower", Direction.EAST);
            b.chest(6, 1, 3, "ruined_watchtower", Direction.WEST);
            b.spawner(center, 1, center, r.nextBoolean() ? ModEntities.GHOUL : EntityTypes.SKELETON);
            b.set(2, 1, 5, ModBlocks.BONE_PILE);
            b.mob(5, 1, 5, ModEntities.GHOUL);
            b.mob(3, 7, 3, EntityTypes.SKELETON);
        }
    }

    // --------------------------------------------------------- Necromancer Tower
    /** A dark octagonal spire with four floors, ladders, spawners on each level and a stepped tile roof. */
    public static class NecromancerTower implements Layout {
        @Override public Vec3i size() { return new Vec3i(11, 32, 11); }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            Palette wall = Palette.of(Blocks.DEEPSLATE_BRICKS, 6, Blocks.CRACKED_DEEPSLATE_BRICKS, 2,
                    Blocks.POLISHED_BLACKSTONE_BRICKS, 3, Blocks.CRACKED_POLISHED_BLACKSTONE_BRICKS, 1);
            Palette floor = Palette.of(Blocks.POLISHED_DEEPSLATE, 4, ModBlocks.ANCIENT_BRICKS, 2);
            int c = 5;
            int top = 26;

            // Hollow octagonal shell with a floor every seven blocks.
            for (int x = 0; x < 11; x++) for (int z = 0; z < 11; z++) {
                if (!States.inOctagon(x, z, 5)) continue;
                boolean edge = States.octagonEdge(x, z, 5);
                b.foundation(x, 0, z, Blocks.COBBLED_DEEPSLATE.defaultBlockState());
                for (int y = 0; y <= top; y++) {
                    // Floors fall at y = 0, 7, 14 and 21. The next multiple, 28, is above top, so
                    // the tower has four floors.
                    boolean onFloor = (y % 7 == 0);
                    if (edge) b.set(x, y, z, wall.pick(r));
                    else if (onFloor) b.set(x, y, z, floor.pick(r));
                    else b.set(x, y, z, Blocks.AIR.defaultBlockState());
                }
            }

            // Ladders, a hanging soul lantern and windows on each level.
            for (int level = 0; level < 4; level++) {
                int fy = level * 7;
                b.set(c, fy + 5, c, States.hanging(Blocks.SOUL_LANTERN));
                // The fy + y <= top check stops the ladder of the top level at the shell's height.
                for (int y = 1; y <= 7 && fy + y <= top; y++) {
                    b.set(c, fy + y, 9, States.ladder(Direction.NORTH));
                }
                b.set(c, fy + 7, 9, States.ladder(Direction.NORTH));
                // Slit windows.
                b.set(0, fy + 3, c, Blocks.AIR.defaultBlockState());
                b.set(10, fy + 3, c, Blocks.AIR.defaultBlockState());
                b.set(c, fy + 3, 0, Blocks.IRON_BARS);
            }
            b.air(c, 1, 0, c, 2, 0);

            // Stepped tile roof topped with a soul lantern.
            for (int y = 0; y < 5; y++) for (int x = y; x < 11 - y; x++) for (int z = y; z < 11 - y; z++) {
                if (!States.inOctagon(x, z, 5)) continue;
                if (x == y || z == y || x == 10 - y || z == 10 - y)
                    b.set(x, top + 1 + y, z, Blocks.DEEPSLATE_TILES);
            }
            b.set(c, top + 5, c, Blocks.SOUL_LANTERN);

            // Cobwebs stay within x and z 2 to 8, clear of the edge ring, and within y 1 to top;
            // they come first, so the spawners, chests and pedestals below take their cells.
            for (int i = 0; i < 10; i++) b.set(2 + r.nextInt(7), 1 + r.nextInt(top), 2 + r.nextInt(7), Blocks.COBWEB);

            // Spawners, loot chests, pedestals, bone piles and mobs.
            b.spawner(c, 8, c, ModEntities.GHOUL);
            b.spawner(c, 15, c, EntityTypes.SKELETON);
            b.spawner(c, 22, c, ModEntities.NECROMANCER);
            b.chest(2, 22, c, "necromancer_tower", Direction.EAST);
            b.chest(8, 1, c, "necromancer_tower", Direction.WEST);
            b.set(3, 1, 3, ModBlocks.BONE_PILE);
            b.set(7, 8, 7, ModBlocks.BONE_PILE);
            b.set(3, 22, 7, ModBlocks.RITUAL_PEDESTAL);
            b.set(7, 22, 7, ModBlocks.RITUAL_PEDESTAL);
            b.mob(3, 1, 7, ModEntities.GHOUL);
            b.mob(7, 8, 3, EntityTypes.SKELETON);
            b.mob(7, 15, 3, ModEntities.GHOUL);
            b.mob(7, 22, 3, ModEntities.NECROMANCER);
        }
    }

    // -------------------------------------------------------------- Blight Crater
    /** A scar of blight: rings of blighted soil around the Blight Heart, bone piles and obsidian pillars. */
    public static class BlightCrater implements Layout {
        @Override public Vec3i size() { return new Vec3i(17, 9, 17); }
        @Override public int sink() { return 4; }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            int c = 8;

            // A shallow bowl of blighted soil — strongest at the centre, sparse bone piles and dead bushes.
            for (int x = 0; x < 17; x++) for (int z = 0; z < 17; z++) {
                double d = Math.hypot(x - c, z - c);
                if (d > 8.4) continue;
                // This makes the bowl floor: the rim lies at y = 4 at the outer edge (d = 8.4) and
                // falls to y = 0 near the centre. For example, at d = 4 the value is 4 - 4.4 ×
                // 0.55 = 1.58, which rounds to 2. The max(0, …) stops centre columns from going
                // below y = 0.
                int rim = (int) Math.round(Math.max(0, 4 - (8.4 - d) * 0.55));
                // Potency is 3 inside radius 3, 1 from radius 3 to 6, and 0 out to the rim.
                int potency = d < 3 ? 3 : d < 6 ? 1 : 0;
                b.set(x, rim, z, ModBlocks.BLIGHTED_SOIL.defaultBlockState()
                        .setValue(BlightedSoilBlock.POTENCY, potency));
                b.foundation(x, rim, z, Blocks.COARSE_DIRT.defaultBlockState());
                for (int y = rim + 1; y < 9; y++) b.set(x, y, z, Blocks.AIR.defaultBlockState());
                float roll = r.nextFloat();
                if (roll < 0.06f) b.set(x, rim + 1, z, ModBlocks.BONE_PILE);
                else if (roll < 0.12f) b.set(x, rim + 1, z, Blocks.DEAD_BUSH);
            }

            // This is placed after the bowl loop, so it overwrites the soil at the centre, where
            // the rim is y = 0.
            b.set(c, 0, c, ModBlocks.BLIGHT_HEART);
            b.set(c, 1, c, ModBlocks.BLIGHT_HEART);

            // A few pillars of obsidian and crying obsidian.
            for (int i = 0; i < 4; i++) {
                int x = 4 + r.nextInt(9), z = 4 + r.nextInt(9);
                int h = 2 + r.nextInt(3);
                for (int y = 1; y <= h; y++) b.set(x, y, z, r.nextBoolean() ? Blocks.CRYING_OBSIDIAN : Blocks.OBSIDIAN);
            }

            // Loot chests and a necromancer.
            b.chest(10, 1, c, "blight_crater", Direction.WEST);
            // This sits one block below the origin, under the Blight Heart.
            b.chest(c, -1, c, "blight_crater", Direction.NORTH);
            b.mob(5, 3, c, ModEntities.NECROMANCER);
        }
    }

    // ------------------------------------------------------------------- Sky Island
    /**
     * A floating island — ore-flecked stone under a grass top, quartz pillars around a ritual
     * altar, a hidden chamber below and a small oak tree.
     */
    public static class SkyIsland implements Layout {
        @Override public Vec3i size() { return new Vec3i(23, 22, 23); }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            int c = 11;
            int top = 12;

            // The island body: stone tapering downward under dirt and a grass top.
            double[] radius = new double[16];
            // There are sixteen angular sectors, each with its own radius between 9.5 and 11.5.
            // This gives the island a lumpy outline instead of a true circle.
            for (int i = 0; i < radius.length; i++) radius[i] = 9.5 + r.nextDouble() * 2;
            Palette ore = Palette.of(Blocks.STONE, 40, ModBlocks.SANGUINITE_ORE, 2,
                    ModBlocks.FROSTITE_ORE, 1, Blocks.DIAMOND_ORE, 1, Blocks.GOLD_ORE, 2,
                    Blocks.ANDESITE, 6);
            for (int x = 0; x < 23; x++) for (int z = 0; z < 23; z++) {
                double ang = Math.atan2(z - c, x - c);
                // Adding π shifts atan2's range of -π..π to 0..2π, and scaling by 15.99 instead of
                // 16 keeps ang = π at index 15 rather than 16, past the end of the array. For
                // example, ang = 0 gives 0.5 × 15.99 = 7.995, which selects index 7.
                double rr = radius[(int) ((ang + Math.PI) / (2 * Math.PI) * 15.99)];
                double d = Math.hypot(x - c, z - c);
                if (d > rr) continue;
                // The island is thickest at the centre and tapers to the rim. Depth is capped at
                // top, 12, so the column runs from y = 0 to y = 12 at most. At the very edge,
                // depth is 1, leaving only the grass block and the one below it.
                int depth = Math.min(top, (int) ((rr - d) * 1.1) + 1);
                // Only the top three layers are grass and dirt. Everything deeper is drawn from
                // the ore palette.
                for (int y = top - depth; y <= top; y++) {
                    BlockState s = y == top ? Blocks.GRASS_BLOCK.defaultBlockState()
                            : y >= top - 2 ? Blocks.DIRT.defaultBlockState() : ore.pick(r);
                    b.set(x, y, z, s);
                }
                // Grass tufts, outside the plaza below.
                if (r.nextFloat() < 0.15f && (x < 7 || x > 15 || z < 7 || z > 15))
                    b.set(x, top + 1, z, Blocks.SHORT_GRASS);
            }

            // A chiseled stone plaza with quartz pillars at its corners and the altar in the middle.
            for (int x = 7; x <= 15; x++) for (int z = 7; z <= 15; z++)
                b.set(x, top, z, Blocks.CHISELED_STONE_BRICKS);
            for (int[] corner : new int[][] { { 7, 7 }, { 15, 7 }, { 7, 15 }, { 15, 15 } }) {
                for (int y = top + 1; y <= top + 5; y++) b.set(corner[0], y, corner[1], Blocks.QUARTZ_PILLAR);
                b.set(corner[0], top + 6, corner[1], Blocks.QUARTZ_BLOCK);
            }
            b.set(c, top + 1, c, ModBlocks.RITUAL_ALTAR);
            b.chest(c, top + 1, 9, "sky_island", Direction.SOUTH);

            // Beneath the island an air pocket holds a wraith gallery.
            b.air(c - 2, top - 5, c - 2, c + 2, top - 3, c + 2);
            b.spawner(c, top - 5, c, ModEntities.WRAITH);
            b.chest(c - 2, top - 5, c - 2, "sky_island", Direction.SOUTH);
            b.set(c + 2, top - 5, c + 2, ModBlocks.BONE_PILE);
            b.set(c, top - 3, c - 2, States.hanging(Blocks.SOUL_LANTERN));
            b.mob(c - 1, top - 4, c + 1, ModEntities.WRAITH);

            // A hollow watcher over the altar, a lantern and a small oak tree.
            b.mob(c, top + 4, c, ModEntities.HOLLOW_WATCHER);
            b.set(c - 2, top + 1, c + 2, Blocks.LANTERN);
            int tx = 4 + r.nextInt(3), tz = 14 + r.nextInt(3);
            for (int y = top + 1; y <= top + 5; y++) b.set(tx, y, tz, Blocks.OAK_LOG);
            for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++)
                for (int y = top + 4; y <= top + 6; y++) {
                    // This makes a diamond canopy that shrinks by one block per layer: radius 3 at
                    // top + 4, then 2, then 1. The centre column is left free on the lower two
                    // layers because the trunk occupies it. On the top layer the centre, above the
                    // trunk's end at top + 5, gets a leaf.
                    if (Math.abs(x) + Math.abs(z) + (y - top - 4) <= 3 && (x != 0 || z != 0 || y >= top + 6))
                        b.set(tx + x, y, tz + z, Blocks.OAK_LEAVES.defaultBlockState()
                                .setValue(LeavesBlock.PERSISTENT, true));
                }
        }
    }

    // --------------------------------------------------------------- Desert Tomb
    /** A half-buried stepped sandstone pyramid with a pillared hall, loot, scarab spawners and spike traps. */
    public static class DesertTomb implements Layout {
        @Override public Vec3i size() { return new Vec3i(21, 14, 21); }
        @Override public int sink() { return 5; }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            Palette stone = Palette.of(Blocks.SANDSTONE, 6, Blocks.SMOOTH_SANDSTONE, 2,
                    Blocks.CUT_SANDSTONE, 2, Blocks.CHISELED_SANDSTONE, 1);
            int c = 10;

            // Stepped pyramid body, hollowed out below.
            for (int step = 0; step < 7; step++) {
                // Each step is two blocks tall and inset one block per side. Step 6 therefore
                // covers y 12 to 13 over x and z 6 to 14.
                int y = step * 2;
                int inset = step;
                for (int x = inset; x < 21 - inset; x++) for (int z = inset; z < 21 - inset; z++) {
                    for (int dy = 0; dy < 2; dy++) b.set(x, y + dy, z, stone.pick(r));
                }
            }
            for (int x = 0; x < 21; x++) for (int z = 0; z < 21; z++)
                b.foundation(x, 0, z, Blocks.SANDSTONE.defaultBlockState());
            // The hall is carved after the solid body is placed. Everything inside it must come
            // after this line or it would be overwritten.
            b.air(4, 1, 4, 16, 6, 16);

            // Hall floor.
            b.fill(4, 0, 4, 16, 0, 16, Palette.of(Blocks.SMOOTH_SANDSTONE, 3, Blocks.CUT_SANDSTONE, 1));

            // Scattered bones, before everything placed on the hall floor below.
            for (int i = 0; i < 5; i++) b.set(5 + r.nextInt(11), 1, 5 + r.nextInt(11), ModBlocks.BONE_PILE);
            // The main hall: chiselled pillars, loot, spawners and mobs.
            for (int[] p : new int[][] { { 6, 6 }, { 14, 6 }, { 6, 14 }, { 14, 14 } })
                b.fill(p[0], 1, p[1], p[0], 6, p[1], Blocks.CHISELED_SANDSTONE);
            b.fill(9, 1, 9, 11, 1, 12, Blocks.CHISELED_SANDSTONE); // canopic display
            b.chest(10, 2, 10, "desert_tomb", Direction.SOUTH);
            b.chest(5, 1, 15, "desert_tomb", Direction.EAST);
            b.spawner(15, 1, 5, ModEntities.SCARAB);
            b.spawner(5, 1, 5, ModEntities.SCARAB);
            b.mob(8, 1, c + 2, ModEntities.GHOUL);
            b.mob(c + 2, 1, c, ModEntities.SCARAB);
            b.mob(c - 3, 1, c - 1, ModEntities.SCARAB);
            b.mob(c + 3, 1, c + 3, ModEntities.SCARAB);
            // Torches around the hall.
            for (int[] t : new int[][] { { 8, 1, 8 }, { 12, 1, 8 }, { 8, 1, 13 }, { 12, 1, 13 } })
                b.set(t[0], t[1], t[2], Blocks.SOUL_TORCH);

            // Upper entrance with a ladder shaft down into the hall.
            b.air(9, 6, 0, 11, 8, 3);                 // entrance opening
            for (int z = 0; z < 4; z++) b.set(10, 5, z, Blocks.SANDSTONE); // ledge
            // The shaft joins the entrance opening at z = 3, so the ladder leads from the ledge
            // down to the hall floor.
            b.air(9, 1, 3, 11, 7, 4);                 // the shaft
            for (int y = 1; y <= 5; y++) b.set(10, y, 3, States.ladder(Direction.SOUTH));
            // Spike traps across the hall.
            for (int x = 5; x <= 15; x++) if (r.nextFloat() < 0.5f) b.set(x, 1, 7, ModBlocks.SPIKE_TRAP);
        }
    }

    // ------------------------------------------------------------ Frozen Shrine
    /**
     * An ice hall with blue ice pillars and wisp lanterns, a frost colossus spawner and
     * frost revenants.
     */
    public static class FrozenShrine implements Layout {
        @Override public Vec3i size() { return new Vec3i(25, 19, 25); }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            Palette ice = Palette.of(Blocks.PACKED_ICE, 6, Blocks.BLUE_ICE, 2, Blocks.SNOW_BLOCK, 2);
            Palette floor = Palette.of(Blocks.POLISHED_DIORITE, 3, Blocks.PACKED_ICE, 2,
                    ModBlocks.FROSTITE_ORE, 1);

            for (int x = 0; x < 25; x++) for (int z = 0; z < 25; z++) {
                b.set(x, 0, z, floor.pick(r));
                b.foundation(x, 0, z, Blocks.PACKED_ICE.defaultBlockState());
            }
            // The shell is placed before the interior floor. The fill that follows then repaints
            // the floor inside the walls.
            b.room(3, 0, 3, 21, 14, 21, ice);

            // Interior floor, then a stepped vault narrowing toward the centre.
            b.fill(4, 0, 4, 20, 0, 20, floor);
            for (int x = 3; x <= 21; x++) for (int z = 3; z <= 21; z++) {
                // The inset is the distance to the nearest wall of the room. Each ring inward sits
                // one block higher, and the innermost ring is blue ice.
                int inset = Math.min(Math.min(x - 3, 21 - x), Math.min(z - 3, 21 - z));
                if (inset < 4) {
                    b.set(x, 15 + inset, z, inset == 3 ? Blocks.BLUE_ICE.defaultBlockState()
                            : Blocks.PACKED_ICE.defaultBlockState());
                }
            }

            // Pillars of blue ice, each with a wisp lantern beside it.
            for (int[] p : new int[][] { { 7, 7 }, { 17, 7 }, { 7, 17 }, { 17, 17 }, { 7, 12 }, { 17, 12 } }) {
                b.fill(p[0], 1, p[1], p[0], 13, p[1], Blocks.BLUE_ICE);
                // The lantern goes one block east of each pillar at mid height.
                b.set(p[0] + 1, 6, p[1], ModBlocks.WISP_LANTERN);
            }

            // Doorway in the front wall with a diorite path, then spawners and guards.
            b.air(11, 1, 3, 13, 5, 3);
            b.fill(10, 0, 0, 14, 0, 2, Blocks.POLISHED_DIORITE);
            // Snow layers fall only inside the interior, x and z 4 to 20, before the spawners and
            // chests, so none of those is snowed over.
            for (int i = 0; i < 12; i++) b.set(4 + r.nextInt(17), 1, 4 + r.nextInt(17), Blocks.SNOW);
            b.dreadSpawner(12, 1, 16, ModEntities.FROST_COLOSSUS, 9);
            b.spawner(5, 1, 19, ModEntities.FROST_REVENANT);
            b.spawner(19, 1, 19, ModEntities.FROST_REVENANT);
            b.mob(9, 1, 9, ModEntities.FROST_REVENANT);
            b.mob(15, 1, 9, ModEntities.FROST_REVENANT);

            b.chest(11, 1, 20, "frozen_shrine", Direction.NORTH);
            b.chest(13, 1, 20, "frozen_shrine", Direction.NORTH);
        }
    }
}
