// Stand-in for Minecraft's BowItem: plain; draw while using, shoot one arrow on release.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        ItemStack ammo = getProjectile(entity, stack);
        float power = getPowerForTime(getUseDuration(stack, entity) - timeLeft);
        if (ammo.isEmpty() || power < 0.1F) return false;
        List<ItemStack> shots = draw(stack, ammo, entity);
        InteractionHand hand = entity.getUsedItemHand() == null ? InteractionHand.MAIN_HAND : entity.getUsedItemHand();
        // No shoot sound or use statistic follows the shot here, as it does in vanilla.
        if (level instanceof ServerLevel server && !shots.isEmpty()) {
            shoot(server, entity, hand, stack, shots, power * 3.0F, 1.0F, power == 1.0F, null);
        }
        return true;
    }

    @Override
    protected void shootProjectile(LivingEntity shooter, Projectile projectile, int index, float velocity,
            float inaccuracy, float angle, @Nullable LivingEntity target) {
        projectile.shootFromRotation(shooter, shooter.getXRot(), shooter.getYRot() + angle, 0.0F, velocity, inaccuracy);
    }

    public static float getPowerForTime(int ticks) {
        float f = ticks / 20.0F;
        return Math.min((f * f + f * 2.0F) / 3.0F, 1.0F);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 72000;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BOW;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (getProjectile(player, player.getItemInHand(hand)).isEmpty()) return InteractionResult.FAIL;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public Predicate<ItemStack> getAllSupportedProjectiles() {
        return ARROW_ONLY;
    }

    @Override
    public int getDefaultProjectileRange() {
        return 15;
    }
}
