// Stand-in for Minecraft's RemoveStatusEffectsConsumeEffect: plain, clears the listed effects.
package net.minecraft.world.item.consume_effects;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record RemoveStatusEffectsConsumeEffect(HolderSet<MobEffect> effects) implements ConsumeEffect {
    public RemoveStatusEffectsConsumeEffect(Holder<MobEffect> effect) {
        this(HolderSet.direct(effect));
    }

    @Override
    public boolean apply(Level level, ItemStack stack, LivingEntity entity) {
        return effects.stream().map(entity::removeEffect).reduce(false, Boolean::logicalOr);
    }
}
