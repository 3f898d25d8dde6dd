package com.pellaza.world;

import com.pellaza.FBSupreme;
import com.pellaza.registry.ModBlocks;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * The rift into the Hollow: a closed ring of portal frame blocks, opened by the rift key, whose
 * inside carries entities between the overworld and the Hollow.
 */
public final class HollowPortal {
    public static final ResourceKey<Level> HOLLOW = ResourceKey.create(Registries.DIMENSION, FBSupreme.id("hollow"));

    /** The most portal blocks one frame may enclose (a 21 by 21 inside). */
    private static final int MAX_INSIDE = 441;
    /** Frame-building and portal-filling writes skip shape updates, which would tear half-built portals. */
    private static final int FLAGS = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;

    private HollowPortal() {
    }

    /**
     * Fills the inside of a closed frame through the clicked frame block, trying both upright
     * planes; false when no closed frame is found.
     */
    public static boolean tryActivate(Level level, BlockPos clickedFrameBlock) {
        // X first, then Z. From each plane all four neighbours of the clicked block are tried, and
        // the first closed region wins.
        for (Direction.Axis axis : new Direction.Axis[]{Direction.Axis.X, Direction.Axis.Z}) {
            for (Direction side : plane(axis)) {
                // A neighbour that is itself frame gives an empty region and so null.
                Set<BlockPos> inside = inside(level, clickedFrameBlock.relative(side), axis);
                if (inside != null) {
                    // The portal's axis matches the plane it fills, which its shape and its break
                    // rule rely on.
                    BlockState portal = ModBlocks.HOLLOW_PORTAL.defaultBlockState().setValue(PortalBlock.AXIS, axis);
                    for (BlockPos pos : inside) level.setBlock(pos, portal, FLAGS);
                    return true;
                }
            }
        }
        return false;
    }

    private static Direction[] plane(Direction.Axis axis) {
        return axis == Direction.Axis.X
                ? new Direction[]{Direction.UP, Direction.DOWN, Direction.EAST, Direction.WEST}
                : new Direction[]{Direction.UP, Direction.DOWN, Direction.NORTH, Direction.SOUTH};
    }

    /**
     * The air cells reachable from start within the plane without crossing a frame block; null
     * when the region touches anything else or grows too large, i.e. the frame is not closed.
     */
    @Nullable
    private static Set<BlockPos> inside(BlockGetter level, BlockPos start, Direction.Axis axis) {
        Set<BlockPos> found = new HashSet<>();
        Deque<BlockPos> open = new ArrayDeque<>();
        // A depth-first stack. Order does not matter, only the set reached.
        open.push(start);
        while (!open.isEmpty()) {
            BlockPos pos = open.pop();
            BlockState state = level.getBlockState(pos);
            // Frame cells are walls and never enter the set.
            if (state.is(ModBlocks.HOLLOW_PORTAL_FRAME) || !found.add(pos)) continue;
            // Any other block ends the search, portal blocks included, so a frame already filled
            // cannot be lit again. An open frame leaks into the outside air until the size cap
            // ends it.
            if (!state.isAir() || found.size() > MAX_INSIDE) return null;
            for (Direction d : plane(axis)) open.push(pos.relative(d));
        }
        return found.isEmpty() ? null : found;
    }

    /**
     * Where an entity leaving a portal at the given spot arrives: a portal block near the same
     * column in the target level, or the bottom of a new portal built on the ground there.
     */
    private static BlockPos exit(ServerLevel level, BlockPos from, Direction.Axis axis) {
        // A 17 × 17 column area over the whole height. In a 384-tall level that is 110,976 block
        // reads. The first match wins, not the nearest.
        for (BlockPos pos : BlockPos.betweenClosed(from.getX() - 8, level.getMinY(), from.getZ() - 8,
                from.getX() + 8, level.getMaxY(), from.getZ() + 8)) {
            // The bottom block of a portal column, copied out of the reused mutable position.
            if (level.getBlockState(pos).is(ModBlocks.HOLLOW_PORTAL) && !level.getBlockState(pos.below()).is(ModBlocks.HOLLOW_PORTAL)) {
                return pos.immutable();
            }
        }
        // The first free block above the ground, with leaves not counted. The x and z are the
        // source's, unscaled.
        BlockPos base = new BlockPos(from.getX(), level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                from.getX(), from.getZ()), from.getZ());
        // Along the portal's own plane, so the new frame faces the way the entry did.
        Direction along = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        BlockState portal = ModBlocks.HOLLOW_PORTAL.defaultBlockState().setValue(PortalBlock.AXIS, axis);
        // A 4 by 5 frame around a 2 by 3 inside, its bottom row sunk into the ground.
        for (int a = -1; a <= 2; a++) {
            for (int y = -1; y <= 3; y++) {
                boolean edge = a == -1 || a == 2 || y == -1 || y == 3;
                level.setBlock(base.relative(along, a).above(y),
                        edge ? ModBlocks.HOLLOW_PORTAL_FRAME.defaultBlockState() : portal, FLAGS);
            }
        }
        return base;
    }

    public static class PortalBlock extends Block {
        public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
        /**
         * A 4-pixel slab centred in the block, thin across the axis.
         */
        private static final VoxelShape X_SHAPE = Block.box(0, 0, 6, 16, 16, 10);
        private static final VoxelShape Z_SHAPE = Block.box(6, 0, 0, 10, 16, 16);

        public PortalBlock(BlockBehaviour.Properties properties) {
            super(properties);
            registerDefaultState(defaultBlockState().setValue(AXIS, Direction.Axis.X));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(AXIS);
        }

        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return state.getValue(AXIS) == Direction.Axis.X ? X_SHAPE : Z_SHAPE;
        }

        /** The portal goes, block by block, once anything but portal or frame borders it in its plane. */
        @Override
        protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                         Direction direction, BlockPos neighborPos, BlockState neighborState,
                                         RandomSource random) {
            Direction.Axis axis = direction.getAxis();
            // Up and down are always in the plane, and so is the side along the portal's own axis.
            boolean inPlane = axis == Direction.Axis.Y || axis == state.getValue(AXIS);
            // Turning to air updates the next block too, so one broken frame block clears the
            // whole portal in a cascade.
            return inPlane && !neighborState.is(this) && !neighborState.is(ModBlocks.HOLLOW_PORTAL_FRAME)
                    ? Blocks.AIR.defaultBlockState() : state;
        }

        @Override
        protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                    InsideBlockEffectApplier effects, boolean precise) {
            // Server only. The cooldown keeps an entity that arrives inside the exit portal from
            // passing straight back.
            if (!(level instanceof ServerLevel serverLevel) || !entity.canUsePortal(false) || entity.isOnPortalCooldown()) {
                return;
            }
            // The Hollow leads to the overworld, and every other level leads to the Hollow.
            ServerLevel target = serverLevel.getServer().getLevel(level.dimension() == HOLLOW ? Level.OVERWORLD : HOLLOW);
            // Null when the target level is not loaded.
            if (target == null) return;
            BlockPos exit = exit(target, pos, state.getValue(AXIS));
            // Set before the teleport, so the entity is already on cooldown when it lands inside
            // the exit portal.
            entity.setPortalCooldown();
            // Speed and facing carry over unchanged.
            entity.teleport(new TeleportTransition(target, Vec3.atBottomCenterOf(exit), entity.getDeltaMovement(),
                    entity.getYRot(), entity.getXRot(), TeleportTransition.DO_NOTHING));
        }
    }
}
