/*
 * Loot function that assigns a quality tier to gear items, but only in levels where `GearQuality`
 * is enabled. It adds a fixed bonus to the danger tier at the loot origin (from
 * `DangerTierCondition.tierOf`) and hands the sum to `GearQuality.rollInto`. Non-gear stacks, and
 * any stack in a disabled level, pass through unchanged. The conditions inherited from
 * `LootItemConditionalFunction` decide whether `run` is reached at all.
 */
package com.pellaza.loot;

import com.pellaza.mechanic.GearQuality;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * Rolls the quality tier on a freshly generated gear item, using the danger
 * tier at the loot's origin plus an optional bonus.
 */
public final class RollQualityFunction extends LootItemConditionalFunction {

    /**
     * `bonus` is limited to 0..4 when decoded and defaults to 0 when omitted. The `rollQuality`
     * builder passes its argument straight to the constructor, without this range.
     */
    public static final MapCodec<RollQualityFunction> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> commonFields(i)
            .and(Codec.intRange(0, 4).optionalFieldOf("bonus", 0)
                    .forGetter(f -> f.bonus)).apply(i, RollQualityFunction::new));

    private final int bonus;

    private RollQualityFunction(Optional<Holder<LootItemCondition>> conditions, int bonus) {
        super(conditions);
        this.bonus = bonus;
    }

    @Override
    public MapCodec<RollQualityFunction> codec() {
        return MAP_CODEC;
    }

    @Override
    protected ItemStack run(ItemStack stack, LootContext context) {
        // Both checks run before `context.getRandom()` is used, so disabled levels and non-gear
        // items draw nothing from the random source.
        if (!GearQuality.enabled(context.getLevel()) || !GearQuality.isGear(stack)) {
            return stack;
        }
        // Example: origin tier 3 with bonus 1 rolls at tier 4. The sum is not clamped here, so a
        // value above `DangerTier.MAX` goes to `rollInto` as is.
        return GearQuality.rollInto(stack, context.getRandom(),
                DangerTierCondition.tierOf(context) + bonus);
    }

    public static LootItemConditionalFunction.Builder<?> rollQuality(int bonus) {
        return simpleBuilder(conditions -> new RollQualityFunction(conditions, bonus));
    }
}
