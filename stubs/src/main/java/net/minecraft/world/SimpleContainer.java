// Stand-in for Minecraft's SimpleContainer: plain, a fixed number of item slots.
package net.minecraft.world;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) { items = new ItemStack[size]; Arrays.fill(items, ItemStack.EMPTY); }

    @Override public int getContainerSize() { return items.length; }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY; }
    /**
     * Unlike Minecraft, does not limit stack size or call setChanged.
     */
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
}
