// Stand-in for Minecraft's SmeltingRecipe: plain, one input item to one result.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record SmeltingRecipe(Item input, Item result) implements Recipe<SingleRecipeInput> {
    @Override
    public boolean matches(SingleRecipeInput in) {
        return in.item().is(input);
    }

    @Override
    public ItemStack assemble(SingleRecipeInput in) {
        return new ItemStack(result);
    }
}
