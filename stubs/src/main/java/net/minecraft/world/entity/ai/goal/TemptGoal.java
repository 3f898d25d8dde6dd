// Stand-in for Minecraft's TemptGoal: plain, follows a nearby player holding a tempting item.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

public class TemptGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final Predicate<ItemStack> items;
    protected @Nullable Player player;
    private int calmDown;

    /**
     * canScare is ignored in this stub; in Minecraft, when it is true, a player who moves or turns
     * sharply scares the mob and ends the goal.
     */
    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob; this.speedModifier = speedModifier; this.items = items;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (calmDown > 0) { calmDown--; return false; }
        player = null;
        double best = 100.0;
        for (Player p : mob.level().getEntitiesOfClass(Player.class, mob.getBoundingBox().inflate(10.0))) {
            if (!p.isAlive() || p.isSpectator()) continue;
            if (!items.test(p.getItemInHand(InteractionHand.MAIN_HAND)) && !items.test(p.getItemInHand(InteractionHand.OFF_HAND))) continue;
            double d = mob.distanceToSqr(p);
            if (d <= best) { best = d; player = p; }
        }
        return player != null;
    }

    @Override
    public void stop() {
        player = null;
        mob.getNavigation().stop();
        calmDown = reducedTickDelay(100);
    }

    @Override
    public void tick() {
        if (player == null) return;
        mob.getLookControl().setLookAt(player, 30.0F, 30.0F);
        if (mob.distanceToSqr(player) < 6.25) mob.getNavigation().stop();
        else mob.getNavigation().moveTo(player, speedModifier);
    }
}
