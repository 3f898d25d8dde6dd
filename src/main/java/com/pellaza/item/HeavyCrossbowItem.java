/*
 * Makes a crossbow that loads more slowly and fires stronger bolts. The vanilla charge time is
 * stretched by HEAVY_RELOAD_FACTOR, and both the use duration and the release check are built on
 * that stretched time. Each bolt the parent class creates then has its damage scaled.
 */
package com.pellaza.item;

import com.pellaza.mechanic.RangedWeapons;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A heavy crossbow: slower to load than a crossbow, harder bolts, damage by material. */
public class HeavyCrossbowItem extends CrossbowItem {

    public HeavyCrossbowItem(Item.Properties props) {
        super(props);
    }

    /**
     * Rounds up, so a fractional product still costs a whole tick; for example, 25 ticks at a
     * factor of 1.5 gives 37.5, which becomes 38.
     */
    private static int reloadTicks(ItemStack stack, LivingEntity entity) {
        return Mth.ceil(getChargeDuration(stack, entity) * RangedWeapons.HEAVY_RELOAD_FACTOR);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // Three ticks beyond the reload, so the elapsed time (duration minus timeLeft) can reach
        // reloadTicks before the use runs out.
        return reloadTicks(stack, entity) + 3;
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Released before the longer reload is done, the bow stays empty.
        return getUseDuration(stack, entity) - timeLeft >= reloadTicks(stack, entity)
                && super.releaseUsing(stack, level, entity, timeLeft);
    }

    @Override
    protected Projectile createProjectile(Level level, LivingEntity shooter, ItemStack weapon,
                                          ItemStack ammo, boolean isCrit) {
        Projectile bolt = super.createProjectile(level, shooter, weapon, ammo, isCrit);
        // Bolt damage is scaled by HEAVY_DAMAGE times the material damage that bowDamage gives for
        // this item.
        RangedWeapons.scaleArrow(bolt, RangedWeapons.HEAVY_DAMAGE * RangedWeapons.bowDamage(this));
        return bolt;
    }
}
