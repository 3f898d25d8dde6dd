// Stand-in for Minecraft's BlockStateProperties: the shared property constants.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    private BlockStateProperties() {}

    public static final BooleanProperty UP = BooleanProperty.create("up"), DOWN = BooleanProperty.create("down"),
            NORTH = BooleanProperty.create("north"), EAST = BooleanProperty.create("east"), SOUTH = BooleanProperty.create("south"), WEST = BooleanProperty.create("west"),
            OPEN = BooleanProperty.create("open"), LIT = BooleanProperty.create("lit"), HANGING = BooleanProperty.create("hanging"),
            PERSISTENT = BooleanProperty.create("persistent"), POWERED = BooleanProperty.create("powered"),
            SIGNAL_FIRE = BooleanProperty.create("signal_fire"), TRIGGERED = BooleanProperty.create("triggered");
    public static final IntegerProperty AGE_3 = IntegerProperty.create("age", 0, 3), AGE_7 = IntegerProperty.create("age", 0, 7), MOISTURE = IntegerProperty.create("moisture", 0, 7),
            DISTANCE = IntegerProperty.create("distance", 1, 7), CANDLES = IntegerProperty.create("candles", 1, 4),
            LEVEL_CAULDRON = IntegerProperty.create("level", 1, 3), EGGS = IntegerProperty.create("eggs", 1, 4),
            HATCH = IntegerProperty.create("hatch", 0, 2), STAGE = IntegerProperty.create("stage", 0, 1),
            ROTATION_16 = IntegerProperty.create("rotation", 0, 15);
    public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.class),
            HORIZONTAL_FACING = EnumProperty.create("facing", Direction.class, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.create("axis", Direction.Axis.class),
            HORIZONTAL_AXIS = EnumProperty.create("axis", Direction.Axis.class, Direction.Axis.X, Direction.Axis.Z);
    public static final EnumProperty<AttachFace> ATTACH_FACE = EnumProperty.create("face", AttachFace.class);
    public static final EnumProperty<BellAttachType> BELL_ATTACHMENT = EnumProperty.create("attachment", BellAttachType.class);
    public static final EnumProperty<Half> HALF = EnumProperty.create("half", Half.class);
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.create("half", DoubleBlockHalf.class);
    public static final EnumProperty<SlabType> SLAB_TYPE = EnumProperty.create("type", SlabType.class);
    public static final EnumProperty<RailShape> RAIL_SHAPE = EnumProperty.create("shape", RailShape.class);
    public static final EnumProperty<BedPart> BED_PART = EnumProperty.create("part", BedPart.class);
    public static final EnumProperty<WallSide> NORTH_WALL = EnumProperty.create("north", WallSide.class),
            EAST_WALL = EnumProperty.create("east", WallSide.class), SOUTH_WALL = EnumProperty.create("south", WallSide.class),
            WEST_WALL = EnumProperty.create("west", WallSide.class);
}
