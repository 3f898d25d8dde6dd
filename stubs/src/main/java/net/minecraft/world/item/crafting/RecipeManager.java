// Stand-in for Minecraft's RecipeManager: plain; a fixed smelting table (the mod's raw metals to ingots), no recipe data.
package net.minecraft.world.item.crafting;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private static final String[][] SMELTING = {{"fbsupreme:raw_cinderite", "fbsupreme:cinderite_ingot"},
            {"fbsupreme:raw_gloomsilver", "fbsupreme:gloomsilver_ingot"}, {"fbsupreme:raw_adamantite", "fbsupreme:adamantite_ingot"}};

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        if (type != RecipeType.SMELTING || !(input instanceof SingleRecipeInput single) || single.item().isEmpty()) return Optional.empty();
        Identifier in = BuiltInRegistries.ITEM.getKey(single.item().getItem());
        for (String[] row : SMELTING) {
            Item result = BuiltInRegistries.ITEM.getValue(Identifier.parse(row[1]));
            if (Identifier.parse(row[0]).equals(in) && result != null) {
                return Optional.of(new RecipeHolder<>(Identifier.parse(row[1]), (T) new SmeltingRecipe(single.item().getItem(), result)));
            }
        }
        return Optional.empty();
    }
}
