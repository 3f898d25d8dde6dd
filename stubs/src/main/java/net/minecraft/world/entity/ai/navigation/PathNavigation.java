// Stand-in for Minecraft's PathNavigation: plain, no pathfinding; walks straight at the goal point or entity.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected double speedModifier;
    private @Nullable Entity targetEntity;
    private double targetX, targetY, targetZ;
    private boolean active;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    public boolean moveTo(double x, double y, double z, double speed) {
        targetEntity = null; targetX = x; targetY = y; targetZ = z; speedModifier = speed; active = true;
        // Always true here; Minecraft returns false when it finds no path.
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        targetEntity = entity; speedModifier = speed; active = true;
        return true;
    }

    public void setSpeedModifier(double speed) { speedModifier = speed; }

    public boolean isDone() { return !active; }

    public void stop() { active = false; targetEntity = null; }

    /** Called by Mob every server tick, after the goals and before the move control. */
    public void tick() {
        if (!active) return;
        double reach = 0.5;
        if (targetEntity != null) {
            if (!targetEntity.isAlive() || targetEntity.level() != mob.level()) { stop(); return; }
            targetX = targetEntity.getX(); targetY = targetEntity.getY(); targetZ = targetEntity.getZ();
            reach = 1.0; // the game's path to an entity ends within a block of it
        }
        double dx = targetX - mob.getX(), dz = targetZ - mob.getZ();
        if (dx * dx + dz * dz > reach * reach) mob.getMoveControl().setWantedPosition(targetX, targetY, targetZ, speedModifier);
        else if (targetEntity == null) stop();
    }
}
