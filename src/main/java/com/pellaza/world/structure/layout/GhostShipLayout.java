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

/**
 * A ghost ship: a 15-wide, 41-long dark-oak-and-spruce hull sunk four blocks into the
 * ground, two masts, a stern cabin and a lower hold.
 */
public class GhostShipLayout implements Layout {

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    /** Local x of the keel line / centerline of the ship. */
    private static final int KEEL = 7;
    /** Local y of the main deck. */
    private static final int DECK = 6;

    @Override
    public Vec3i size() { return new Vec3i(15, 28, 41); }

    @Override
    public int sink() { return 4; }

    /** Hull half-beam at a fore-and-aft position, or -1 outside the ship: widening from
     *  the bow to 5 amidships, 4 at the stern. */
    private static int half(int z) {
        if (z < 4 || z > 36) return -1;
        // Bow taper over z 4..13: (z - 4) * 5 / 9 rounded, so z 4 gives 0, z 8 gives 2 (2.22), z
        // 13 gives 5; from z 14 on the beam stays at 5 until it drops to 4 at z 35.
        if (z <= 13) return (int) Math.round((z - 4) * 5.0 / 9.0);
        return (z >= 35) ? 4 : 5;
    }

    /** Half-beam at a height: the hull narrows toward the keel below y 3. */
    private static int half(int z, int y) {
        int h = half(z);
        if (h < 0) return -1;
        // Each level below y 3 takes one block off the half-beam, so at the widest point y 0 is 2
        // and y 2 is 4. At the bow tip the result goes below zero, and the dx loops that use it
        // then run no times.
        return h - Math.max(0, 3 - y);
    }

    private static boolean stern(int z) { return z >= 28; }

    @Override
    public void build(Builder b) {
        RandomSource r = b.random();
        Builder.Palette hull = Builder.Palette.of(Blocks.DARK_OAK_PLANKS, 8,
                Blocks.SPRUCE_PLANKS, 1, Blocks.STRIPPED_DARK_OAK_LOG, 1);
        Builder.Palette deck = Builder.Palette.of(Blocks.SPRUCE_PLANKS, 6, Blocks.DARK_OAK_PLANKS, 1);

        // hull shell: hollow between y 2 and 5, the deck planked at y 6, a gappy dark-oak
        // rail along the edge above it and cleared air over the whole ship
        for (int z = 4; z <= 36; z++) {
            int beam = half(z);
            for (int y = 0; y <= 6; y++) {
                int w = half(z, y);
                for (int dx = -w; dx <= w; dx++) {
                    // A cell is hollow only if it is also inside the hulls one step fore and aft.
                    // This keeps the bow and stern ends solid and leaves a one-block wall wherever
                    // the beam steps. half returns -1 past z 4 or z 36, so the closing ends are
                    // never hollowed.
                    boolean inside = y >= 2 && y < 6 && Math.abs(dx) < Math.min(w,
                            Math.min(half(z - 1, y), half(z + 1, y)));
                    // The outer edge of the y 6 layer takes hull planks, not deck planks, so the
                    // deck meets the side walls in hull material.
                    b.set(KEEL + dx, y, z, inside ? AIR
                            : (y == 6 && Math.abs(dx) < w ? deck.pick(r) : hull.pick(r)));
                }
            }
            for (int dx = -beam; dx <= beam; dx++) {
                // A rail block goes wherever the neighbouring row fore or aft is narrower. Without
                // that check the rail would leave gaps where the bow widens.
                boolean rim = Math.abs(dx) == beam || half(z - 1) < Math.abs(dx) || half(z + 1) < Math.abs(dx);
                // Clearing runs before the rail is set for the same column, so the cleared air
                // never removes a rail block from this z.
                b.air(KEEL + dx, DECK + 1, z, KEEL + dx, 27, z);
                if (rim && r.nextFloat() < 0.85f) b.set(KEEL + dx, DECK + 1, z, Blocks.DARK_OAK_PLANKS);
            }
        }

        // broken planks along the hull sides, some of them webbed over
        for (int i = 0; i < 9; i++) {
            int z = 10 + r.nextInt(16);
            boolean port = r.nextBoolean();
            // The break sits at y 5, the top hollow layer, on the outermost hull column. Every
            // third of the nine breaks is webbed instead of left open.
            b.set(KEEL + (port ? -half(z) : half(z)), 5, z, i % 3 == 0 ? Blocks.COBWEB.defaultBlockState() : AIR);
        }

        // the bowsprit with a hanging lantern
        b.fill(KEEL, DECK + 1, 2, KEEL, DECK + 1, 4, States.log(Blocks.DARK_OAK_LOG, Direction.Axis.Z));
        // This segment is one block higher and sits further forward than the lower bowsprit run at
        // z 2..4.
        b.fill(KEEL, DECK + 2, 0, KEEL, DECK + 2, 1, States.log(Blocks.DARK_OAK_LOG, Direction.Axis.Z));
        // The lantern hangs at z 1 directly beneath the upper bowsprit log at DECK + 2.
        b.set(KEEL, DECK + 1, 1, States.hanging(Blocks.SOUL_LANTERN));

        // the lower hold
        hold(b, r);

        // two masts with yards and sails
        mast(b, r, 12, 19, 13, 18);
        // The arguments are z, mast top, lower yard and upper yard. This second mast's top at 24
        // reaches through the crow's nest slab at y 22.
        mast(b, r, 21, 24, 14, 21);

        // the stern cabin, its stairs and furnishings
        cabin(b, r, hull, deck);

        // a crow's nest on the second mast with a soul lantern on top
        b.fill(KEEL - 1, 22, 20, KEEL + 1, 22, 22, Blocks.SPRUCE_SLAB);
        // Placed after the slab fill, so the mast log shows through the centre of the crow's nest.
        b.set(KEEL, 22, 21, States.log(Blocks.DARK_OAK_LOG, Direction.Axis.Y));
        b.set(KEEL, 25, 21, Blocks.SOUL_LANTERN);

        // deck clutter: barrels, bones, a skull and a cobweb
        b.barrel(KEEL - 3, DECK + 1, 15, "supplies");
        b.barrel(KEEL + 3, DECK + 1, 24, "ghost_ship");
        b.set(KEEL + 3, DECK + 1, 23, ModBlocks.BONE_PILE);
        b.set(KEEL - 2, DECK + 1, 9, Blocks.SKELETON_SKULL);
        b.set(KEEL + 4, DECK + 1, 17, Blocks.COBWEB);
        b.mob(KEEL, DECK + 1, 16, ModEntities.HEXED_KNIGHT);

        // the crew: on the cabin roof, in the cabin and down in the hold
        b.mob(KEEL + 1, DECK + 5, 32, ModEntities.HEXED_KNIGHT);
        b.mob(KEEL, DECK + 1, 31, ModEntities.NECROMANCER);
        b.mob(KEEL - 1, DECK - 4, 18, EntityTypes.DROWNED);
        b.mob(KEEL + 1, DECK - 4, 25, EntityTypes.DROWNED);
        b.mob(KEEL - 1, DECK - 4, 14, ModEntities.GHOUL);
    }

    /** A mast on the centerline with two yards, ragged sails between them and lanterns
     *  hanging under the ends of the lower yard. */
    private void mast(Builder b, RandomSource r, int z, int top, int lowYard, int highYard) {
        Builder.Palette cloth = Builder.Palette.of(
                Blocks.WOOL.pick(DyeColor.WHITE), 5,
                Blocks.WOOL.pick(DyeColor.LIGHT_GRAY), 3,
                Blocks.WOOL.pick(DyeColor.GRAY), 1);
        // The mast starts at DECK - 4, down in the hold, and runs up to top, which passes through
        // the deck planking.
        b.fill(KEEL, DECK - 4, z, KEEL, top, z, States.log(Blocks.DARK_OAK_LOG, Direction.Axis.Y));
        for (int y : new int[]{lowYard, highYard}) {
            b.fill(KEEL - 5, y, z, KEEL + 5, y, z, States.log(Blocks.SPRUCE_LOG, Direction.Axis.X));
            // The yard fill put an X-axis spruce log on the centerline, so the mast log is
            // restored there.
            b.set(KEEL, y, z, States.log(Blocks.DARK_OAK_LOG, Direction.Axis.Y));
        }
        // ragged sails between the yards, sparsest on the lowest row
        for (int x = KEEL - 4; x <= KEEL + 4; x++)
            for (int y = lowYard + 1; y < highYard; y++) {
                float keep = y == lowYard + 1 ? 0.45f : 0.8f;
                if (r.nextFloat() < keep) {
                    // Sails hang one block forward of the mast (z - 1), so they never replace the
                    // mast or yard logs.
                    b.set(x, y, z - 1, cloth.pick(r));
                }
            }
        b.set(KEEL - 5, lowYard - 1, z, States.hanging(Blocks.SOUL_LANTERN));
        b.set(KEEL + 5, lowYard - 1, z, States.hanging(Blocks.SOUL_LANTERN));
    }

    private void cabin(Builder b, RandomSource r, Builder.Palette hull, Builder.Palette deck) {
        // the stern cabin: hull walls z 28..36, a planked roof with a rail, windows astern
        // and along the sides
        for (int z = 28; z <= 36; z++) {
            int beam = half(z);
            for (int dx = -beam; dx <= beam; dx++) {
                // At z 28 every column is wall, forming the cabin's front. Further aft, a column
                // is wall wherever the next row narrows, which closes the stern.
                boolean rim = Math.abs(dx) == beam || z == 28 || half(z + 1) < Math.abs(dx);
                for (int y = DECK + 1; y <= DECK + 3; y++) {
                    b.set(KEEL + dx, y, z, rim ? hull.pick(r) : AIR);
                }
                b.set(KEEL + dx, DECK + 4, z, deck.pick(r));
                // The roof rail leaves out z 28, which keeps the cabin front open for the stairs
                // to land on the roof.
                if (rim && z > 28) b.set(KEEL + dx, DECK + 5, z, Blocks.DARK_OAK_PLANKS);
            }
        }
        States.door(b, KEEL, DECK + 1, 28, Blocks.DARK_OAK_DOOR, Direction.NORTH);
        for (int x : new int[]{KEEL - 2, KEEL, KEEL + 2})
            b.set(x, DECK + 2, 36, States.line(Blocks.GLASS_PANE, true));
        for (int z : new int[]{31, 33}) {
            b.set(KEEL - 5, DECK + 2, z, States.line(Blocks.GLASS_PANE, false));
            b.set(KEEL + 5, DECK + 2, z, States.line(Blocks.GLASS_PANE, false));
        }
        // stairs from the main deck up to the cabin roof
        for (int x : new int[]{KEEL - 4, KEEL + 4}) {
            for (int k = 0; k < 3; k++) {
                b.set(x, DECK + 1 + k, 25 + k, States.stairs(Blocks.DARK_OAK_STAIRS, Direction.SOUTH));
                // The planks fill the space under each raised step so the stairs are not floating.
                if (k > 0) b.fill(x, DECK + 1, 25 + k, x, DECK + k, 25 + k, Blocks.DARK_OAK_PLANKS);
            }
            // This extra plank lands at roof height in the front row, at the top of each stair
            // run.
            b.set(x, DECK + 4, 28, Blocks.DARK_OAK_PLANKS);
        }
        // wheel post, stern lantern posts, the captain's carpet, chest and bed
        b.set(KEEL, DECK + 5, 31, Blocks.DARK_OAK_FENCE);
        b.set(KEEL, DECK + 6, 31, States.shutter(Blocks.DARK_OAK_TRAPDOOR, Direction.NORTH));
        b.fill(KEEL - 3, DECK + 6, 36, KEEL - 3, DECK + 7, 36, Blocks.DARK_OAK_FENCE);
        b.fill(KEEL + 3, DECK + 6, 36, KEEL + 3, DECK + 7, 36, Blocks.DARK_OAK_FENCE);
        b.set(KEEL - 3, DECK + 8, 36, Blocks.SOUL_LANTERN);
        b.set(KEEL + 3, DECK + 8, 36, Blocks.SOUL_LANTERN);
        b.fill(KEEL - 2, DECK + 1, 30, KEEL + 2, DECK + 1, 33, Blocks.CARPET.pick(DyeColor.RED));
        b.chest(KEEL, DECK + 1, 35, "ghost_ship_captain", Direction.NORTH);
        States.bed(b, KEEL + 4, DECK + 1, 33, Blocks.BED.pick(DyeColor.RED), Direction.SOUTH);
        // the captain's desk: charts, a bookshelf and candles
        b.set(KEEL - 4, DECK + 1, 32, States.facing(Blocks.CARTOGRAPHY_TABLE, Direction.EAST));
        b.set(KEEL - 4, DECK + 1, 33, Blocks.BOOKSHELF);
        b.set(KEEL - 4, DECK + 2, 33, States.candles(3, true));
        b.set(KEEL - 3, DECK + 1, 35, Blocks.GOLD_BLOCK);
        b.barrel(KEEL + 3, DECK + 1, 35, "ghost_ship");
        b.spawner(KEEL - 3, DECK + 1, 30, ModEntities.WRAITH);
        b.set(KEEL, DECK + 3, 32, States.hanging(Blocks.SOUL_LANTERN));
        b.set(KEEL + 3, DECK + 3, 29, Blocks.COBWEB);
    }

    /** The lower hold: a ladder up to the deck, provisions along both sides, cobwebs,
     *  a drowned spawner and bones. */
    private void hold(Builder b, RandomSource r) {
        b.fill(KEEL + 3, 2, 16, KEEL + 3, DECK - 1, 16, States.log(Blocks.SPRUCE_LOG, Direction.Axis.Y));
        for (int y = 2; y <= DECK; y++) b.set(KEEL + 2, y, 16, States.ladder(Direction.WEST));
        for (int z = 15; z <= 33; z += 3) {
            // Stepping z by 3 from 15 gives 15, 18 … 33, so chests take the 4th and 7th slots on
            // the port side.
            boolean chest = z == 24 || z == 33;     // loot chests among the barrels
            if (chest) b.chest(KEEL - 3, 2, z, "ghost_ship", Direction.EAST);
            else b.barrel(KEEL - 3, 2, z, "supplies");
            // The starboard side skips z 15, which is where the spruce log and ladder stand.
            if (z != 15) {
                b.barrel(KEEL + 3, 2, z, r.nextInt(3) == 0 ? "ghost_ship" : "supplies");
                if (r.nextBoolean()) b.barrel(KEEL + 3, 3, z, "supplies"); // stacked two high
            }
        }
        for (int i = 0; i < 8; i++)
            b.set(KEEL - 2 + r.nextInt(4), 4 + r.nextInt(2), 13 + r.nextInt(20), Blocks.COBWEB);
        b.spawner(KEEL, 2, 22, EntityTypes.DROWNED);
        // lanterns hanging under the deck
        b.set(KEEL, DECK - 1, 22, States.hanging(Blocks.SOUL_LANTERN));
        b.set(KEEL, DECK - 1, 30, States.hanging(Blocks.SOUL_LANTERN));
        // bones on the hold floor
        b.set(KEEL - 1, 2, 28, ModBlocks.BONE_PILE);
        b.set(KEEL + 1, 2, 14, ModBlocks.BONE_PILE);
    }
}
