// Stand-in for Minecraft's LootItemFunction: plain, changes a rolled stack, decoded by its registered codec.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.serialization.MapCodec;
import java.util.function.BiFunction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemFunction extends BiFunction<ItemStack, LootContext, ItemStack> {
    default MapCodec<? extends LootItemFunction> codec() { return null; }

    @FunctionalInterface
    interface Builder {
        LootItemFunction build();
    }
}
