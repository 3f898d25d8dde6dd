package com.pellaza.world.structure.layout;

import com.pellaza.world.structure.Builder;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.RailBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BellAttachType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.block.state.properties.WallSide;

/** Block-state shortcuts and small placement helpers. */
final class States {

    private States() {}

    static BlockState stairs(Block block, Direction facing) {
        return block.defaultBlockState().setValue(StairBlock.FACING, facing);
    }

    static BlockState stairsTop(Block block, Direction facing) {
        return stairs(block, facing).setValue(StairBlock.HALF, Half.TOP);
    }

    static BlockState ladder(Direction facing) {
        return Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, facing);
    }

    static BlockState hanging(Block lantern) {
        return lantern.defaultBlockState().setValue(LanternBlock.HANGING, true);
    }

    static BlockState topSlab(Block slab) {
        return slab.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP);
    }

    static BlockState log(Block log, Direction.Axis axis) {
        return log.defaultBlockState().setValue(RotatedPillarBlock.AXIS, axis);
    }

    /** A straight iron bar, pane or fence run lying along {@code X} when true. */
    static BlockState line(Block block, boolean alongX) {
        BlockState state = block.defaultBlockState();
        // The block needs the CrossCollisionBlock side properties, as fences, panes and iron bars
        // have. For other blocks setValue throws.
        return alongX
                ? state.setValue(CrossCollisionBlock.EAST, true)
                       .setValue(CrossCollisionBlock.WEST, true)
                : state.setValue(CrossCollisionBlock.NORTH, true)
                       .setValue(CrossCollisionBlock.SOUTH, true);
    }

    /** A straight low wall running along {@code X} when true. */
    static BlockState wallLine(Block wall, boolean alongX) {
        // UP false drops the wall's center post, leaving a flat low run.
        BlockState state = wall.defaultBlockState().setValue(WallBlock.UP, false);
        return alongX
                ? state.setValue(WallBlock.EAST, WallSide.LOW).setValue(WallBlock.WEST, WallSide.LOW)
                : state.setValue(WallBlock.NORTH, WallSide.LOW).setValue(WallBlock.SOUTH, WallSide.LOW);
    }

    /** A cross-collision joint connected to the chosen horizontal sides. */
    static BlockState cross(Block block, boolean north, boolean east, boolean south, boolean west) {
        return block.defaultBlockState()
                .setValue(CrossCollisionBlock.NORTH, north)
                .setValue(CrossCollisionBlock.EAST, east)
                .setValue(CrossCollisionBlock.SOUTH, south)
                .setValue(CrossCollisionBlock.WEST, west);
    }

    /** A fence gate facing {@code facing}, open when {@code open}. */
    static BlockState gate(Block gate, Direction facing, boolean open) {
        return gate.defaultBlockState()
                .setValue(FenceGateBlock.FACING, facing)
                .setValue(FenceGateBlock.OPEN, open);
    }

    /** An open shutter trapdoor facing {@code facing} (windows). */
    static BlockState shutter(Block trapdoor, Direction facing) {
        return trapdoor.defaultBlockState()
                .setValue(TrapDoorBlock.FACING, facing)
                .setValue(TrapDoorBlock.OPEN, true);
    }

    /** A wall torch facing {@code facing}. */
    static BlockState wallTorch(Direction facing) {
        return Blocks.WALL_TORCH.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
    }

    /** A cauldron at water {@code level} 0..3; 0 or less gives an empty one. */
    static BlockState cauldron(int level) {
        // LEVEL only accepts 1..3, so 0 or less switches to the plain cauldron block. Above 3,
        // setValue throws IllegalArgumentException.
        return level <= 0 ? Blocks.CAULDRON.defaultBlockState()
                : Blocks.WATER_CAULDRON.defaultBlockState()
                        .setValue(LayeredCauldronBlock.LEVEL, level);
    }

    /** A crop at growth {@code age} 0..7. */
    static BlockState crop(Block crop, int age) {
        return crop.defaultBlockState()
                .setValue(BlockStateProperties.AGE_7, age);
    }

    /** Well-watered farmland. */
    static BlockState farmland() {
        // 7 is the highest MOISTURE value.
        return Blocks.FARMLAND.defaultBlockState().setValue(BlockStateProperties.MOISTURE, 7);
    }

    /** A straight rail running along {@code X} when true. */
    static BlockState rail(boolean alongX) {
        return Blocks.RAIL.defaultBlockState().setValue(RailBlock.SHAPE,
                alongX ? RailShape.EAST_WEST : RailShape.NORTH_SOUTH);
    }

    /** A cluster of candles — {@code count} 1..4, {@code lit} for flame. */
    static BlockState candles(int count, boolean lit) {
        return Blocks.CANDLE.defaultBlockState()
                .setValue(CandleBlock.CANDLES, count)
                .setValue(CandleBlock.LIT, lit);
    }

    /** A top-half trapdoor facing {@code facing}: a closed hatch in a ceiling. */
    static BlockState hatch(Block trapdoor, Direction facing) {
        return trapdoor.defaultBlockState()
                .setValue(TrapDoorBlock.FACING, facing)
                .setValue(TrapDoorBlock.HALF, Half.TOP);
    }

    /** A block turned toward {@code facing} if it has a horizontal or full facing
     *  property; otherwise its default state. */
    static BlockState facing(Block block, Direction facing) {
        BlockState state = block.defaultBlockState();
        // Horizontal facing is tried first, so such a block given UP or DOWN makes setValue throw.
        // A block with neither property comes back in its default state.
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            return state.setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
        }
        if (state.hasProperty(BlockStateProperties.FACING)) {
            return state.setValue(BlockStateProperties.FACING, facing);
        }
        return state;
    }

    /** A face-attached block standing on the floor, facing {@code facing}. */
    static BlockState floorMounted(Block block, Direction facing) {
        return block.defaultBlockState()
                .setValue(BlockStateProperties.ATTACH_FACE, AttachFace.FLOOR)
                .setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
    }

    /** A button mounted on a wall, facing out toward {@code facing}. */
    static BlockState button(Block button, Direction facing) {
        return button.defaultBlockState()
                .setValue(ButtonBlock.FACE, AttachFace.WALL)
                .setValue(ButtonBlock.FACING, facing);
    }

    /** A bell hung from the ceiling. */
    static BlockState bell() {
        return Blocks.BELL.defaultBlockState().setValue(
                BlockStateProperties.BELL_ATTACHMENT, BellAttachType.CEILING);
    }

    /** Places a door facing {@code facing}, both its lower and upper half. */
    static void door(Builder b, int x, int y, int z, Block door, Direction facing) {
        BlockState lower = door.defaultBlockState()
                .setValue(DoorBlock.FACING, facing)
                .setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER);
        b.set(x, y, z, lower);
        // The upper half derives from the lower state, so both share facing and every default,
        // such as hinge and open.
        b.set(x, y + 1, z, lower.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER));
    }

    /** Places a bed whose head lies one block along {@code facing}. */
    static void bed(Builder b, int x, int y, int z, Block bed, Direction facing) {
        BlockState foot = bed.defaultBlockState()
                .setValue(BedBlock.FACING, facing)
                .setValue(BedBlock.PART, BedPart.FOOT);
        b.set(x, y, z, foot);
        // The head is one step along facing: EAST puts the foot at (x, z) and the head at (x + 1,
        // z). FACING takes only horizontal directions.
        b.set(x + facing.getStepX(), y, z + facing.getStepZ(),
                foot.setValue(BedBlock.PART, BedPart.HEAD));
    }

    /** Whether {@code (x, z)} lies on the rim of an octagon of "radius" {@code r}. */
    static boolean octagonEdge(int x, int z, int r) {
        // The octagon is centred on (r, r), so x and z run 0..2r. Corners are cut where dx + dz
        // passes r + r / 2 with integer division. At r = 4 the bound is 6, so (0, 0) at 8 is out
        // and (0, 2) at 6 is in.
        int dx = Math.abs(x - r), dz = Math.abs(z - r);
        // On the rim means inside and on one of the four straight sides, or exactly on a cut
        // diagonal. At r = 4, (0, 2) is both.
        return inOctagon(x, z, r) && (dx == r || dz == r || dx + dz == r + r / 2);
    }

    /** Whether {@code (x, z)} lies within an octagon of "radius" {@code r}. */
    static boolean inOctagon(int x, int z, int r) {
        int dx = Math.abs(x - r), dz = Math.abs(z - r);
        return dx <= r && dz <= r && dx + dz <= r + r / 2;
    }

    /** A wooden gable roof over a house spanning {@code (x0..x1, z0..z1)}, with the
     *  ridge running along {@code X}. Stair courses climb from {@code y0}; the
     *  {@code gable} palette fills the triangular ends just inside {@code x0} and
     *  {@code x1}; the ridge block caps the peak. */
    static void gableRoofX(Builder b, int x0, int x1, int z0, int z1, int y0,
                           Block stairs, Block ridge, Builder.Palette gable) {
        // Each course moves one row in from both eaves and one block up. An odd row count ends in
        // a ridge row: z0 = 0, z1 = 4 gives stairs at z 0 and 4, then 1 and 3, and the ridge at z
        // 2 on y0 + 2. An even count ends with two stair rows meeting and no ridge.
        for (int i = 0; z0 + i <= z1 - i; i++) {
            int y = y0 + i;
            for (int x = x0; x <= x1; x++) {
                // South-facing stairs on the z0 side and north-facing ones on the z1 side rise
                // toward the middle.
                if (z0 + i == z1 - i) b.set(x, y, z0 + i, ridge);
                else { b.set(x, y, z0 + i, stairs(stairs, Direction.SOUTH)); b.set(x, y, z1 - i, stairs(stairs, Direction.NORTH)); }
            }
            // The gable fill sits one block in from x0 and x1, between the course's two stairs, so
            // the stairs at x0 and x1 stand one block past it. On a ridge course the range is
            // empty.
            for (int z = z0 + i + 1; z <= z1 - i - 1; z++) { b.set(x0 + 1, y, z, gable.pick(b.random())); b.set(x1 - 1, y, z, gable.pick(b.random())); }
        }
    }

    /** A wooden gable roof over a house spanning {@code (x0..x1, z0..z1)}, with the
     *  ridge running along {@code Z}. */
    static void gableRoofZ(Builder b, int x0, int x1, int z0, int z1, int y0,
                           Block stairs, Block ridge, Builder.Palette gable) {
        // These are the same courses as gableRoofX with x and z swapped. Stairs face east and
        // west, and the gable fill goes one block in from z0 and z1.
        for (int i = 0; x0 + i <= x1 - i; i++) {
            int y = y0 + i;
            for (int z = z0; z <= z1; z++) {
                if (x0 + i == x1 - i) b.set(x0 + i, y, z, ridge);
                else { b.set(x0 + i, y, z, stairs(stairs, Direction.EAST)); b.set(x1 - i, y, z, stairs(stairs, Direction.WEST)); }
            }
            for (int x = x0 + i + 1; x <= x1 - i - 1; x++) { b.set(x, y, z0 + 1, gable.pick(b.random())); b.set(x, y, z1 - 1, gable.pick(b.random())); }
        }
    }
}
