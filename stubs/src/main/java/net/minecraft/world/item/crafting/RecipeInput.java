// Stand-in for Minecraft's RecipeInput: plain marker for what a recipe reads.
package net.minecraft.world.item.crafting;

public interface RecipeInput {
}
