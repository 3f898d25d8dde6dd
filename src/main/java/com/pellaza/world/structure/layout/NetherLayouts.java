package com.pellaza.world.structure.layout;

import com.pellaza.registry.ModEntities;
import com.pellaza.world.structure.Builder;
import com.pellaza.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.block.Blocks;

/** Nether structures: the infernal keep. */
public final class NetherLayouts {

    private NetherLayouts() {}

    /** A walled blackstone courtyard with four corner towers, two lava strips and a central
     *  keep hall topped by the warlord's floor. */
    public static class InfernalKeep implements Layout {
        @Override
        public Vec3i size() { return new Vec3i(31, 24, 31); }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            Builder.Palette wall = Builder.Palette.of(Blocks.POLISHED_BLACKSTONE_BRICKS, 6,
                    Blocks.CRACKED_POLISHED_BLACKSTONE_BRICKS, 2, Blocks.NETHER_BRICKS, 3, Blocks.GILDED_BLACKSTONE, 1);
            Builder.Palette floor = Builder.Palette.of(Blocks.POLISHED_BLACKSTONE, 4, Blocks.NETHER_BRICKS, 2, Blocks.MAGMA_BLOCK, 1);
            // courtyard floor with scattered magma, cleared air above
            for (int x = 0; x < 31; x++) for (int z = 0; z < 31; z++) {
                b.set(x, 0, z, floor.pick(r));
                b.foundation(x, 0, z, Blocks.BLACKSTONE.defaultBlockState());
                // The clearing goes up to y 23, the top of the size.
                for (int y = 1; y < 24; y++) b.set(x, y, z, Blocks.AIR.defaultBlockState());
            }
            // outer walls, seven blocks tall with a crenellated top
            for (int x = 0; x < 31; x++) for (int z = 0; z < 31; z++) {
                boolean edge = x == 0 || z == 0 || x == 30 || z == 30;
                if (!edge) continue;
                b.fill(x, 1, z, x, 7, z, wall);
                if ((x + z) % 2 == 0) b.set(x, 8, z, Blocks.POLISHED_BLACKSTONE_BRICK_WALL);
            }
            // the four towers
            for (int[] c : new int[][]{{0, 0}, {25, 0}, {0, 25}, {25, 25}}) {
                // The towers overlap the outer walls and replace their corner sections.
                b.room(c[0], 0, c[1], c[0] + 5, 13, c[1] + 5, wall);
                b.set(c[0] + 2, 1, c[1] + 2, Blocks.SOUL_LANTERN);
                b.spawner(c[0] + 3, 1, c[1] + 3, r.nextBoolean() ? ModEntities.CINDER_IMP : EntityTypes.WITHER_SKELETON);
            }
            // the gate, and two lava strips across the courtyard with a gap for the path
            b.air(14, 1, 0, 16, 4, 0);
            // z steps 3 → 27, so the loop lays exactly the two strips at z 3 and z 27.
            // x runs 6..24, between the corner towers (x 0..5 and 25..30).
            for (int x = 6; x <= 24; x++) for (int z = 3; z <= 27; z += 24) {
                if (x >= 13 && x <= 17) continue; // the path crosses here
                // The lava replaces the floor block at y 0. The columns x 13..17 are skipped,
                // keeping the gate path open.
                b.set(x, 0, z, Blocks.LAVA);
            }
            // the keep hall with its doorway
            b.room(8, 0, 8, 22, 18, 22, wall);
            // The room call uses the wall palette for its floor, so the hall interior gets a floor
            // from the floor palette.
            b.fill(9, 0, 9, 21, 0, 21, floor);
            b.air(14, 1, 8, 16, 5, 8);
            // the upper floor: a ladder hole, crying obsidian pillars and the warlord's gilded dais
            b.fill(9, 9, 9, 21, 9, 21, Blocks.POLISHED_BLACKSTONE);
            // The ladder at x 11, z 21 is placed against the hall's north-facing inner wall. The
            // hole spans x 10..12, z 19..20 for access.
            b.air(10, 9, 19, 12, 9, 20);
            for (int y = 1; y <= 9; y++) b.set(11, y, 21, States.ladder(Direction.NORTH));
            for (int[] p : new int[][]{{11, 11}, {19, 11}, {11, 19}, {19, 19}})
                b.fill(p[0], 10, p[1], p[0], 17, p[1], Blocks.CRYING_OBSIDIAN);
            b.fill(13, 10, 18, 17, 10, 20, Blocks.GILDED_BLACKSTONE);
            b.set(15, 11, 20, States.stairs(Blocks.POLISHED_BLACKSTONE_STAIRS, Direction.NORTH));
            b.dreadSpawner(15, 11, 15, ModEntities.INFERNAL_WARLORD, 9);
            b.chest(13, 11, 20, "infernal_keep", Direction.NORTH);
            b.chest(17, 11, 20, "infernal_keep", Direction.NORTH);
            // the hall's brute spawner and chest, and mobs in the courtyard
            b.spawner(15, 1, 15, ModEntities.MAGMA_BRUTE);
            b.chest(9, 1, 9, "infernal_keep", Direction.SOUTH);
            b.mob(5, 1, 15, ModEntities.CINDER_IMP);
            b.mob(25, 1, 15, ModEntities.CINDER_IMP);
            b.mob(15, 1, 25, EntityTypes.WITHER_SKELETON);
            // two more inside the hall
            b.mob(11, 1, 13, EntityTypes.WITHER_SKELETON);
            b.mob(19, 1, 13, ModEntities.CINDER_IMP);
            // shroomlights in the hall and on the upper floor
            for (int[] p : new int[][]{{10, 4, 10}, {20, 4, 10}, {10, 4, 20}, {20, 4, 20}, {15, 14, 15}})
                b.set(p[0], p[1], p[2], Blocks.SHROOMLIGHT);
        }
    }
}
