// Stand-in for Minecraft's OwnableEntity: plain, only what the mod calls.
package net.minecraft.world.entity;

import org.jspecify.annotations.Nullable;

public interface OwnableEntity {
    @Nullable EntityReference<LivingEntity> getOwnerReference();

    default @Nullable LivingEntity getOwner() {
        EntityReference<LivingEntity> ref = getOwnerReference();
        return ref == null ? null : ref.getEntity(((Entity) this).level(), LivingEntity.class);
    }
}
