// Stand-in for Minecraft's RecipeType: plain, only the smelting type the mod asks for.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>() {};
}
