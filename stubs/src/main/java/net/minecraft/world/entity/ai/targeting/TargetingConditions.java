// Stand-in for Minecraft's TargetingConditions: plain, only what the mod calls.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import org.jspecify.annotations.Nullable;

public class TargetingConditions {
    private final boolean combat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private @Nullable Selector selector;

    private TargetingConditions(boolean combat) { this.combat = combat; }

    public static TargetingConditions forCombat() { return new TargetingConditions(true); }
    public static TargetingConditions forNonCombat() { return new TargetingConditions(false); }

    public TargetingConditions range(double range) { this.range = range; return this; }
    public TargetingConditions ignoreLineOfSight() { checkLineOfSight = false; return this; }
    public TargetingConditions selector(@Nullable Selector selector) { this.selector = selector; return this; }

    public boolean test(ServerLevel level, @Nullable LivingEntity source, LivingEntity target) {
        if (source == target || !target.isAlive()) return false;
        if (target instanceof Player p && (p.isSpectator() || combat && p.isCreative())) return false;
        if (selector != null && !selector.test(target, level)) return false;
        if (source == null) return true;
        if (combat && !source.canAttack(target)) return false;
        // This uses the raw range; Minecraft scales it by how visible the target is, never lets it
        // fall below 2 blocks, and rejects allied targets in combat.
        if (range > 0 && source.distanceToSqr(target) > range * range) return false;
        return !checkLineOfSight || !(source instanceof Mob mob) || mob.getSensing().hasLineOfSight(target);
    }

    @FunctionalInterface
    public interface Selector {
        boolean test(LivingEntity target, ServerLevel level);
    }
}
