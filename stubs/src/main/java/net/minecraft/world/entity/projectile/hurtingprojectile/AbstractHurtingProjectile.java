// Stand-in for Minecraft's AbstractHurtingProjectile: plain, flies straight without gravity, speeding up along its heading.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    protected double accelerationPower = 0.1;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z, Vec3 movement, Level level) {
        this(type, level);
        setPos(x, y, z);
        setDeltaMovement(movement.normalize().scale(accelerationPower));
        updateRotation(movement);
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity owner, Vec3 movement, Level level) {
        this(type, owner.getX(), owner.getY(), owner.getZ(), movement, level);
        setOwner(owner);
    }

    @Override
    public void tick() {
        // Nothing sets the projectile alight each tick; Minecraft's AbstractHurtingProjectile
        // ignites itself while shouldBurn is true.
        super.tick();
        if (isRemoved()) return;
        if (tickCount > 1200) { discard(); return; }
        Vec3 v = getDeltaMovement();
        if (v.lengthSqr() > 1.0E-7) setDeltaMovement(v.add(v.normalize().scale(accelerationPower)));
        tickFlight(0.95);
    }
}
