// Stand-in for Minecraft's ItemCombinerMenu: plain; slots 0 and 1 are the inputs, slot 2 the result, rebuilt when an input changes.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public abstract class ItemCombinerMenu {
    protected final Container inputSlots = new SimpleContainer(2) {
        @Override public void setItem(int slot, ItemStack stack) { super.setItem(slot, stack); slotsChanged(this); }
    };
    protected final ResultContainer resultSlots = new ResultContainer();

    public void slotsChanged(Container container) { if (container == inputSlots) createResult(); }

    public abstract void createResult();

    public void setItem(int slotId, int stateId, ItemStack stack) { if (slotId < 2) inputSlots.setItem(slotId, stack); else resultSlots.setItem(0, stack); }

    public List<ItemStack> getItems() { return List.of(inputSlots.getItem(0), inputSlots.getItem(1), resultSlots.getItem(0)); }
}
