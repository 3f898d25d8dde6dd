package com.pellaza.world.structure.layout;

import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModEntities;
import com.pellaza.world.structure.Builder;
import com.pellaza.world.structure.Layout;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;

/** Hollowstone structures: the citadel and the ruins. */
public final class HollowLayouts {

    private HollowLayouts() {}

    /** A walled citadel on a buried stone mound: four corner towers, a three-floor keep
     *  climbed by ladder and a throne arena on the keep's roof. */
    public static class Citadel implements Layout {
        private static final int S = 41;

        @Override
        public Vec3i size() { return new Vec3i(S, 46, S); }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            Builder.Palette brick = Builder.Palette.of(ModBlocks.HOLLOWSTONE_BRICKS, 8,
                    ModBlocks.CHISELED_HOLLOWSTONE_BRICKS, 1, ModBlocks.COBBLED_HOLLOWSTONE, 1);
            Builder.Palette rock = Builder.Palette.of(ModBlocks.HOLLOWSTONE, 8,
                    ModBlocks.VOID_CRYSTAL_ORE, 1, ModBlocks.COBBLED_HOLLOWSTONE, 2);
            int base = 12; // the courtyard floor's local y
            // the mound: stone reaching deeper toward the centre, a brick floor on top,
            // cleared air above; the four extreme corners are left out
            for (int x = 0; x < S; x++) for (int z = 0; z < S; z++) {
                int dx = Math.abs(x - S / 2), dz = Math.abs(z - S / 2), d = Math.max(dx, dz);
                // The mound is a square with S / 2 = 20. Cells with d > 20 cannot occur, so this
                // only skips the four exact corner cells.
                if (d > S / 2 || dx == S / 2 && dz == S / 2) continue;
                // The rock gets deeper toward the centre. At the centre, d 0 gives depth 11, which
                // reaches y 1. At the edge, d 20 gives depth 1.
                int depth = (S / 2 - d) / 2 + 1;
                for (int y = base - depth; y < base; y++) b.set(x, y, z, rock.pick(r));
                b.set(x, base, z, brick.pick(r)); // the brick floor
                // The clearing goes up to y 45, the top of the size.
                for (int y = base + 1; y < 46; y++) b.set(x, y, z, Blocks.AIR.defaultBlockState());
            }
            // the curtain wall, one block in from the edge, crenellated
            for (int x = 1; x < S - 1; x++) for (int z = 1; z < S - 1; z++) {
                boolean edge = x == 1 || z == 1 || x == S - 2 || z == S - 2;
                if (!edge) continue;
                b.fill(x, base + 1, z, x, base + 6, z, brick);
                // The (x + z) parity makes the battlements alternate along every wall.
                if ((x + z) % 2 == 0) b.set(x, base + 7, z, ModBlocks.HOLLOWSTONE_BRICK_WALL);
            }
            // the gate in the z = 1 wall
            b.air(S / 2 - 1, base + 1, 1, S / 2 + 1, base + 4, 1);
            // four corner towers, each with a lantern on top, a watcher spawner and a door
            for (int[] c : new int[][]{{1, 1}, {S - 8, 1}, {1, S - 8}, {S - 8, S - 8}}) {
                b.room(c[0], base, c[1], c[0] + 6, base + 20, c[1] + 6, brick);
                b.set(c[0] + 3, base + 21, c[1] + 3, ModBlocks.WISP_LANTERN);
                b.spawner(c[0] + 3, base + 1, c[1] + 3, ModEntities.HOLLOW_WATCHER);
                // Towers at z 1 get their door in the wall facing inward toward +z. Towers at the
                // far side get it on their near z face. Both doors open toward the courtyard.
                int door = c[1] == 1 ? c[1] + 6 : c[1];
                b.air(c[0] + 3, base + 1, door, c[0] + 3, base + 2, door);
            }
            // the central keep: three floors climbed by ladder
            int k0 = 11, k1 = S - 12;
            // With S = 41 the keep spans 11..29 and is centred on 20.
            b.room(k0, base, k0, k1, base + 22, k1, brick);
            b.air(S / 2 - 1, base + 1, k0, S / 2 + 1, base + 4, k0);
            for (int floor = 1; floor <= 2; floor++) {
                int y = base + floor * 7;
                b.fill(k0 + 1, y, k0 + 1, k1 - 1, y, k1 - 1, ModBlocks.HOLLOWSTONE_BRICKS);
                // The hatch is directly under the ladder column at x k1 - 2. It reaches z k1 - 2,
                // the block south of the ladder, so it can be climbed through.
                b.air(k1 - 3, y, k1 - 3, k1 - 2, y, k1 - 2); // hatch in the far corner
            }
            for (int y = base + 1; y <= base + 22; y++)
                b.set(k1 - 2, y, k1 - 1, States.ladder(Direction.NORTH)); // the ladder shaft
            // The ladder reaches y base + 22, the keep roof. This air clears the roof block beside
            // it.
            b.air(k1 - 2, base + 22, k1 - 2, k1 - 2, base + 22, k1 - 2); // roof hole
            // a spawner and a chest on each floor of the keep
            b.spawner(S / 2, base + 1, S / 2, ModEntities.VOID_STALKER);
            b.spawner(S / 2, base + 8, S / 2, ModEntities.VOID_STALKER);
            b.spawner(S / 2, base + 15, S / 2, ModEntities.HOLLOW_WATCHER);
            b.chest(k0 + 1, base + 1, k1 - 1, "hollow_citadel", Direction.NORTH);
            b.chest(k0 + 1, base + 8, k1 - 1, "hollow_citadel", Direction.NORTH);
            b.chest(k0 + 1, base + 15, k1 - 1, "hollow_citadel", Direction.NORTH);
            // mobs posted in the courtyard and the keep
            b.mob(6, base + 1, S / 2, ModEntities.VOID_STALKER);
            b.mob(S - 7, base + 1, S / 2, ModEntities.VOID_STALKER);
            b.mob(15, base + 8, 15, ModEntities.HOLLOW_WATCHER);
            b.mob(25, base + 15, 15, ModEntities.VOID_STALKER);
            // two hanging wisp lanterns per floor, each under its ceiling (the roof is at base + 22)
            for (int floor = 0; floor < 3; floor++) {
                int y = floor < 2 ? base + floor * 7 + 6 : base + 21;
                b.set(k0 + 3, y, k0 + 3, States.hanging(ModBlocks.WISP_LANTERN));
                b.set(k1 - 3, y, k0 + 3, States.hanging(ModBlocks.WISP_LANTERN));
            }

            // the throne arena on the keep's roof: a patterned floor, eight pillars crowned
            // with void crystal, and the throne dais
            int arena = base + 22;
            for (int x = k0; x <= k1; x++) for (int z = k0; z <= k1; z++) {
                b.set(x, arena, z, (x + z) % 4 == 0 ? ModBlocks.CHISELED_HOLLOWSTONE_BRICKS.defaultBlockState()
                        : ModBlocks.HOLLOWSTONE_BRICKS.defaultBlockState());
            }
            for (int[] p : new int[][]{{k0, k0}, {k1, k0}, {k0, k1}, {k1, k1}, {S / 2, k0}, {S / 2, k1}, {k0, S / 2}, {k1, S / 2}}) {
                b.fill(p[0], arena + 1, p[1], p[0], arena + 6, p[1], ModBlocks.HOLLOWSTONE_BRICK_WALL);
                b.set(p[0], arena + 7, p[1], ModBlocks.VOID_CRYSTAL_CLUSTER);
            }
            // The floor pass above filled this hole in again, so it is reopened and the ladder is
            // re-placed afterwards.
            b.air(k1 - 2, arena, k1 - 2, k1 - 2, arena, k1 - 2); // ladder shaft hole
            b.set(k1 - 2, arena, k1 - 1, States.ladder(Direction.NORTH));
            b.fill(S / 2 - 2, arena + 1, S / 2 - 2, S / 2 + 2, arena + 1, S / 2 + 2, ModBlocks.CHISELED_HOLLOWSTONE_BRICKS);
            b.dreadSpawner(S / 2, arena + 2, S / 2, ModEntities.HOLLOW_KING, 10);
            b.chest(S / 2 - 2, arena + 2, S / 2, "hollow_citadel_throne", Direction.EAST);
            b.chest(S / 2 + 2, arena + 2, S / 2, "hollow_citadel_throne", Direction.WEST);
        }
    }

    /** A small ruin: broken walls, pillars, a chest and a few guards. */
    public static class Ruins implements Layout {
        @Override
        public Vec3i size() { return new Vec3i(13, 9, 13); }

        @Override
        public void build(Builder b) {
            RandomSource r = b.random();
            Builder.Palette brick = Builder.Palette.of(ModBlocks.HOLLOWSTONE_BRICKS, 6,
                    ModBlocks.COBBLED_HOLLOWSTONE, 3, ModBlocks.CHISELED_HOLLOWSTONE_BRICKS, 1);
            // floor and broken perimeter walls of uneven height
            for (int x = 0; x < 13; x++) for (int z = 0; z < 13; z++) {
                b.set(x, 0, z, brick.pick(r));
                b.foundation(x, 0, z, ModBlocks.HOLLOWSTONE.defaultBlockState());
                boolean edge = x == 0 || z == 0 || x == 12 || z == 12;
                int h = edge ? 1 + r.nextInt(6) : 0;
                for (int y = 1; y < 9; y++) b.set(x, y, z, y <= h ? brick.pick(r) : Blocks.AIR.defaultBlockState());
            }
            // four broken pillars
            for (int[] p : new int[][]{{3, 3}, {9, 3}, {3, 9}, {9, 9}}) {
                int h = 2 + r.nextInt(5);
                b.fill(p[0], 1, p[1], p[0], h, p[1], ModBlocks.HOLLOWSTONE_BRICK_WALL);
            }
            // scattered void crystals, then a chest and a ritual pedestal, so no crystal takes their cells
            for (int i = 0; i < 4; i++) b.set(1 + r.nextInt(11), 1, 1 + r.nextInt(11), ModBlocks.VOID_CRYSTAL_CLUSTER);
            b.chest(6, 1, 6, "hollow_ruins", Direction.SOUTH);
            b.set(6, 1, 8, ModBlocks.RITUAL_PEDESTAL);
            // a stalker spawner and one more mob
            b.spawner(6, 1, 3, ModEntities.VOID_STALKER);
            b.mob(9, 1, 6, r.nextBoolean() ? ModEntities.VOID_STALKER : ModEntities.WRAITH);
        }
    }
}
