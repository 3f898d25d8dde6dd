// Stand-in for Minecraft's ItemEntity: a dropped stack that falls and is picked up by a player standing on it.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        item = stack;
        setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected double getDefaultGravity() { return 0.04; }

    /**
     * Nearby stacks of the same item never merge here, unlike Minecraft.
     */
    @Override
    public void tick() {
        super.tick();
        if (item.isEmpty()) { discard(); return; }
        if (pickupDelay > 0) pickupDelay--;
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        float f = onGround() ? 0.6F * 0.98F : 0.98F;
        setDeltaMovement(v.x * f, v.y * 0.98, v.z * f);
        if (level() instanceof ServerLevel sl) {
            if (++age >= 6000) { discard(); return; }
            if (pickupDelay == 0)
                for (Player p : sl.getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) playerTouch(p);
        }
    }

    public void playerTouch(Player player) {
        if (pickupDelay > 0 || player.isSpectator() || !player.isAlive()) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }

    /**
     * Damage never destroys the stack here, unlike Minecraft, where fire, lava and explosions do.
     */
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        // The stack itself is not saved, unlike Minecraft, so a reloaded entity keeps EMPTY and is
        // discarded on its first tick.
        out.putInt("Age", age);
        out.putInt("PickupDelay", pickupDelay);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        age = in.getIntOr("Age", 0);
        pickupDelay = in.getIntOr("PickupDelay", 0);
    }
}
