// Stand-in for Minecraft's AnvilMenu: plain; the result is the first input, repaired by a second of the same item.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class AnvilMenu extends ItemCombinerMenu {
    public AnvilMenu(int containerId, Inventory inventory) {}

    /**
     * Charges no experience cost, unlike Minecraft's anvil.
     */
    @Override
    public void createResult() {
        ItemStack first = inputSlots.getItem(0), second = inputSlots.getItem(1), result = first.copy();
        if (first.isDamageableItem() && second.is(first.getItem()))
            result.setDamageValue(Math.max(0, first.getDamageValue() - (second.getMaxDamage() - second.getDamageValue()) - first.getMaxDamage() * 12 / 100));
        resultSlots.setItem(0, result);
    }
}
