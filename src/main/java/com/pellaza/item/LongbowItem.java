/*
 * Replaces the bow's release logic. Draw ticks are mapped to a power through
 * RangedWeapons.longbowPower, arrows leave at LONGBOW_SPEED times that power, and each arrow shoot
 * creates passes through createProjectile, which scales its damage by the bow's material.
 */
package com.pellaza.item;

import com.pellaza.mechanic.RangedWeapons;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A longbow: a longer draw than a bow, a faster arrow, and damage by material. */
public class LongbowItem extends BowItem {

    public LongbowItem(Item.Properties props) {
        super(props);
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Only a player holding ammo can shoot; any other case ends the use at once with false.
        if (!(entity instanceof Player player)) return false;
        ItemStack ammo = player.getProjectile(stack);
        if (ammo.isEmpty()) return false;
        // Elapsed draw ticks are the use duration minus the ticks left.
        float power = RangedWeapons.longbowPower(getUseDuration(stack, entity) - timeLeft);
        // A tap shorter than a tenth of the power shoots nothing.
        if (power < 0.1F) return false;
        // Even when draw yields no arrows, the sound and the stat below still follow and the
        // method returns true.
        List<ItemStack> arrows = draw(stack, ammo, player);
        if (level instanceof ServerLevel server && !arrows.isEmpty()) {
            // Inaccuracy is 1.0, and only a full draw, with power exactly 1.0, counts as a
            // critical shot.
            shoot(server, player, player.getUsedItemHand(), stack, arrows,
                    power * RangedWeapons.LONGBOW_SPEED, 1.0F, power == 1.0F, null);
        }
        // Pitch rises with power, from 0.83 at power 0.1 to 1.1 at full draw.
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ARROW_SHOOT,
                SoundSource.PLAYERS, 1.0F, 0.8F + power * 0.3F);
        player.awardStat(Stats.ITEM_USED.get(this));
        return true;
    }

    @Override
    protected Projectile createProjectile(Level level, LivingEntity shooter, ItemStack weapon,
                                          ItemStack ammo, boolean isCrit) {
        Projectile arrow = super.createProjectile(level, shooter, weapon, ammo, isCrit);
        RangedWeapons.scaleArrow(arrow, RangedWeapons.bowDamage(this));
        return arrow;
    }
}
