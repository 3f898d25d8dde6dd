// Stand-in for Minecraft's ProjectileWeaponItem: plain; finds ammo, draws it and shoots through createProjectile.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public abstract class ProjectileWeaponItem extends Item {
    public static final Predicate<ItemStack> ARROW_ONLY = stack -> stack.is(Items.ARROW);

    public ProjectileWeaponItem(Properties properties) {
        super(properties);
    }

    public abstract Predicate<ItemStack> getAllSupportedProjectiles();

    public abstract int getDefaultProjectileRange();

    protected abstract void shootProjectile(LivingEntity shooter, Projectile projectile, int index, float velocity,
            float inaccuracy, float angle, @Nullable LivingEntity target);

    public static ItemStack getProjectile(LivingEntity shooter, ItemStack weapon) {
        if (!(weapon.getItem() instanceof ProjectileWeaponItem w)) return ItemStack.EMPTY;
        // Only the offhand is checked before the inventory, and with the full ammo predicate.
        // Minecraft checks both hands with the weapon's held-projectile predicate, which for a
        // crossbow also takes fireworks.
        if (w.getAllSupportedProjectiles().test(shooter.getOffhandItem())) return shooter.getOffhandItem();
        if (shooter instanceof Player player) {
            Inventory inventory = player.getInventory();
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                if (w.getAllSupportedProjectiles().test(inventory.getItem(i))) return inventory.getItem(i);
            }
            if (player.isCreative()) return new ItemStack(Items.ARROW);
        }
        return ItemStack.EMPTY;
    }

    protected void shoot(ServerLevel level, LivingEntity shooter, InteractionHand hand, ItemStack weapon,
            List<ItemStack> projectiles, float velocity, float inaccuracy, boolean isCrit, @Nullable LivingEntity target) {
        for (int i = 0; i < projectiles.size(); i++) {
            ItemStack ammo = projectiles.get(i);
            if (ammo.isEmpty()) continue;
            Projectile projectile = createProjectile(level, shooter, weapon, ammo, isCrit);
            shootProjectile(shooter, projectile, i, velocity, inaccuracy, (i - (projectiles.size() - 1) / 2.0F) * 10.0F, target);
            level.addFreshEntity(projectile);
            weapon.hurtAndBreak(1, shooter, hand.asEquipmentSlot());
            if (weapon.isEmpty()) break;
        }
    }

    protected Projectile createProjectile(Level level, LivingEntity shooter, ItemStack weapon, ItemStack projectile, boolean isCrit) {
        // Always a plain Arrow that ignores isCrit; Minecraft lets the ammo's arrow item build the
        // projectile and marks it as a critical arrow when isCrit is set.
        return new Arrow(level, shooter, projectile.copyWithCount(1), weapon);
    }

    protected static List<ItemStack> draw(ItemStack weapon, ItemStack ammo, LivingEntity shooter) {
        if (ammo.isEmpty()) return List.of();
        boolean free = shooter instanceof Player player && player.isCreative();
        // Always at most one projectile, with no multishot and no infinity. Minecraft draws more
        // for multishot and keeps the ammo under infinity.
        return List.of(free ? ammo.copyWithCount(1) : ammo.split(1));
    }
}
