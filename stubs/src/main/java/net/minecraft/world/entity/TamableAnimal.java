// Stand-in for Minecraft's TamableAnimal: an animal with a tame flag and an owner reference.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jspecify.annotations.Nullable;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private boolean tame, orderedToSit;
    private @Nullable EntityReference<LivingEntity> owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean isTame() { return tame; }
    /**
     * Ignores applyTamingSideEffects and only sets the flag. Minecraft also stores the flag in
     * synced entity data and, when asked, applies the taming side effects.
     */
    public void setTame(boolean tame, boolean applyTamingSideEffects) { this.tame = tame; }
    public void tame(Player player) { setTame(true, true); setOwner(player); }
    @Override public @Nullable EntityReference<LivingEntity> getOwnerReference() { return owner; }
    public void setOwner(@Nullable LivingEntity owner) { this.owner = owner == null ? null : EntityReference.of(owner); }
    public void setOwnerReference(@Nullable EntityReference<LivingEntity> owner) { this.owner = owner; }
    public boolean isOwnedBy(LivingEntity e) { return owner != null && owner.matches(e); }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        if (owner != null) out.putString("Owner", owner.getUUID().toString());
        out.putBoolean("Sitting", orderedToSit);
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        in.getString("Owner").ifPresent(s -> { owner = EntityReference.of(java.util.UUID.fromString(s)); tame = true; });
        orderedToSit = in.getBooleanOr("Sitting", false);
    }
}
