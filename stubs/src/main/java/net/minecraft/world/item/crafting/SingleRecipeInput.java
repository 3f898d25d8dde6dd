// Stand-in for Minecraft's SingleRecipeInput: plain, one input stack.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SingleRecipeInput(ItemStack item) implements RecipeInput {
}
