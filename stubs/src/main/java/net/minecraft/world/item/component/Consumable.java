// Stand-in for Minecraft's Consumable component: plain; finishing a use applies its effects (no hunger is kept).
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.consume_effects.ConsumeEffect;
import net.minecraft.world.level.Level;

public record Consumable(float consumeSeconds, ItemUseAnimation animation, Holder<SoundEvent> sound,
        boolean hasConsumeParticles, List<ConsumeEffect> onConsumeEffects) {

    public static Builder builder() {
        return new Builder();
    }

    public int consumeTicks() {
        return (int) (consumeSeconds * 20.0F);
    }

    /**
     * Plays no sound or particles and awards no stats, unlike Minecraft's onConsume.
     */
    public ItemStack onConsume(Level level, LivingEntity entity, ItemStack stack) {
        if (!level.isClientSide()) {
            for (ConsumeEffect effect : onConsumeEffects) effect.apply(level, stack, entity);
        }
        stack.consume(1, entity);
        return stack;
    }

    public static class Builder {
        private float consumeSeconds = 1.6F;
        private ItemUseAnimation animation = ItemUseAnimation.EAT;
        /**
         * Null until set, unlike Minecraft's builder, which defaults to the generic eating sound.
         */
        private Holder<SoundEvent> sound;
        private boolean hasConsumeParticles = true;
        private final List<ConsumeEffect> effects = new ArrayList<>();

        public Builder consumeSeconds(float seconds) {
            consumeSeconds = seconds;
            return this;
        }

        public Builder animation(ItemUseAnimation animation) {
            this.animation = animation;
            return this;
        }

        public Builder sound(Holder<SoundEvent> sound) {
            this.sound = sound;
            return this;
        }

        public Builder hasConsumeParticles(boolean particles) {
            hasConsumeParticles = particles;
            return this;
        }

        public Builder onConsume(ConsumeEffect effect) {
            effects.add(effect);
            return this;
        }

        public Consumable build() {
            return new Consumable(consumeSeconds, animation, sound, hasConsumeParticles, List.copyOf(effects));
        }
    }
}
