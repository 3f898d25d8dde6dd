// Stand-in for Minecraft's Inventory: 36 slots plus the player's armor and offhand, a selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    private static final EquipmentSlot[] EXTRA = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};
    public final Player player;
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));
    private int selected;

    public Inventory(Player player) { this.player = player; }

    public int getContainerSize() { return INVENTORY_SIZE + EXTRA.length; }
    public ItemStack getItem(int slot) {
        // A slot of 41 or more throws here; Minecraft's Inventory returns ItemStack.EMPTY for a
        // slot with no equipment mapping.
        return slot < INVENTORY_SIZE ? items.get(slot) : player.getItemBySlot(EXTRA[slot - INVENTORY_SIZE]);
    }
    public void setItem(int slot, ItemStack stack) {
        if (slot < INVENTORY_SIZE) items.set(slot, stack);
        else player.setItemSlot(EXTRA[slot - INVENTORY_SIZE], stack);
    }
    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
    public ItemStack getSelectedItem() { return items.get(selected); }
    public void setSelectedItem(ItemStack stack) { items.set(selected, stack); }
    public int getFreeSlot() { return firstEmpty(); }
    private int firstEmpty() {
        for (int i = 0; i < INVENTORY_SIZE; i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }
    public boolean contains(ItemStack stack) {
        for (ItemStack s : items) if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
        return false;
    }

    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Merging tries only the 36 main slots, in order; Minecraft's Inventory first tries the
        // selected slot and then the offhand.
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack s = items.get(i);
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < s.getMaxStackSize()) {
                int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(n);
                stack.shrink(n);
            }
        }
        for (int i = firstEmpty(); i >= 0 && !stack.isEmpty(); i = firstEmpty()) {
            items.set(i, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        }
        return stack.isEmpty();
    }

    public void setChanged() { }
    public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }
    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i));
        selected = other.selected;
    }
    public void dropAll() {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack s = getItem(i);
            if (!s.isEmpty()) { player.drop(s, true, false); setItem(i, ItemStack.EMPTY); }
        }
    }
}
