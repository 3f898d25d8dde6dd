// Stand-in for Minecraft's BoatDispenseItemBehavior: places a boat of a type in front of a dispenser.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public class BoatDispenseItemBehavior implements DispenseItemBehavior {
    private final EntityType<?> type;

    public BoatDispenseItemBehavior(EntityType<?> type) { this.type = type; }

    @Override
    public ItemStack dispense(ServerLevel level, BlockPos pos, Direction facing, ItemStack stack) {
        Entity boat = type.create(level, EntitySpawnReason.DISPENSER);
        if (boat == null) return stack;
        // Places the boat without checking for water; the game checks and otherwise drops the
        // item.
        BlockPos at = pos.relative(facing);
        boat.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        level.addFreshEntity(boat);
        stack.shrink(1);
        return stack;
    }
}
