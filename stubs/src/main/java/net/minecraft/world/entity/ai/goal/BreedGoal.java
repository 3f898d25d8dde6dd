// Stand-in for Minecraft's BreedGoal: plain, an animal in love walks to a mate in love and breeds.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.animal.Animal;
import org.jspecify.annotations.Nullable;

public class BreedGoal extends Goal {
    protected final Animal animal;
    private final double speedModifier;
    protected @Nullable Animal partner;
    private int loveTime;

    public BreedGoal(Animal animal, double speedModifier) {
        this.animal = animal; this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!animal.isInLove()) return false;
        partner = null;
        double best = Double.MAX_VALUE;
        for (Animal other : animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8.0))) {
            double d = animal.distanceToSqr(other);
            if (other != animal && animal.canMate(other) && d < best) { best = d; partner = other; }
        }
        return partner != null;
    }

    @Override
    public boolean canContinueToUse() { return partner != null && partner.isAlive() && partner.isInLove() && loveTime < 60; }

    @Override
    public void stop() { partner = null; loveTime = 0; animal.getNavigation().stop(); }

    @Override
    public void tick() {
        if (partner == null) return;
        animal.getLookControl().setLookAt(partner, 10.0F, 30.0F);
        animal.getNavigation().moveTo(partner, speedModifier);
        if (++loveTime >= adjustedTickDelay(60) && animal.distanceToSqr(partner) < 9.0) animal.spawnChildFromBreeding(getServerLevel(animal), partner);
    }
}
