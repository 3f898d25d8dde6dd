/*
 * Loot condition that looks up the danger tier at the loot context's origin and checks it against
 * an inclusive range. `RollQualityFunction` also uses the same tier lookup. Decoding through
 * `MAP_CODEC` limits both bounds to `DangerTier.MIN`..`MAX`, while the `atLeast` and `between`
 * builders create the record directly, without going through the codec.
 */
package com.pellaza.loot;

import com.pellaza.mechanic.DangerTier;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;

/** Passes only when the spot's {@link DangerTier} is within [min, max]. */
public record DangerTierCondition(int min, Optional<Integer> max) implements LootItemCondition {

    /**
     * `min` is required and `max` is optional. An absent `max` stays `Optional.empty()` rather
     * than being filled in, so it is written back out as an omitted field.
     */
    public static final MapCodec<DangerTierCondition> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.intRange(DangerTier.MIN, DangerTier.MAX).fieldOf("min").forGetter(DangerTierCondition::min),
            Codec.intRange(DangerTier.MIN, DangerTier.MAX).optionalFieldOf("max").forGetter(DangerTierCondition::max)
    ).apply(i, DangerTierCondition::new));

    @Override
    public MapCodec<DangerTierCondition> codec() {
        return MAP_CODEC;
    }

    @Override
    public boolean test(LootContext context) {
        int tier = tierOf(context);
        // An empty `max` falls back to `DangerTier.MAX`, so only the lower bound applies. Example:
        // with `min` 3 and no `max`, tier 3 passes and tier 2 fails. If `min` is above `max`, no
        // tier passes.
        return tier >= min && tier <= max.orElse(DangerTier.MAX);
    }

    /** The danger tier at the loot's origin; tier 2 when the context has no origin. */
    public static int tierOf(LootContext context) {
        // `getOptional` yields null when the context carries no origin. That case returns
        // `DangerTier.BASELINE` without querying the level.
        Vec3 origin = context.getOptional(LootContextParams.ORIGIN);
        // `BlockPos.containing` floors each coordinate, so an origin at (-0.5, 64, 2.9) reads the
        // block at (-1, 64, 2).
        return origin == null ? DangerTier.BASELINE : DangerTier.at(context.getLevel(), BlockPos.containing(origin));
    }

    public static LootItemCondition.Builder atLeast(int tier) {
        return () -> new DangerTierCondition(tier, Optional.empty());
    }

    public static LootItemCondition.Builder between(int min, int max) {
        return () -> new DangerTierCondition(min, Optional.of(max));
    }
}
