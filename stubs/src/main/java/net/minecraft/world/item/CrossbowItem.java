// Stand-in for Minecraft's CrossbowItem: plain; load while using, shoot the charged projectiles on the next use.
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Properties properties) {
        super(properties);
    }

    public static boolean isCharged(ItemStack stack) {
        ChargedProjectiles charged = stack.get(DataComponents.CHARGED_PROJECTILES);
        return charged != null && !charged.isEmpty();
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isCharged(stack)) {
            // Velocity here is always 3.15, whereas vanilla uses 1.6 when the charge holds a
            // firework rocket.
            performShooting(level, player, hand, stack, 3.15F, 1.0F, null);
            return InteractionResult.CONSUME;
        }
        if (getProjectile(player, stack).isEmpty()) return InteractionResult.FAIL;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    public void performShooting(Level level, LivingEntity shooter, InteractionHand hand, ItemStack weapon,
            float velocity, float inaccuracy, @Nullable LivingEntity target) {
        ChargedProjectiles charged = weapon.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
        if (level instanceof ServerLevel server && charged != null && !charged.isEmpty()) {
            shoot(server, shooter, hand, weapon, charged.getItems(), velocity, inaccuracy, shooter instanceof Player, target);
        }
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        return getUseDuration(stack, entity) - timeLeft >= getChargeDuration(stack, entity) && tryLoad(stack, entity);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        tryLoad(stack, entity);
        return stack;
    }

    private boolean tryLoad(ItemStack stack, LivingEntity entity) {
        ItemStack ammo = getProjectile(entity, stack);
        if (isCharged(stack) || ammo.isEmpty()) return false;
        stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(draw(stack, ammo, entity)));
        return true;
    }

    @Override
    protected void shootProjectile(LivingEntity shooter, Projectile projectile, int index, float velocity,
            float inaccuracy, float angle, @Nullable LivingEntity target) {
        // The target is ignored and the shot follows the shooter's rotation, whereas vanilla aims
        // at the target when one is given.
        projectile.shootFromRotation(shooter, shooter.getXRot(), shooter.getYRot() + angle, 0.0F, velocity, inaccuracy);
    }

    public static int getChargeDuration(ItemStack stack, LivingEntity entity) {
        // The charge time is fixed at 25 ticks, whereas vanilla shortens it with Quick Charge.
        return 25;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return getChargeDuration(stack, entity) + 3;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.CROSSBOW;
    }

    @Override
    public Predicate<ItemStack> getAllSupportedProjectiles() {
        return ARROW_ONLY;
    }

    @Override
    public int getDefaultProjectileRange() {
        return 8;
    }
}
