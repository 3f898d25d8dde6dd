// Stand-in for Minecraft's SmallFireball: plain, burns and hurts what it hits, then is gone.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class SmallFireball extends AbstractHurtingProjectile {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) { super(type, level); }

    public SmallFireball(Level level, LivingEntity owner, Vec3 movement) { super(EntityTypes.SMALL_FIREBALL, owner, movement, level); }

    public SmallFireball(Level level, double x, double y, double z, Vec3 movement) { super(EntityTypes.SMALL_FIREBALL, x, y, z, movement, level); }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        if (!(level() instanceof ServerLevel server)) return;
        Entity target = hit.getEntity();
        Entity shooter = getOwner();
        int fire = target.getRemainingFireTicks();
        target.igniteForSeconds(5.0F);
        if (!target.hurtServer(server, damageSources().source(DamageTypes.FIREBALL, this, shooter), 5.0F)) target.setRemainingFireTicks(fire);
    }

    /**
     * Hitting a block lights no fire here; Minecraft's SmallFireball places fire beside the block
     * it hits, unless a mob owner is stopped by mob griefing.
     */
    @Override
    protected void onHit(HitResult hit) {
        super.onHit(hit);
        if (level() instanceof ServerLevel) discard();
    }
}
