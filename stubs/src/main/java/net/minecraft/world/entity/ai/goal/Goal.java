// Stand-in for Minecraft's Goal: plain, only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();
    public boolean canContinueToUse() { return canUse(); }
    public boolean isInterruptable() { return true; }
    public void start() {}
    public void stop() {}
    public boolean requiresUpdateEveryTick() { return false; }
    public void tick() {}

    public void setFlags(EnumSet<Flag> set) { flags.clear(); flags.addAll(set); }
    public EnumSet<Flag> getFlags() { return flags; }

    protected int adjustedTickDelay(int ticks) { return requiresUpdateEveryTick() ? ticks : reducedTickDelay(ticks); }
    protected static int reducedTickDelay(int ticks) { return (ticks + 1) / 2; }

    protected static ServerLevel getServerLevel(Entity entity) { return (ServerLevel) entity.level(); }

    public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
