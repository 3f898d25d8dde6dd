/*
 * After a projectile weapon creates its projectile, an arrow's base damage is multiplied by the
 * weapon's quality factor times the shooter's gear factor. Projectiles that are not arrows are
 * left alone.
 */
package com.pellaza.mixin;

import com.pellaza.mechanic.GearEffects;
import com.pellaza.mechanic.GearQuality;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ProjectileWeaponItem.class)
public abstract class ProjectileWeaponItemMixin {

    /** Scales arrow base damage by the weapon's quality and the shooter's gear. */
    @Inject(method = "createProjectile", at = @At("RETURN"))
    private void fbsupreme$qualityArrows(Level level, LivingEntity shooter, ItemStack weaponHeld,
                                         ItemStack projectile, boolean isCrit,
                                         CallbackInfoReturnable<Projectile> cir) {
        GearQuality.Level quality = GearQuality.of(weaponHeld);
        // COMMON quality always counts as 1.0 whatever its factor(); a quality factor of 1.2 with
        // a gear factor of 1.5 gives 1.8.
        double factor = (quality == GearQuality.Level.COMMON ? 1.0 : quality.factor())
                * GearEffects.arrowDamageFactor(shooter);
        // A product of exactly 1.0 skips the write, leaving base damage unchanged.
        if (factor != 1.0 && cir.getReturnValue() instanceof AbstractArrow arrow) {
            // Base damage 2.0 with factor 1.8 becomes 3.6.
            arrow.setBaseDamage(((AbstractArrowAccessor) arrow).fbsupreme$getBaseDamage() * factor);
        }
    }
}
