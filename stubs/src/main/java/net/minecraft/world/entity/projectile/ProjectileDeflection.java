// Stand-in for Minecraft's ProjectileDeflection: plain, how a projectile bounces off what it hit.
package net.minecraft.world.entity.projectile;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

@FunctionalInterface
public interface ProjectileDeflection {
    ProjectileDeflection REVERSE = (projectile, hit, random) -> {
        float turn = 170.0F + random.nextFloat() * 20.0F;
        projectile.setDeltaMovement(projectile.getDeltaMovement().scale(-0.5));
        projectile.setYRot(projectile.getYRot() + turn);
    };

    void deflect(Projectile projectile, @Nullable Entity hit, RandomSource random);
}
