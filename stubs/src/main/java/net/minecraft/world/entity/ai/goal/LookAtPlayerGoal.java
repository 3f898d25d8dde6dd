// Stand-in for Minecraft's LookAtPlayerGoal: plain, now and then looks at the nearest entity of a class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import org.jspecify.annotations.Nullable;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final float lookDistance;
    protected @Nullable Entity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob; this.lookAtType = lookAtType; this.lookDistance = lookDistance;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // The chance is fixed at 0.02 here; the game's class can also take it as a constructor
        // argument.
        if (mob.getRandom().nextFloat() >= 0.02F) return false;
        lookAt = mob.getTarget();
        if (lookAt == null) {
            double best = lookDistance * lookDistance;
            for (LivingEntity e : mob.level().getEntitiesOfClass(lookAtType, mob.getBoundingBox().inflate(lookDistance, 3.0, lookDistance))) {
                if (e == mob || !e.isAlive() || e instanceof Player p && p.isSpectator()) continue;
                double d = mob.distanceToSqr(e);
                if (d <= best) { best = d; lookAt = e; }
            }
        }
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return lookAt != null && lookAt.isAlive() && mob.distanceToSqr(lookAt) <= lookDistance * lookDistance && lookTime > 0;
    }

    @Override public void start() { lookTime = adjustedTickDelay(40 + mob.getRandom().nextInt(40)); }
    @Override public void stop() { lookAt = null; }

    @Override
    public void tick() {
        if (lookAt == null || !lookAt.isAlive()) return;
        mob.getLookControl().setLookAt(lookAt.getX(), lookAt.getEyeY(), lookAt.getZ());
        lookTime--;
    }
}
