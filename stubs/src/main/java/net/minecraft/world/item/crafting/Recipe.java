// Stand-in for Minecraft's Recipe: plain, only what the mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public interface Recipe<T extends RecipeInput> {
    boolean matches(T input);

    ItemStack assemble(T input);
}
