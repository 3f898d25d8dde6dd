// Stand-in for Minecraft's RunAroundLikeCrazyGoal: plain, an untamed ridden horse bucks until tamed.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;

public class RunAroundLikeCrazyGoal extends Goal {
    private final AbstractHorse horse;
    private final double speedModifier;
    private double posX, posY, posZ;

    public RunAroundLikeCrazyGoal(AbstractHorse horse, double speedModifier) {
        this.horse = horse; this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (horse.isTamed() || !horse.isVehicle()) return false;
        // This takes any point within 5 blocks on each axis at the horse's height, unchecked;
        // Minecraft looks for a random reachable position and fails the goal when there is none.
        posX = horse.getX() + horse.getRandom().nextInt(11) - 5;
        posY = horse.getY();
        posZ = horse.getZ() + horse.getRandom().nextInt(11) - 5;
        return true;
    }

    @Override public void start() { horse.getNavigation().moveTo(posX, posY, posZ, speedModifier); }
    @Override public boolean canContinueToUse() { return !horse.isTamed() && !horse.getNavigation().isDone() && horse.isVehicle(); }

    @Override
    public void tick() {
        if (horse.isTamed() || horse.getRandom().nextInt(adjustedTickDelay(50)) != 0) return;
        List<Entity> passengers = horse.getPassengers();
        if (passengers.isEmpty()) return;
        if (passengers.get(0) instanceof Player player) {
            int temper = horse.getTemper(), max = horse.getMaxTemper();
            if (max > 0 && horse.getRandom().nextInt(max) < temper) { horse.tameWithName(player); return; }
            horse.modifyTemper(5);
        }
        horse.ejectPassengers();
        horse.makeMad();
    }
}
