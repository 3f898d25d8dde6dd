// Stand-in for Minecraft's GrindstoneMenu: plain; two inputs of one item merge their durability, a single input comes out as it is.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class GrindstoneMenu {
    final Container repairSlots = new SimpleContainer(2) {
        @Override public void setItem(int slot, ItemStack stack) { super.setItem(slot, stack); slotsChanged(this); }
    };
    private final Container resultSlots = new ResultContainer();

    public GrindstoneMenu(int containerId, Inventory inventory) {}

    public void slotsChanged(Container container) { if (container == repairSlots) createResult(); }

    private void createResult() {
        ItemStack a = repairSlots.getItem(0), b = repairSlots.getItem(1);
        // Nothing here strips enchantments, whereas the vanilla grindstone removes all but curses
        // from its result.
        ItemStack result = a.isEmpty() ? b.copy() : b.isEmpty() ? a.copy() : a.is(b.getItem()) && a.isDamageableItem() ? a.copy() : ItemStack.EMPTY;
        if (!a.isEmpty() && !b.isEmpty() && !result.isEmpty()) result.setDamageValue(Math.max(0, a.getMaxDamage()
                - (a.getMaxDamage() - a.getDamageValue()) - (b.getMaxDamage() - b.getDamageValue()) - a.getMaxDamage() * 5 / 100));
        resultSlots.setItem(0, result);
    }

    public void setItem(int slotId, int stateId, ItemStack stack) { if (slotId < 2) repairSlots.setItem(slotId, stack); else resultSlots.setItem(0, stack); }

    public List<ItemStack> getItems() { return List.of(repairSlots.getItem(0), repairSlots.getItem(1), resultSlots.getItem(0)); }
}
