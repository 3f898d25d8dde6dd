// Stand-in for Minecraft's DispenseItemBehavior: what a dispenser does with an item; returns what is left of the stack.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public interface DispenseItemBehavior {
    ItemStack dispense(ServerLevel level, BlockPos pos, Direction facing, ItemStack stack);
}
