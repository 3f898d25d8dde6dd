// Stand-in for Minecraft's DispenserBlock: a dispenser facing any way; the item dispense behaviours.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class DispenserBlock extends BaseEntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final BooleanProperty TRIGGERED = BlockStateProperties.TRIGGERED;
    /**
     * Plain map with no fallback, so an item without a behaviour gives null, while Minecraft's
     * registry falls back to a default behaviour that ejects the item.
     */
    public static final Map<Item, DispenseItemBehavior> DISPENSER_REGISTRY = new HashMap<>();

    public DispenserBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    public static void registerBehavior(ItemLike item, DispenseItemBehavior behavior) { DISPENSER_REGISTRY.put(item.asItem(), behavior); }

    /** What a redstone pulse does (the host has no redstone): dispenses the first stack whose item has a behaviour. */
    public static void dispenseFrom(ServerLevel level, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof DispenserBlockEntity container)) return;
        // Slots are scanned in order, whereas Minecraft dispenses from a random non-empty slot.
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            DispenseItemBehavior behavior = DISPENSER_REGISTRY.get(container.getItem(slot).getItem());
            if (behavior != null) {
                container.setItem(slot, behavior.dispense(level, pos, level.getBlockState(pos).getValue(FACING), container.getItem(slot)));
                return;
            }
        }
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new DispenserBlockEntity(pos, state); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, TRIGGERED); }
}
