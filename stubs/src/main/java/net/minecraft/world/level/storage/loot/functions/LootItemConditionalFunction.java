// Stand-in for Minecraft's LootItemConditionalFunction: plain, a loot function that runs only when its conditions pass.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootItemConditionalFunction implements LootItemFunction {
    /**
     * Encoding always fails with an error, so conditions can be read but never written back,
     * unlike Minecraft's codec.
     */
    private static final Codec<Holder<LootItemCondition>> CONDITIONS = Codec.of(
            h -> DataResult.error(() -> "Conditions are not written"), j -> DataResult.success(Holder.direct(LootTable.conditions(j))));
    protected final Optional<Holder<LootItemCondition>> predicates;

    protected LootItemConditionalFunction(Optional<Holder<LootItemCondition>> predicates) { this.predicates = predicates; }

    protected static <T extends LootItemConditionalFunction> Products.P1<RecordCodecBuilder.Mu<T>, Optional<Holder<LootItemCondition>>> commonFields(
            RecordCodecBuilder.Instance<T> i) {
        return i.group(CONDITIONS.optionalFieldOf("conditions").forGetter(f -> f.predicates));
    }

    @Override public abstract MapCodec<? extends LootItemConditionalFunction> codec();

    @Override public final ItemStack apply(ItemStack stack, LootContext context) {
        return predicates.map(p -> p.value().test(context)).orElse(true) ? run(stack, context) : stack;
    }

    protected abstract ItemStack run(ItemStack stack, LootContext context);

    protected static Builder<?> simpleBuilder(Function<Optional<Holder<LootItemCondition>>, LootItemFunction> constructor) {
        return new Simple(constructor);
    }

    private static final class Simple extends Builder<Simple> {
        private final Function<Optional<Holder<LootItemCondition>>, LootItemFunction> constructor;

        Simple(Function<Optional<Holder<LootItemCondition>>, LootItemFunction> constructor) { this.constructor = constructor; }

        /**
         * Built functions never carry conditions, since this Builder has no when method like
         * Minecraft's.
         */
        @Override public LootItemFunction build() { return constructor.apply(Optional.empty()); }
    }

    public abstract static class Builder<T extends Builder<T>> implements LootItemFunction.Builder {
    }
}
