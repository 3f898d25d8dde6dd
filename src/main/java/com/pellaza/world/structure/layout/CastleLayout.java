package com.pellaza.world.structure.layout;

import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModEntities;
import com.pellaza.world.structure.Builder;
import com.pellaza.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Walled castle: an outer curtain with corner towers and a gatehouse, an inner
 * keep, a dungeon under the keep, stables, smithy, and a courtyard with a well.
 * Intact castles get roofs, lights and banners; ruins get rubble, moss, cobwebs
 * and a collapsed skyline instead.
 */
public class CastleLayout implements Layout {

    private static final int SIZE = 51;
    private static final int HEIGHT = 30;

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    /** Heraldic colours for the gatehouse banners and the keep's cloth, carpets and bed. */
    private static final DyeColor[] HERALDRY = {DyeColor.RED, DyeColor.BLUE,
            DyeColor.GREEN, DyeColor.PURPLE, DyeColor.YELLOW, DyeColor.BLACK,
            DyeColor.WHITE, DyeColor.ORANGE, DyeColor.CYAN};

    private final boolean ruined;

    public CastleLayout(boolean ruined) {
        this.ruined = ruined;
    }

    @Override
    public Vec3i size() {
        return new Vec3i(SIZE, HEIGHT, SIZE);
    }

    @Override
    public void build(Builder b) {
        RandomSource random = b.random();
        Builder.Palette wall = ruined
                ? Builder.Palette.of(Blocks.STONE_BRICKS, 5,
                        Blocks.CRACKED_STONE_BRICKS, 4,
                        Blocks.MOSSY_STONE_BRICKS, 4,
                        Blocks.COBBLESTONE, 2,
                        Blocks.MOSSY_COBBLESTONE, 2)
                : Builder.Palette.of(Blocks.STONE_BRICKS, 14,
                        Blocks.CRACKED_STONE_BRICKS, 2,
                        Blocks.MOSSY_STONE_BRICKS, 2,
                        Blocks.ANDESITE, 1);
        Builder.Palette yard = ruined
                ? Builder.Palette.of(Blocks.COARSE_DIRT, 3, Blocks.GRAVEL, 3,
                        Blocks.MOSSY_COBBLESTONE, 2, Blocks.COBBLESTONE, 2,
                        Blocks.MOSS_BLOCK, 1)
                : Builder.Palette.of(Blocks.GRAVEL, 3, Blocks.COBBLESTONE, 3,
                        Blocks.DIRT_PATH, 3, Blocks.MOSSY_COBBLESTONE, 1);

        // Ground floor over a cobblestone foundation; everything above is
        // cleared so terrain poking into the site is gone.
        for (int x = 0; x < SIZE; x++) {
            for (int z = 0; z < SIZE; z++) {
                b.set(x, 0, z, yard.pick(random));
                b.foundation(x, 0, z, Blocks.COBBLESTONE.defaultBlockState());
                b.air(x, 1, z, x, HEIGHT - 1, z);
            }
        }
        if (!ruined) {
            // Paved path from the keep entrance to the gate.
            b.fill(24, 0, 27, 26, 0, 43, Blocks.STONE_BRICKS);
        }

        // ---- outer curtain -------------------------------------------------
        curtain(b, random, wall, 4, 4, 46, 6, true);      // north wall
        curtain(b, random, wall, 4, 44, 46, 46, true);    // south wall
        curtain(b, random, wall, 4, 4, 6, 46, false);     // west wall
        curtain(b, random, wall, 44, 4, 46, 46, false);   // east wall

        // ---- corner towers ---------------------------------------------------
        // (cx, cz, inward sx, sz) - the index picks each tower's contents:
        // an upper chest, a skeleton spawner, a middle chest, and the armory.
        int[][] corners = {
                {5, 5, 1, 1},
                {45, 5, -1, 1},
                {5, 45, 1, -1},
                {45, 45, -1, -1},
        };
        // The array order decides the contents: index 0 is north-west, 1 north-east, 2 south-west,
        // and 3 (the default branch) south-east.
        for (int i = 0; i < corners.length; i++) {
            tower(b, random, wall, i, corners[i][0], corners[i][1],
                    corners[i][2], corners[i][3]);
        }

        // ---- gatehouse ---------------------------------------------------------
        DyeColor colour = HERALDRY[random.nextInt(HERALDRY.length)];
        gatehouse(b, random, wall, colour);

        // ---- keep --------------------------------------------------------------
        keep(b, random, wall, colour);

        // ---- dungeon under the keep ----------------------------------------------
        dungeon(b, random);

        // ---- courtyard yard ---------------------------------------------------------
        // The yard comes first, so a ruin's rubble, moss and bones never take the stables' and
        // smithy's chests and barrels.
        courtyard(b, random);
        stables(b);
        smithy(b, random, wall);

        // Decay runs after every structure is placed, because it clears whole columns above a
        // noise height. Anything built after it would stand above the collapse line.
        if (ruined) {
            decay(b, random);
        }
        // Residents come last, so the spawners and mobs are placed into the final terrain.
        // Negative y values are inside the dungeon, whose floor is at -6.
        residents(b);
    }

    /** The boss spawner in the keep and the placed mobs. */
    private void residents(Builder b) {
        b.dreadSpawner(25, 1, 12, ModEntities.HEXED_LORD, 9);
        if (ruined) {
            b.mob(20, 1, 34, ModEntities.NECROMANCER);
            b.mob(38, 1, 38, ModEntities.HEXED_KNIGHT);
            b.mob(19, -6, 11, ModEntities.GHOUL);
            b.mob(30, -6, 16, ModEntities.GHOUL);
            b.mob(25, -6, 20, ModEntities.WRAITH);
        } else {
            b.mob(20, 1, 30, ModEntities.HEXED_KNIGHT);
            b.mob(30, 1, 30, ModEntities.HEXED_KNIGHT);
            b.mob(15, 1, 24, ModEntities.HEXED_KNIGHT);
            b.mob(25, 11, 5, ModEntities.HEXED_KNIGHT);
            b.mob(45, 11, 25, ModEntities.HEXED_KNIGHT);
            b.mob(22, 1, 24, ModEntities.HEXED_KNIGHT);
            b.mob(28, 1, 24, ModEntities.HEXED_KNIGHT);
            b.mob(27, 14, 18, ModEntities.NECROMANCER);
            b.mob(19, -6, 11, ModEntities.GHOUL);
            b.mob(30, -6, 16, ModEntities.GHOUL);
        }
    }

    // Ruins use one loot table for both general and armory chests.
    private String general() {
        return ruined ? "castle_ruins" : "castle";
    }

    private String armory() {
        return ruined ? "castle_ruins" : "castle_armory";
    }

    private EntityType<?> garrison() {
        return ruined ? ModEntities.GHOUL : ModEntities.HEXED_KNIGHT;
    }

    /** Glass windows when intact, empty openings when ruined. */
    private BlockState window() {
        return ruined ? AIR : Blocks.GLASS.defaultBlockState();
    }

    private Block parapet() {
        return ruined ? Blocks.MOSSY_STONE_BRICK_WALL : Blocks.STONE_BRICK_WALL;
    }

    private void curtain(Builder b, RandomSource random, Builder.Palette wall,
                         int x0, int z0, int x1, int z1, boolean alongX) {
        // Solid to keep height, walkway on top with a merlon crenelation.
        b.fill(x0, 1, z0, x1, 10, z1, wall);
        // The outer side is the face away from the castle interior. For the north wall (z 4 to 6)
        // outer is 4 and inner is 6. For the south wall (z 44 to 46) outer is 46 and inner is 44.
        // This relies on the near walls starting exactly at 4.
        int outer = alongX ? (z0 == 4 ? z0 : z1) : (x0 == 4 ? x0 : x1);
        int inner = alongX ? (z0 == 4 ? z1 : z0) : (x0 == 4 ? x1 : x0);
        for (int i = alongX ? x0 : z0; i <= (alongX ? x1 : z1); i++) {
            int ox = alongX ? i : outer;
            int oz = alongX ? outer : i;
            // Merlons sit on every even coordinate along the outer edge, leaving gaps between
            // them.
            if (i % 2 == 0) {
                b.set(ox, 11, oz, wall.pick(random)); // merlon
                // Lanterns go only on merlons at multiples of 8, so at 8, 16, 24, 32 and 40 along
                // a 4-to-46 wall.
                if (!ruined && i % 8 == 0) {
                    b.set(ox, 12, oz, Blocks.LANTERN);
                }
            }
            // The parapet runs along the inner edge at walk height 11. It is oriented along the
            // wall's own axis.
            b.set(alongX ? i : inner, 11, alongX ? inner : i,
                    States.wallLine(parapet(), alongX));
        }
    }

    private void tower(Builder b, RandomSource random, Builder.Palette wall,
                       int index, int cx, int cz, int sx, int sz) {
        Builder.Palette roof = Builder.Palette.of(
                Blocks.DEEPSLATE_TILES, 6, Blocks.DEEPSLATE_BRICKS, 1);

        // Round drum: stone ring wall, hollow interior with two plank floors
        // and a stone top.
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                // The distance from the tower centre decides each cell. Anything beyond 5.3 is
                // outside the drum. Cells past 4.0 form the one-to-two-block ring wall. Everything
                // inside is floor, interior air or plank floors.
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d > 5.3) {
                    continue;
                }
                int x = cx + dx;
                int z = cz + dz;
                boolean ring = d > 4.0;
                b.set(x, 0, z, ring ? wall.pick(random)
                        : Blocks.POLISHED_ANDESITE.defaultBlockState());
                for (int y = 1; y <= 17; y++) {
                    // Floors are at y 6 and 10, and y 17 is the solid stone top, so there are
                    // three storeys inside.
                    if (ring || y == 17) {
                        b.set(x, y, z, wall.pick(random));
                    } else if (y == 6 || y == 10) {
                        b.set(x, y, z, Blocks.SPRUCE_PLANKS);
                    } else {
                        b.set(x, y, z, AIR);
                    }
                }
                // Ruined crown.
                if (ring && ruined && Mth.positiveModulo(dx + dz, 2) == 0) {
                    b.set(x, 18, z, wall.pick(random));
                }
            }
        }

        if (!ruined) {
            // Conical roof: eight rings stepping in, tiled, hollow core, cap.
            for (int k = 0; k <= 7; k++) {
                // The radius shrinks by 0.75 per ring: 5.3 at k 0, 2.3 at k 4, and 0.05 at k 7. At
                // k 7 only the centre cell (d 0) qualifies, which forms the cap at y 25. Each ring
                // is a 1.3-wide band, so the cone stays hollow.
                double outerRadius = 5.3 - k * 0.75;
                for (int dx = -5; dx <= 5; dx++) {
                    for (int dz = -5; dz <= 5; dz++) {
                        double d = Math.sqrt(dx * dx + dz * dz);
                        if (d <= outerRadius && d > outerRadius - 1.3) {
                            b.set(cx + dx, 18 + k, cz + dz, roof.pick(random));
                        }
                    }
                }
            }
            // Lightning rod on the cap.
            b.set(cx, 26, cz, Blocks.LIGHTNING_ROD.waxed().unaffected());
        }

        // Ground-level doorway facing the courtyard.
        for (int y = 1; y <= 2; y++) {
            // The sign factors point inward, so these three cells open a diagonal doorway through
            // the ring toward the courtyard.
            b.set(cx + 3 * sx, y, cz + 3 * sz, AIR);
            b.set(cx + 4 * sx, y, cz + 3 * sz, AIR);
            b.set(cx + 3 * sx, y, cz + 4 * sz, AIR);
        }
        // Openings onto the two adjoining wall walks.
        for (int y = 11; y <= 12; y++) {
            // These are offsets of 5 along each axis on the inward sides, at y 11 to 12. They line
            // up with the curtain walk at y 11.
            b.set(cx + 5 * sx, y, cz, AIR);
            b.set(cx, y, cz + 5 * sz, AIR);
        }
        // The offset is -5 on x, facing away from the courtyard. The heights avoid the plank
        // floors at 6 and 10 and the top at 17.
        for (int y : new int[]{3, 4, 8, 13, 14}) {                 // outward arrow slits
            b.set(cx - 5 * sx, y, cz, AIR);
        }
        // Ladder up the back wall.
        Direction ladderFacing = sz > 0 ? Direction.SOUTH : Direction.NORTH;
        for (int y = 1; y <= 17; y++) {
            b.set(cx, y, cz - 4 * sz, States.ladder(ladderFacing));
        }
        // A lantern on each level.
        if (!ruined) {
            b.set(cx, 5, cz, States.hanging(Blocks.LANTERN));
            b.set(cx, 9, cz, States.hanging(Blocks.LANTERN));
            b.set(cx, 16, cz, States.hanging(Blocks.LANTERN));
        }

        // Each tower gets different contents.
        int ix = cx - 2 * sx;
        int iz = cz + 2 * sz;
        switch (index) {
            case 0 -> b.chest(ix, 11, iz, general(), Direction.SOUTH);
            case 1 -> b.spawner(cx, 11, cz, EntityTypes.SKELETON);
            case 2 -> b.chest(ix, 7, iz, general(), Direction.NORTH);
            default -> b.chest(ix, 1, iz, armory(), Direction.NORTH);
        }

        // A few cobwebs: always in ruins, one in three otherwise, each only in an empty cell.
        for (int i = 0; i < 3; i++) {
            // The random calls here are x, y, z, and then the one-in-three roll only when intact,
            // because of short-circuiting. Ruins therefore consume fewer random values than intact
            // castles.
            int wx = cx - 2 + random.nextInt(5), wy = 2 + random.nextInt(14), wz = cz - 2 + random.nextInt(5);
            if ((ruined || random.nextInt(3) == 0) && b.get(wx, wy, wz).isAir()) {
                b.set(wx, wy, wz, Blocks.COBWEB.defaultBlockState());
            }
        }
    }

    /** Gatehouse: passage with a portcullis, guard rooms either side, an upper room. */
    private void gatehouse(Builder b, RandomSource random, Builder.Palette wall, DyeColor colour) {
        // Solid block over the south wall.
        b.fill(19, 1, 42, 31, 14, 48, wall);
        // Gate passage, paved out past the wall, with iron bars as the portcullis.
        b.air(24, 1, 42, 26, 5, 48);
        for (int x = 24; x <= 26; x++) {
            // The paving runs to z 50, two past the gatehouse face, so the approach reaches the
            // build's edge.
            for (int z = 42; z <= 50; z++) {
                b.set(x, 0, z, Blocks.STONE_BRICKS);
            }
            // The bars fill only y 4 to 5 of the five-high passage, which leaves a three-high
            // opening under the raised portcullis.
            b.set(x, 4, 47, States.line(Blocks.IRON_BARS, true));
            b.set(x, 5, 47, States.line(Blocks.IRON_BARS, true));
        }
        // Guard rooms with doorways into the passage.
        b.air(20, 1, 43, 22, 4, 47);
        b.air(28, 1, 43, 30, 4, 47);
        // Single doorways at x 23 and 27 pierce the one-block walls between each guard room and
        // the passage.
        b.air(23, 1, 45, 23, 2, 45);
        b.air(27, 1, 45, 27, 2, 45);
        // Upper room with openings onto the wall walks, outward slits, and a
        // ladder up from the west guard room.
        b.air(20, 11, 43, 30, 13, 47);
        // These openings at x 19 and 31 line up with the curtain walk at y 11.
        b.air(19, 11, 45, 19, 12, 45);
        b.air(31, 11, 45, 31, 12, 45);
        b.set(22, 12, 48, AIR);
        b.set(28, 12, 48, AIR);
        // The ladder climbs from the west guard room floor to y 10, just under the upper room
        // floor at 11.
        for (int y = 1; y <= 10; y++) {
            b.set(21, y, 47, States.ladder(Direction.NORTH));
        }
        // Crenellation around the roof edge.
        for (int x = 19; x <= 31; x++) {
            for (int z = 42; z <= 48; z++) {
                boolean edge = x == 19 || x == 31 || z == 42 || z == 48;
                // The parity checkerboard on the edge ring alternates merlons and gaps.
                if (edge && Mth.positiveModulo(x + z, 2) == 0) {
                    b.set(x, 15, z, wall.pick(random));
                }
            }
        }
        // Banners on the outer face and lanterns inside.
        if (!ruined) {
            for (int y = 8; y <= 12; y++) {
                b.set(21, y, 49, Blocks.WOOL.pick(colour));
                b.set(29, y, 49, Blocks.WOOL.pick(colour));
            }
            b.set(21, 4, 45, States.hanging(Blocks.LANTERN));
            b.set(29, 4, 45, States.hanging(Blocks.LANTERN));
            b.set(25, 13, 44, States.hanging(Blocks.LANTERN));
        }

        b.spawner(25, 11, 45, garrison());
        // Chest in the upper room; armory chests in the guard rooms.
        b.chest(29, 11, 46, general(), Direction.WEST);
        b.chest(20, 1, 43, armory(), Direction.SOUTH);
        b.chest(30, 1, 43, armory(), Direction.SOUTH);
    }

    /** Keep: three storeys under a crenellated roof with corner turrets. */
    private void keep(Builder b, RandomSource random, Builder.Palette wall, DyeColor colour) {
        // Stone shell, hollow inside.
        for (int x = 16; x <= 34; x++) {
            for (int z = 8; z <= 26; z++) {
                // The shell spans x 16 to 34 and z 8 to 26. The interior is x 17 to 33 and z 9 to
                // 25, which matches the floor fills.
                boolean edge = x == 16 || x == 34 || z == 8 || z == 26;
                for (int y = 1; y <= 18; y++) {
                    b.set(x, y, z, edge ? wall.pick(random) : AIR);
                }
            }
        }
        // Floors and roof.
        b.fill(17, 0, 9, 33, 0, 25, Builder.Palette.of(
                Blocks.POLISHED_ANDESITE, 2, Blocks.STONE_BRICKS, 3));
        b.fill(17, 7, 9, 33, 7, 25, Blocks.SPRUCE_PLANKS);
        b.fill(17, 13, 9, 33, 13, 25, Blocks.DARK_OAK_PLANKS);
        b.fill(16, 19, 8, 34, 19, 26, wall);
        // Crenellations.
        for (int i = 19; i <= 31; i++) {
            if (i % 2 == 0) {
                b.set(i, 20, 8, wall.pick(random));
                b.set(i, 20, 26, wall.pick(random));
                b.set(16, 20, i - 8, wall.pick(random));
                b.set(34, 20, i - 8, wall.pick(random));
            }
        }
        // Corner turrets on the roof.
        for (int[] origin : new int[][]{{16, 8}, {32, 8}, {16, 24}, {32, 24}}) {
            b.fill(origin[0], 19, origin[1], origin[0] + 2, 22, origin[1] + 2, wall);
            for (int[] offset : new int[][]{{0, 0}, {2, 0}, {0, 2}, {2, 2}}) {
                b.set(origin[0] + offset[0], 23, origin[1] + offset[1], wall.pick(random));
            }
        }

        // Entrance on the south face, windows on every floor.
        b.air(24, 1, 26, 26, 4, 26);
        for (int y : new int[]{3, 4, 9, 10, 15, 16}) {
            for (int p : new int[]{20, 30}) {
                b.set(p, y, 8, window());
                b.set(p, y, 26, window());
            }
            // The central window is skipped below y 5. On the south face that cell belongs to the
            // entrance opening, and on the north face the throne and hanging stand there.
            if (y > 4) {
                b.set(25, y, 8, window());
                b.set(25, y, 26, window());
            }
            for (int p : new int[]{13, 17, 21}) {
                b.set(16, y, p, window());
                b.set(34, y, p, window());
            }
        }

        // Ground floor: great hall.
        for (int x : new int[]{21, 29}) {
            for (int z : new int[]{12, 17, 22}) {
                b.fill(x, 1, z, x, 6, z, Blocks.POLISHED_ANDESITE);
            }
        }
        b.fill(21, 1, 9, 29, 1, 10, Blocks.POLISHED_ANDESITE); // dais
        b.set(25, 2, 9, States.stairs(Blocks.DARK_OAK_STAIRS, Direction.NORTH));
        b.set(24, 2, 9, Blocks.CHISELED_STONE_BRICKS);
        b.set(26, 2, 9, Blocks.CHISELED_STONE_BRICKS);
        // Lanterns and a hanging behind the throne, carpet down the hall.
        if (!ruined) {
            b.set(24, 3, 9, Blocks.LANTERN);
            b.set(26, 3, 9, Blocks.LANTERN);
            b.fill(24, 4, 9, 26, 6, 9, Blocks.WOOL.pick(colour));
            b.fill(24, 1, 11, 26, 1, 25, Blocks.CARPET.pick(colour));
        }
        for (int z = 13; z <= 21; z++) {
            b.set(23, 1, z, States.topSlab(Blocks.DARK_OAK_SLAB));
            b.set(27, 1, z, States.topSlab(Blocks.DARK_OAK_SLAB));
            b.set(22, 1, z, States.stairs(Blocks.SPRUCE_STAIRS, Direction.WEST));
            b.set(28, 1, z, States.stairs(Blocks.SPRUCE_STAIRS, Direction.EAST));
        }
        for (int z : new int[]{14, 20}) {
            b.set(25, 6, z, Blocks.IRON_CHAIN);
            b.set(25, 5, z, States.hanging(ruined ? Blocks.SOUL_LANTERN : Blocks.LANTERN));
        }

        // Stair up to the first floor along the west wall.
        for (int i = 0; i <= 6; i++) {
            // Steps climb north from z 24 to 18, rising y 1 to 7. Step 6 lands at y 7, which is
            // the first-floor level.
            int z = 24 - i;
            int y = 1 + i;
            for (int x = 17; x <= 18; x++) {
                if (y > 1) {
                    // Solid brick under each step so the stair is not floating.
                    b.fill(x, 1, z, x, y - 1, z, Blocks.STONE_BRICKS);
                }
                b.set(x, y, z, States.stairs(Blocks.STONE_BRICK_STAIRS, Direction.NORTH));
            }
        }
        // This cuts the floor above the lower steps (z 19 to 24) for headroom. It stops at 19, so
        // the top step at z 18 stays.
        b.air(17, 7, 19, 18, 7, 24); // stairwell opening
        // Trapdoor down to the dungeon.
        b.set(23, 0, 24, States.hatch(Blocks.SPRUCE_TRAPDOOR, Direction.NORTH));

        // Middle floor: the garrison's barracks.
        for (int x = 20; x <= 30; x += 2) {
            States.bed(b, x, 8, 11, Blocks.BED.pick(DyeColor.BROWN), Direction.NORTH);
            States.bed(b, x, 8, 23, Blocks.BED.pick(DyeColor.BROWN), Direction.SOUTH);
        }
        b.chest(17, 8, 12, armory(), Direction.EAST);
        b.chest(33, 8, 20, armory(), Direction.WEST);
        b.barrel(17, 8, 14, "supplies");
        b.barrel(17, 9, 14, "supplies");
        b.barrel(33, 8, 22, "supplies");
        b.spawner(25, 8, 17, garrison());
        b.set(25, 12, 17, Blocks.IRON_CHAIN);
        b.set(25, 11, 17, States.hanging(ruined ? Blocks.SOUL_LANTERN : Blocks.LANTERN));

        // Stair up to the top floor along the east wall.
        for (int i = 0; i <= 5; i++) {
            // Steps climb south from z 10 to 15, rising y 8 to 13. The top step lands at y 13, the
            // top floor's level.
            int z = 10 + i;
            int y = 8 + i;
            for (int x = 32; x <= 33; x++) {
                if (y > 8) {
                    b.fill(x, 8, z, x, y - 1, z, Blocks.STONE_BRICKS);
                }
                b.set(x, y, z, States.stairs(Blocks.STONE_BRICK_STAIRS, Direction.SOUTH));
            }
        }
        // This opens the top floor over the lower steps (z 10 to 14). The last step at z 15 is
        // left in place.
        b.air(32, 13, 10, 33, 13, 14);

        // Top floor: the lord's chamber, books and treasure.
        if (!ruined) {
            b.fill(20, 14, 12, 30, 14, 22, Blocks.CARPET.pick(colour));
        }
        States.bed(b, 21, 14, 11, Blocks.BED.pick(colour), Direction.NORTH);
        b.fill(17, 14, 10, 17, 16, 16, Blocks.BOOKSHELF);
        b.set(19, 14, 18, States.facing(Blocks.LECTERN, Direction.EAST));
        b.chest(28, 14, 24, "castle_treasure", Direction.NORTH);
        b.chest(30, 14, 24, "castle_treasure", Direction.NORTH);
        b.spawner(25, 14, 20, ModEntities.WRAITH);
        b.set(25, 18, 16, Blocks.IRON_CHAIN);
        b.set(25, 17, 16, States.hanging(ruined ? Blocks.SOUL_LANTERN : Blocks.LANTERN));

        // Ladder up through the roof to the ramparts.
        for (int y = 14; y <= 19; y++) {
            b.set(17, y, 25, States.ladder(Direction.NORTH));
        }
        // Flag on a pole above the roof.
        if (!ruined) {
            for (int y = 20; y <= 26; y++) {
                b.set(25, y, 17, Blocks.SPRUCE_FENCE);
            }
            b.fill(26, 24, 17, 28, 26, 17, Blocks.WOOL.pick(colour));
        }
    }

    /** Dungeon beneath the keep: a central aisle between barred cells with bones. */
    private void dungeon(Builder b, RandomSource random) {
        // Weighted palette: cobblestone 4, mossy cobblestone 2, stone bricks 3 and cracked bricks
        // 2, out of 11.
        Builder.Palette stone = Builder.Palette.of(Blocks.COBBLESTONE, 4,
                Blocks.MOSSY_COBBLESTONE, 2, Blocks.STONE_BRICKS, 3,
                Blocks.CRACKED_STONE_BRICKS, 2);
        b.room(17, -7, 9, 33, -1, 25, stone);
        // Ladder up to the trapdoor in the keep.
        for (int y = -6; y <= -1; y++) {
            b.set(23, y, 24, States.ladder(Direction.NORTH));
        }
        // Cells along both sides.
        for (int z : new int[]{14, 19}) {
            // Cross walls at z 14 and 19 split each side into three cells between the outer wall
            // and the bars.
            b.fill(18, -6, z, 21, -2, z, stone);
            b.fill(29, -6, z, 32, -2, z, stone);
        }
        // Bars at x 22 and 28 run the full length, separating the cells from the central aisle (x
        // 23 to 27).
        for (int z = 10; z <= 24; z++) {
            for (int y = -6; y <= -2; y++) {
                b.set(22, y, z, States.line(Blocks.IRON_BARS, false));
                b.set(28, y, z, States.line(Blocks.IRON_BARS, false));
            }
        }
        // Two-high gaps in the bars act as cell doorways, one per cell.
        for (int z : new int[]{12, 16, 22}) {
            b.air(22, -6, z, 22, -5, z);
            b.air(28, -6, z, 28, -5, z);
            b.set(19, -6, z, ModBlocks.BONE_PILE);
            b.set(31, -6, z - 1, ModBlocks.BONE_PILE);
        }

        b.chest(18, -6, 16, "castle_dungeon", Direction.EAST);
        b.chest(25, -6, 10, "castle_dungeon", Direction.SOUTH);
        b.spawner(25, -6, 17, ModEntities.GHOUL);
        b.spawner(31, -6, 22, EntityTypes.SKELETON);
        // Dim light and cobwebs.
        b.set(25, -2, 13, States.hanging(Blocks.SOUL_LANTERN));
        b.set(25, -2, 21, States.hanging(Blocks.SOUL_LANTERN));
        for (int i = 0; i < 8; i++) {
            b.set(18 + random.nextInt(15), -2 - random.nextInt(2),
                    10 + random.nextInt(15), Blocks.COBWEB);
        }
    }

    /** Stables: a row of stalls with hay and water, a chest and feed barrels. */
    private void stables(Builder b) {
        Builder.Palette planks = Builder.Palette.of(Blocks.SPRUCE_PLANKS, 1);
        // Open-fronted building on the west side of the courtyard.
        b.fill(8, 0, 10, 14, 0, 34, Builder.Palette.of(
                Blocks.PACKED_MUD, 3, Blocks.COARSE_DIRT, 2));
        b.fill(8, 1, 10, 8, 4, 34, Blocks.SPRUCE_PLANKS);      // back wall
        b.fill(8, 1, 10, 14, 4, 10, Blocks.SPRUCE_PLANKS);      // end walls
        b.fill(8, 1, 34, 14, 4, 34, Blocks.SPRUCE_PLANKS);
        // Posts every 4 blocks (z 10, 14, ... 34). The interior values also get a fence divider,
        // which gives six stalls.
        for (int z = 10; z <= 34; z += 4) {                     // posts and stall dividers
            b.fill(8, 1, z, 8, 4, z, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Y));
            b.fill(14, 1, z, 14, 4, z, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Y));
            if (z > 10 && z < 34) {
                for (int x = 9; x <= 11; x++) {
                    b.set(x, 1, z, States.line(Blocks.SPRUCE_FENCE, true));
                }
            }
        }
        b.fill(14, 4, 11, 14, 4, 33, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Z));
        if (!ruined) {
            States.gableRoofZ(b, 7, 15, 9, 35, 5, Blocks.SPRUCE_STAIRS, Blocks.SPRUCE_PLANKS, planks);
            b.set(11, 8, 22, States.hanging(Blocks.LANTERN));
        }
        // Hay and water in each stall; chest and barrels in the end stalls.
        for (int z = 12; z <= 32; z += 4) {
            b.set(9, 1, z, Blocks.HAY_BLOCK);
            b.set(10, 1, z + 1, Blocks.WATER_CAULDRON);
        }
        b.chest(9, 1, 11, general(), Direction.EAST);
        b.barrel(9, 1, 33, "supplies");
        b.barrel(9, 2, 33, "supplies");
    }

    /** Smithy: forge, anvil, smithing table and grindstone, plus a storehouse. */
    private void smithy(Builder b, RandomSource random, Builder.Palette wall) {
        Builder.Palette planks = Builder.Palette.of(Blocks.SPRUCE_PLANKS, 1);
        // The smithy proper.
        b.fill(36, 0, 10, 42, 0, 20, Blocks.STONE_BRICKS);
        b.fill(42, 1, 10, 42, 4, 20, wall);      // back wall
        b.fill(36, 1, 10, 42, 4, 10, wall);      // north wall
        b.fill(36, 1, 20, 42, 4, 20, wall);      // south wall
        b.fill(36, 1, 15, 36, 4, 15, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Y)); // open-front post
        b.fill(36, 4, 11, 36, 4, 19, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Z));
        // Forge: blast furnaces either side of a lava cauldron, brick chimney above.
        b.set(41, 1, 12, States.facing(Blocks.BLAST_FURNACE, Direction.WEST));
        b.set(41, 1, 14, Blocks.LAVA_CAULDRON);
        b.set(41, 1, 16, States.facing(Blocks.BLAST_FURNACE, Direction.WEST));
        b.fill(41, 2, 14, 41, 11, 14, Blocks.BRICKS);
        // Anvil, smithing table, grindstone.
        b.set(38, 1, 13, States.facing(Blocks.ANVIL, Direction.NORTH));
        b.set(38, 1, 17, Blocks.SMITHING_TABLE);
        b.set(39, 1, 18, States.floorMounted(Blocks.GRINDSTONE, Direction.NORTH));
        b.chest(41, 1, 18, armory(), Direction.WEST);
        b.barrel(41, 1, 11, "supplies");

        // The storehouse.
        b.fill(36, 0, 24, 42, 0, 34, Blocks.SPRUCE_PLANKS);
        // Only perimeter cells become wall. The four corners are vertical logs and the rest are
        // planks.
        for (int x = 36; x <= 42; x++) {
            for (int z = 24; z <= 34; z++) {
                if (x == 36 || x == 42 || z == 24 || z == 34) {
                    boolean corner = (x == 36 || x == 42) && (z == 24 || z == 34);
                    b.fill(x, 1, z, x, 4, z,
                            corner
                            ? States.log(Blocks.SPRUCE_LOG, Direction.Axis.Y)
                            : Blocks.SPRUCE_PLANKS.defaultBlockState());
                }
            }
        }
        // The door is cleared even in ruins, leaving an empty doorway where no door is placed.
        b.air(36, 1, 29, 36, 2, 29); // door
        if (!ruined) {
            States.door(b, 36, 1, 29, Blocks.SPRUCE_DOOR, Direction.EAST);
            States.gableRoofZ(b, 35, 43, 9, 21, 5, Blocks.DARK_OAK_STAIRS, Blocks.DARK_OAK_PLANKS, planks);
            States.gableRoofZ(b, 35, 43, 23, 35, 5, Blocks.SPRUCE_STAIRS, Blocks.SPRUCE_PLANKS, planks);

            // Lanterns under both roofs.
            b.set(39, 8, 15, States.hanging(Blocks.LANTERN));
            b.set(39, 8, 29, States.hanging(Blocks.LANTERN));
        }

        // Barrels along the east wall, hay and chests at the ends.
        for (int z = 25; z <= 33; z++) {
            // The z 29 row is skipped, keeping it clear across from the door at (36, 1, 29).
            if (z != 29) {
                b.barrel(41, 1, z, "supplies");
                if (random.nextBoolean()) {
                    b.barrel(41, 2, z, "supplies");
                }
            }
        }
        b.set(37, 1, 25, Blocks.HAY_BLOCK);
        b.set(37, 1, 33, Blocks.HAY_BLOCK);
        b.chest(39, 1, 25, general(), Direction.SOUTH);
        b.chest(39, 1, 33, general(), Direction.NORTH);
    }

    /** Courtyard yard: well, training range, cook fire — or ruin. */
    private void courtyard(Builder b, RandomSource random) {
        // The well.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int y = -5; y <= 0; y++) {
                    // This builds a 3×3 shaft from y -5 to 0 with a stone shell. The centre column
                    // is water from y -4 up, on a stone bottom at -5.
                    b.set(19 + dx, y, 34 + dz,
                            (dx == 0 && dz == 0 && y > -5)
                                    ? Blocks.WATER.defaultBlockState()
                                    : Blocks.STONE_BRICKS.defaultBlockState());
                }
                // The rim ring at y 1 surrounds the open centre.
                if (dx != 0 || dz != 0) {
                    b.set(19 + dx, 1, 34 + dz, Blocks.STONE_BRICKS);
                }
            }
        }

        if (!ruined) {
            // Well roof on four posts.
            for (int[] pos : new int[][]{{18, 33}, {20, 33}, {18, 35}, {20, 35}}) {
                b.fill(pos[0], 2, pos[1], pos[0], 3, pos[1], Blocks.SPRUCE_FENCE);
            }
            b.fill(18, 4, 33, 20, 4, 35, Blocks.SPRUCE_SLAB);
            // Archery targets with hay behind.
            for (int x = 32; x <= 38; x += 3) {
                b.set(x, 1, 38, Blocks.TARGET);
                b.set(x, 1, 40, Blocks.HAY_BLOCK);
            }
            // Lantern posts around the yard.
            for (int[] pos : new int[][]{{12, 38}, {38, 36}, {21, 29}, {29, 29}}) {
                b.fill(pos[0], 1, pos[1], pos[0], 2, pos[1], Blocks.SPRUCE_FENCE);
                b.set(pos[0], 3, pos[1], Blocks.LANTERN);
            }
            // A cook fire.
            b.set(14, 1, 40, Blocks.CAMPFIRE);
        } else {
            // Ruined yard: rubble piles, moss carpet and bones.
            Builder.Palette rubble = Builder.Palette.of(Blocks.COBBLESTONE, 3,
                    Blocks.MOSSY_COBBLESTONE, 3, Blocks.GRAVEL, 2, Blocks.CRACKED_STONE_BRICKS, 2);
            for (int i = 0; i < 40; i++) {
                // The ranges cover x 7 to 43 and z 7 to 41, inside the curtain's inner faces at 6
                // and 44.
                int x = 7 + random.nextInt(37);
                int z = 7 + random.nextInt(35);
                b.set(x, 1, z, rubble.pick(random));
                if (random.nextInt(3) == 0) {
                    b.set(x, 2, z, rubble.pick(random));
                }
            }
            for (int i = 0; i < 30; i++) {
                b.set(7 + random.nextInt(37), 1, 7 + random.nextInt(35), Blocks.MOSS_CARPET);
            }
            for (int i = 0; i < 6; i++) {
                b.set(8 + random.nextInt(35), 1, 8 + random.nextInt(33), ModBlocks.BONE_PILE);
            }
            b.spawner(12, 1, 38, ModEntities.GHOUL);
        }
    }

    /** Ruin: value-noise the collapse height, scatter cobwebs. */
    private void decay(Builder b, RandomSource random) {
        // Each grid value is a collapse height from 2 to 23, because nextInt(22) gives 0 to 21 and
        // then 2 is added.
        int[][] grid = new int[9][9];
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                grid[i][j] = 2 + random.nextInt(22);
            }
        }
        for (int x = 0; x < SIZE; x++) {
            for (int z = 0; z < SIZE; z++) {
                // One grid cell covers 7 blocks. For x 50, gx is about 7.14, so i0 is 7 and i0 + 1
                // is 8. The 9×9 grid is just large enough for SIZE 51.
                double gx = x / 7.0;
                double gz = z / 7.0;
                int i0 = (int) gx;
                int j0 = (int) gz;
                double fx = gx - i0;
                double fz = gz - j0;
                // Bilinear blend of the four surrounding grid heights gives a smooth, broken
                // skyline instead of single-block spikes.
                double height = Mth.lerp(fz,
                        Mth.lerp(fx, grid[i0][j0], grid[i0 + 1][j0]),
                        Mth.lerp(fx, grid[i0][j0 + 1], grid[i0 + 1][j0 + 1]));
                // The lower bound of 2 keeps the ground floor and any y 1 rubble, bones and
                // spawners, and clears everything above the noise height.
                b.air(x, Math.max(2, (int) height), z, x, HEIGHT - 1, z);
            }
        }
        for (int i = 0; i < 25; i++) {
            // The ranges x 17 to 33 and z 9 to 25 stay within the keep's interior; a cobweb only
            // fills an empty cell.
            int x = 17 + random.nextInt(17), y = 1 + random.nextInt(12), z = 9 + random.nextInt(17);
            if (b.get(x, y, z).isAir()) b.set(x, y, z, Blocks.COBWEB);
        }
    }
}
