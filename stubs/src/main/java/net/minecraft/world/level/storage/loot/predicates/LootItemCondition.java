// Stand-in for Minecraft's LootItemCondition: plain, a test on the loot context, decoded by its registered codec.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;
import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    default MapCodec<? extends LootItemCondition> codec() { return null; }

    @FunctionalInterface
    interface Builder {
        LootItemCondition build();
    }
}
