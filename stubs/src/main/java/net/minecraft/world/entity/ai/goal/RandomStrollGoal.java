// Stand-in for Minecraft's RandomStrollGoal: plain, now and then walks to a random nearby point.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected int interval;
    protected double wantedX, wantedY, wantedZ;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) { this(mob, speedModifier, 120); }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob; this.speedModifier = speedModifier; this.interval = interval;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (mob.isVehicle() || mob.getRandom().nextInt(reducedTickDelay(interval)) != 0) return false;
        // Any offset up to ten blocks at the same height, unchecked; the game asks for a random
        // reachable position and gives up when none is found.
        wantedX = mob.getX() + mob.getRandom().nextInt(21) - 10;
        wantedY = mob.getY();
        wantedZ = mob.getZ() + mob.getRandom().nextInt(21) - 10;
        return true;
    }

    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone() && !mob.isVehicle(); }
    @Override public void start() { mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier); }
    @Override public void stop() { mob.getNavigation().stop(); }
}
