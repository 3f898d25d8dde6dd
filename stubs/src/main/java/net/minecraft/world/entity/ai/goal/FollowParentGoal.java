// Stand-in for Minecraft's FollowParentGoal: plain, a young animal keeps near an adult of its kind.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.animal.Animal;
import org.jspecify.annotations.Nullable;

public class FollowParentGoal extends Goal {
    private final Animal animal;
    private final double speedModifier;
    private @Nullable Animal parent;
    private int timeToRecalcPath;

    public FollowParentGoal(Animal animal, double speedModifier) { this.animal = animal; this.speedModifier = speedModifier; }

    @Override
    public boolean canUse() {
        if (!animal.isBaby()) return false;
        Animal found = null;
        double best = Double.MAX_VALUE;
        for (Animal other : animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8.0, 4.0, 8.0))) {
            double d = animal.distanceToSqr(other);
            if (!other.isBaby() && d < best) { best = d; found = other; }
        }
        if (found == null || best < 9.0) return false;
        parent = found;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (!animal.isBaby() || parent == null || !parent.isAlive()) return false;
        double d = animal.distanceToSqr(parent);
        return d >= 9.0 && d <= 256.0;
    }

    @Override public void start() { timeToRecalcPath = 0; }
    @Override public void stop() { parent = null; animal.getNavigation().stop(); }

    @Override
    public void tick() {
        if (--timeToRecalcPath <= 0 && parent != null) {
            timeToRecalcPath = adjustedTickDelay(10);
            animal.getNavigation().moveTo(parent, speedModifier);
        }
    }
}
