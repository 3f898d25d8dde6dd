// Stand-in for Minecraft's Projectile: plain owner, aiming and straight-line flight that hits the first entity box or solid block.
package net.minecraft.world.entity.projectile;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public abstract class Projectile extends Entity {
    protected @Nullable Entity owner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(@Nullable Entity owner) { this.owner = owner; }
    public @Nullable Entity getOwner() { return owner; }

    public static <T extends Projectile> T spawnProjectile(T projectile, ServerLevel level, ItemStack spawnedFrom, Consumer<T> adapter) {
        adapter.accept(projectile);
        level.addFreshEntity(projectile);
        return projectile;
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0172275 * inaccuracy;
        Vec3 v = new Vec3(x, y, z).normalize()
                .add(random.triangle(0.0, spread), random.triangle(0.0, spread), random.triangle(0.0, spread)).scale(velocity);
        setDeltaMovement(v);
        updateRotation(v);
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float x = -Mth.sin(yRot * Mth.DEG_TO_RAD) * Mth.cos(xRot * Mth.DEG_TO_RAD);
        float y = -Mth.sin((xRot + roll) * Mth.DEG_TO_RAD);
        float z = Mth.cos(yRot * Mth.DEG_TO_RAD) * Mth.cos(xRot * Mth.DEG_TO_RAD);
        shoot(x, y, z, velocity, inaccuracy);
        Vec3 m = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(m.x, shooter.onGround() ? 0.0 : m.y, m.z));
    }

    protected void updateRotation(Vec3 v) {
        setYRot((float) (Mth.atan2(v.x, v.z) * (180F / Math.PI)));
        setXRot((float) (Mth.atan2(v.y, v.horizontalDistance()) * (180F / Math.PI)));
    }

    /** Plain flight for one tick: gravity, then the first hit on the straight line to the next position, else the move and drag. */
    protected void tickFlight(double drag) {
        if (!leftOwner) leftOwner = owner == null || !owner.getBoundingBox().inflate(1.0).intersects(getBoundingBox());
        applyGravity();
        Vec3 from = position(), v = getDeltaMovement();
        double len = v.length();
        int steps = Math.max(1, (int) Math.ceil(len / 0.25));
        List<Entity> near = level().getEntitiesOfClass(Entity.class, getBoundingBox().inflate(len + 1.0), this::canHitEntity);
        BlockPos last = BlockPos.containing(from);
        Vec3 prev = from;
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.add(v.scale((double) i / steps));
            AABB box = getBoundingBox().move(p.subtract(from));
            for (Entity e : near) {
                if (e.getBoundingBox().inflate(0.3).intersects(box)) { setPos(p); onHit(new EntityHitResult(e, p)); return; }
            }
            BlockPos pos = BlockPos.containing(p);
            if (!pos.equals(last) && level().getBlockState(pos).blocksMotion()) {
                setPos(prev);
                onHit(new BlockHitResult(prev, Direction.getApproximateNearest(last.getX() - pos.getX(), last.getY() - pos.getY(),
                        last.getZ() - pos.getZ()), pos, false));
                return;
            }
            last = pos;
            prev = p;
        }
        setPos(from.add(v));
        updateRotation(v);
        setDeltaMovement(v.scale(isInWater() ? 0.8 : drag));
    }

    protected boolean canHitEntity(Entity target) {
        // Only living, non-spectator entities count here; Minecraft asks the target's
        // canBeHitByProjectile, so pickable non-living entities such as boats and end crystals can
        // be hit too.
        return target != this && target instanceof LivingEntity && target.isAlive() && !target.isSpectator()
                && (leftOwner || target != owner) && !(target instanceof Projectile);
    }

    protected void onHit(HitResult hit) {
        if (hit instanceof EntityHitResult e) onHitEntity(e);
        else if (hit instanceof BlockHitResult b) onHitBlock(b);
    }

    protected void onHitEntity(EntityHitResult hit) { }

    protected void onHitBlock(BlockHitResult hit) { }

    public boolean deflect(ProjectileDeflection deflection, @Nullable Entity entity, @Nullable Entity newOwner, boolean byAttack, double slowdown) {
        deflection.deflect(this, entity, random);
        if (newOwner != null) setOwner(newOwner);
        setDeltaMovement(getDeltaMovement().scale(slowdown));
        return true;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    /**
     * Nothing is saved; Minecraft's Projectile stores its owner and whether it has left the owner.
     */
    @Override protected void addAdditionalSaveData(ValueOutput out) { }

    @Override protected void readAdditionalSaveData(ValueInput in) { }
}
