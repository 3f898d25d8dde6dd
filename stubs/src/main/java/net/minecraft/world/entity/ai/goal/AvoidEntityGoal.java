// Stand-in for Minecraft's AvoidEntityGoal: plain, flees straight away from the nearest entity of a class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    protected final Class<T> avoidClass;
    protected final float maxDist;
    private final double walkSpeedModifier, sprintSpeedModifier;
    protected @Nullable T toAvoid;
    private Vec3 flee = Vec3.ZERO;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier, double sprintSpeedModifier) {
        this.mob = mob; this.avoidClass = avoidClass; this.maxDist = maxDist;
        this.walkSpeedModifier = walkSpeedModifier; this.sprintSpeedModifier = sprintSpeedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        toAvoid = null;
        double best = (double) maxDist * maxDist;
        for (T e : mob.level().getEntitiesOfClass(avoidClass, mob.getBoundingBox().inflate(maxDist, 3.0, maxDist))) {
            if (e == mob || !e.isAlive() || e instanceof Player p && (p.isSpectator() || p.isCreative())) continue;
            double d = mob.distanceToSqr(e);
            if (d <= best) { best = d; toAvoid = e; }
        }
        if (toAvoid == null) return false;
        Vec3 away = new Vec3(mob.getX() - toAvoid.getX(), 0.0, mob.getZ() - toAvoid.getZ());
        if (away.lengthSqr() < 1.0E-4) away = new Vec3(mob.getRandom().nextDouble() - 0.5, 0.0, mob.getRandom().nextDouble() - 0.5);
        // Aims at a point eight blocks straight away and never checks for a path; the game
        // searches random positions away from the threat and does not start when none has a usable
        // path.
        flee = mob.position().add(away.normalize().scale(8.0));
        return true;
    }

    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
    @Override public void start() { mob.getNavigation().moveTo(flee.x, flee.y, flee.z, walkSpeedModifier); }
    @Override public void stop() { toAvoid = null; }

    @Override
    public void tick() {
        if (toAvoid != null) mob.getNavigation().setSpeedModifier(mob.distanceToSqr(toAvoid) < 49.0 ? sprintSpeedModifier : walkSpeedModifier);
    }
}
