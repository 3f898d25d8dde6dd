// Stand-in for Minecraft's Equippable component: plain, only what the mod calls.
package net.minecraft.world.item.equipment;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;

/**
 * Minecraft's Equippable also has camera overlay and dispensable fields, which this stub leaves
 * out.
 */
public record Equippable(EquipmentSlot slot, Holder<SoundEvent> equipSound, Optional<ResourceKey<EquipmentAsset>> assetId,
        Optional<HolderSet<EntityType<?>>> allowedEntities, boolean swappable, boolean damageOnHurt,
        boolean equipOnInteract, boolean canBeSheared, Holder<SoundEvent> shearingSound) {

    public boolean canBeEquippedBy(EntityType<?> type) {
        return allowedEntities.isEmpty() || allowedEntities.get().contains(type.builtInRegistryHolder());
    }

    // Right-clicking a mob that can wear it in that empty slot puts one on.
    public net.minecraft.world.InteractionResult equipOnTarget(net.minecraft.world.entity.player.Player player,
            net.minecraft.world.entity.LivingEntity target, net.minecraft.world.item.ItemStack stack) {
        if (!target.isEquippableInSlot(stack, slot) || target.hasItemInSlot(slot) || !target.isAlive())
            return net.minecraft.world.InteractionResult.PASS;
        if (!player.level().isClientSide()) target.setItemSlot(slot, stack.split(1));
        return net.minecraft.world.InteractionResult.SUCCESS;
    }

    public static Builder builder(EquipmentSlot slot) {
        return new Builder(slot);
    }

    public static class Builder {
        private final EquipmentSlot slot;
        /**
         * Both sounds stay null unless set in this stub, while Minecraft's builder starts them at
         * the generic armor equip sound and the shears snip sound.
         */
        private Holder<SoundEvent> equipSound;
        private Holder<SoundEvent> shearingSound;
        private Optional<ResourceKey<EquipmentAsset>> assetId = Optional.empty();
        private Optional<HolderSet<EntityType<?>>> allowedEntities = Optional.empty();
        private boolean swappable = true, damageOnHurt = true, equipOnInteract, canBeSheared;

        Builder(EquipmentSlot slot) {
            this.slot = slot;
        }

        public Builder setEquipSound(Holder<SoundEvent> sound) {
            equipSound = sound;
            return this;
        }

        public Builder setAsset(ResourceKey<EquipmentAsset> asset) {
            assetId = Optional.of(asset);
            return this;
        }

        public Builder setAllowedEntities(HolderSet<EntityType<?>> entities) {
            allowedEntities = Optional.of(entities);
            return this;
        }

        public Builder setSwappable(boolean swappable) {
            this.swappable = swappable;
            return this;
        }

        public Builder setDamageOnHurt(boolean damageOnHurt) {
            this.damageOnHurt = damageOnHurt;
            return this;
        }

        public Builder setEquipOnInteract(boolean equipOnInteract) {
            this.equipOnInteract = equipOnInteract;
            return this;
        }

        public Builder setCanBeSheared(boolean canBeSheared) {
            this.canBeSheared = canBeSheared;
            return this;
        }

        public Builder setShearingSound(Holder<SoundEvent> sound) {
            shearingSound = sound;
            return this;
        }

        public Equippable build() {
            return new Equippable(slot, equipSound, assetId, allowedEntities, swappable, damageOnHurt,
                    equipOnInteract, canBeSheared, shearingSound);
        }
    }
}
