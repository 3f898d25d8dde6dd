// Stand-in for Minecraft's ThrowableItemProjectile: plain thrown item with light gravity and the item it shows.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends Projectile {
    private ItemStack item = ItemStack.EMPTY;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner, Level level, ItemStack stack) {
        this(type, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
        setItem(stack);
    }

    protected abstract Item getDefaultItem();

    /**
     * The item is not saved with the entity; Minecraft's ThrowableItemProjectile writes it to its
     * save data.
     */
    public void setItem(ItemStack stack) { item = stack.copyWithCount(1); }
    public ItemStack getItem() { return item.isEmpty() ? new ItemStack(getDefaultItem()) : item; }

    @Override protected double getDefaultGravity() { return 0.03; }

    @Override
    public void tick() {
        super.tick();
        if (!isRemoved()) tickFlight(0.99);
    }
}
