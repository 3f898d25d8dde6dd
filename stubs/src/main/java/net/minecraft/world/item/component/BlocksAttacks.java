// Stand-in for Minecraft's BlocksAttacks component: plain, the shield's blocking arithmetic.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public record BlocksAttacks(float blockDelaySeconds, float disableCooldownScale, List<DamageReduction> damageReductions,
        ItemDamageFunction itemDamage, Optional<HolderSet<DamageType>> bypassedBy,
        Optional<Holder<SoundEvent>> blockSound, Optional<Holder<SoundEvent>> disableSound) {

    public int blockDelayTicks() {
        return Math.round(blockDelaySeconds * 20.0F);
    }

    public float resolveBlockedDamage(DamageSource source, float damage, double angle) {
        float blocked = 0.0F;
        for (DamageReduction r : damageReductions) blocked += r.resolve(source, damage, angle);
        return Math.max(0.0F, Math.min(blocked, damage));
    }

    public void hurtBlockingItem(ItemStack stack, LivingEntity user, InteractionHand hand, float damage) {
        int wear = itemDamage.apply(damage);
        if (wear > 0) stack.hurtAndBreak(wear, user, hand.asEquipmentSlot());
    }

    public void disable(ServerLevel level, LivingEntity user, float seconds, ItemStack stack) {
        int ticks = Math.round(seconds * disableCooldownScale * 20.0F);
        if (ticks <= 0) return;
        if (user instanceof net.minecraft.world.entity.player.Player player) player.getCooldowns().addCooldown(stack, ticks);
        user.stopUsingItem();
        disableSound.ifPresent(s -> level.playSound(null, user.blockPosition(), s.value(), SoundSource.PLAYERS, 1.0F, 1.0F));
    }

    public void onBlocked(ServerLevel level, LivingEntity user) {
        blockSound.ifPresent(s -> level.playSound(null, user.blockPosition(), s.value(), SoundSource.PLAYERS, 1.0F, 1.0F));
    }

    public record DamageReduction(float horizontalBlockingAngle, Optional<HolderSet<DamageType>> type, float base, float factor) {
        public float resolve(DamageSource source, float damage, double angle) {
            if (angle > horizontalBlockingAngle * (Math.PI / 180.0)) return 0.0F;
            if (type.isPresent() && !type.get().contains(source.typeHolder())) return 0.0F;
            return Math.max(0.0F, Math.min(base + factor * damage, damage));
        }
    }

    public record ItemDamageFunction(float threshold, float base, float factor) {
        public int apply(float damage) {
            return damage < threshold ? 0 : (int) Math.floor(base + factor * damage);
        }
    }
}
