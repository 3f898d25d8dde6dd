// Stand-in for Minecraft's RecipeManager: plain; the smelting recipes read from data (data/<ns>/recipe/) at server start, one item in, one item out.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private static final Map<Identifier, SmeltingRecipe> SMELTING = new LinkedHashMap<>();

    /** Keeps a recipe read from data: a "minecraft:smelting" recipe with an item ingredient and a result id; other types are left out. */
    public static void add(Identifier id, JsonObject json) {
        if (!Identifier.parse(json.get("type").getAsString()).equals(Identifier.withDefaultNamespace("smelting"))) return;
        // Any result count is ignored, so output is one item, unlike Minecraft.
        SMELTING.put(id, new SmeltingRecipe(BuiltInRegistries.ITEM.getValue(Identifier.parse(json.get("ingredient").getAsString())),
                BuiltInRegistries.ITEM.getValue(Identifier.parse(json.getAsJsonObject("result").get("id").getAsString()))));
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        if (type != RecipeType.SMELTING || !(input instanceof SingleRecipeInput single) || single.item().isEmpty()) return Optional.empty();
        for (Map.Entry<Identifier, SmeltingRecipe> e : SMELTING.entrySet()) {
            if (e.getValue().matches(single)) return Optional.of(new RecipeHolder<>(e.getKey(), (T) e.getValue()));
        }
        return Optional.empty();
    }
}
