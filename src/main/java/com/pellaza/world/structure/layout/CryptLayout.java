package com.pellaza.world.structure.layout;

import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModEntities;
import com.pellaza.world.structure.Builder;
import com.pellaza.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.block.Blocks;

/**
 * The crypt: a central throne hall guarded by the Bone Tyrant, four burial chambers
 * joined to it by corridors, and a ladder shaft up to a side room at the surface.
 */
public class CryptLayout implements Layout {
    /**
     * Footprint runs 0..40 on x and z; the 9-wide chambers at offsets 0 and 32 end exactly on the
     * edges.
     */
    private static final int SIZE = 41;
    private static final int HEIGHT = 12;

    @Override
    public Vec3i size() {
        return new Vec3i(SIZE, HEIGHT, SIZE);
    }

    @Override
    public int extraHeight(int blocksToSurface) {
        return blocksToSurface + 6;
    }

    @Override
    public int[] surfaceAnchor() {
        // Matches the ladder column (x=20, z=3) of the shaft and side room.
        return new int[]{20, 3};
    }

    @Override
    public void build(Builder b) {
        RandomSource r = b.random();
        Builder.Palette wall = Builder.Palette.of(
                ModBlocks.ANCIENT_BRICKS, 8,
                ModBlocks.CRACKED_ANCIENT_BRICKS, 3,
                ModBlocks.MOSSY_ANCIENT_BRICKS, 2);
        Builder.Palette floor = Builder.Palette.of(
                ModBlocks.ANCIENT_BRICKS, 5,
                Blocks.POLISHED_DEEPSLATE, 2,
                ModBlocks.CRACKED_ANCIENT_BRICKS, 1);

        // central hall
        b.room(13, 0, 13, 27, 10, 27, wall);
        b.fill(14, 0, 14, 26, 0, 26, floor);
        // four pillars, each with a lantern on its inner side
        for (int[] p : new int[][]{{16, 16}, {24, 16}, {16, 24}, {24, 24}}) {
            b.fill(p[0], 1, p[1], p[0], 9, p[1], ModBlocks.ANCIENT_PILLAR);
            // Puts the lantern toward z=20: pillars at z=16 get it at z=17, those at z=24 at z=23.
            b.set(p[0], 8, p[1] + (p[1] < 20 ? 1 : -1), States.hanging(Blocks.SOUL_LANTERN));
        }
        // the throne on a dais
        b.fill(18, 1, 22, 22, 1, 25, ModBlocks.CHISELED_ANCIENT_BRICKS);
        b.dreadSpawner(20, 2, 23, ModEntities.BONE_TYRANT, 8);
        b.chest(18, 2, 25, "crypt_throne", Direction.NORTH);
        b.chest(22, 2, 25, "crypt_throne", Direction.NORTH);

        // four chambers at the compass points
        chamber(b, r, wall, floor, 16, 0, ModEntities.GHOUL);
        chamber(b, r, wall, floor, 16, 32, EntityTypes.SKELETON);
        chamber(b, r, wall, floor, 0, 16, ModEntities.HEXED_KNIGHT);
        chamber(b, r, wall, floor, 32, 16, ModEntities.CAVE_CRAWLER);
        b.mob(22, 1, 6, ModEntities.GHOUL);
        b.mob(18, 1, 34, EntityTypes.SKELETON);
        b.mob(6, 1, 18, ModEntities.HEXED_KNIGHT);
        b.mob(34, 1, 22, ModEntities.CAVE_CRAWLER);
        b.mob(18, 1, 18, ModEntities.GHOUL);

        // connecting corridors (1 block wide inside)
        corridor(b, r, wall, 19, 8, 21, 13, true);
        corridor(b, r, wall, 19, 27, 21, 32, true);
        corridor(b, r, wall, 8, 19, 13, 21, false);
        corridor(b, r, wall, 27, 19, 32, 21, false);

        // the shaft up to the side room at the surface (at least 12 blocks tall)
        int blocksToSurface = b.surfaceY() - b.originY();
        // Shaft height above the origin, never less than 12 even when the surface is lower.
        int shaft = Math.max(12, blocksToSurface);
        // Starts at y=1 so the north chamber's floor stays. The 3x3 column at x19..21, z2..4 sits
        // inside that chamber and runs up through its ceiling.
        for (int y = 1; y <= shaft; y++) {
            for (int x = 19; x <= 21; x++) {
                for (int z = 2; z <= 4; z++) {
                    boolean w = x == 19 || x == 21 || z == 2 || z == 4;
                    b.set(x, y, z, w ? wall.pick(r) : States.ladder(Direction.SOUTH));
                }
            }
        }
        // Opens a two-high gap in the shaft's south wall into the chamber; it must follow the
        // loop, which walls every edge block.
        b.air(20, 1, 4, 20, 2, 4);
        // The shaft takes the north chamber's centre, so its spawner and lantern stand east of it.
        b.spawner(22, 1, 4, ModEntities.GHOUL);
        b.set(22, 5, 4, States.hanging(Blocks.SOUL_LANTERN));
        // side room
        int sy = shaft + 1;
        for (int x = 17; x <= 23; x++) {
            for (int z = 0; z <= 6; z++) {
                b.set(x, sy - 1, z, ModBlocks.ANCIENT_BRICKS);
                b.foundation(x, sy - 1, z, ModBlocks.ANCIENT_BRICKS.defaultBlockState());
                for (int y = sy; y <= sy + 4; y++) {
                    boolean w = x == 17 || x == 23 || z == 0 || z == 6;
                    b.set(x, y, z, w || y == sy + 4 ? wall.pick(r) : Blocks.AIR.defaultBlockState());
                }
            }
        }
        // The room floor at sy-1 is the shaft's top layer and replaced its top rung; this restores
        // it so the ladder reaches the room.
        b.set(20, sy - 1, 3, States.ladder(Direction.SOUTH));
        b.air(20, sy, 6, 20, sy + 1, 6);
        b.set(20, sy + 5, 3, ModBlocks.CHISELED_ANCIENT_BRICKS);
        b.set(18, sy, 5, ModBlocks.BONE_PILE);
        b.set(22, sy, 1, Blocks.SOUL_LANTERN);
    }

    private static void chamber(Builder b, RandomSource r, Builder.Palette wall,
                                Builder.Palette floor, int x0, int z0, EntityType<?> spawns) {
        b.room(x0, 0, z0, x0 + 8, 6, z0 + 8, wall);
        b.fill(x0 + 1, 0, z0 + 1, x0 + 7, 0, z0 + 7, floor);
        // spawner in the middle, chest in the corner
        b.spawner(x0 + 4, 1, z0 + 4, spawns);
        b.chest(x0 + 1, 1, z0 + 1, "crypt", Direction.SOUTH);
        for (int i = 0; i < 3; i++) {
            // nextInt(7) yields 0..6, keeping each block in the interior x0+1..x0+7. The first is
            // a bone pile, the other two are cobwebs; one drawn on the chest or spawner is dropped.
            int bx = x0 + 1 + r.nextInt(7), bz = z0 + 1 + r.nextInt(7);
            if (bx == x0 + 1 && bz == z0 + 1 || bx == x0 + 4 && bz == z0 + 4) continue;
            b.set(bx, 1, bz, i == 0 ? ModBlocks.BONE_PILE.defaultBlockState() : Blocks.COBWEB.defaultBlockState());
        }
        b.set(x0 + 4, 5, z0 + 4, States.hanging(Blocks.SOUL_LANTERN));
        // a row of bone piles
        for (int z = z0 + 2; z <= z0 + 6; z += 2) b.set(x0 + 7, 1, z, ModBlocks.BONE_PILE);
    }

    private static void corridor(Builder b, RandomSource r, Builder.Palette wall,
                                 int x0, int z0, int x1, int z1, boolean alongZ) {
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                for (int y = 0; y <= 5; y++) {
                    // Side walls are the two lines parallel to the corridor's axis. y=0 and y=5
                    // add floor and ceiling, leaving air at y1..4.
                    boolean sideWall = alongZ ? (x == x0 || x == x1) : (z == z0 || z == z1);
                    boolean edge = sideWall || y == 0 || y == 5;
                    b.set(x, y, z, edge ? wall.pick(r) : Blocks.AIR.defaultBlockState());
                }
                // spike traps on the centre line, one block in four on average
                boolean middle = alongZ ? x == (x0 + x1) / 2 : z == (z0 + z1) / 2;
                // nextFloat is in [0,1), so this fires with probability 0.25.
                if (middle && r.nextFloat() < 0.25f) {
                    b.set(x, 1, z, ModBlocks.SPIKE_TRAP);
                }
            }
        }
    }
}
