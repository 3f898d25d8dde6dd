// Stand-in for Minecraft's RangedAttackGoal: plain, closes in until the target is seen within range, then fires on a cadence.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob shooter;
    private final double speedModifier;
    private final int intervalMin, intervalMax;
    private final float radius;
    private int attackTime;

    public RangedAttackGoal(RangedAttackMob shooter, double speedModifier, int intervalMin, int intervalMax, float radius) {
        if (!(shooter instanceof Mob m)) throw new IllegalArgumentException("RangedAttackGoal requires a Mob that implements RangedAttackMob");
        this.mob = m; this.shooter = shooter; this.speedModifier = speedModifier;
        this.intervalMin = intervalMin; this.intervalMax = intervalMax; this.radius = radius;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive();
    }

    @Override public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        double dist = mob.distanceToSqr(target);
        boolean inRange = mob.getSensing().hasLineOfSight(target) && dist <= radius * radius;
        if (inRange) mob.getNavigation().stop(); else mob.getNavigation().moveTo(target, speedModifier);
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (--attackTime <= 0 && inRange) {
            shooter.performRangedAttack(target, Mth.clamp((float) Math.sqrt(dist) / radius, 0.1F, 1.0F));
            // This picks a random delay between intervalMin and intervalMax; Minecraft instead
            // scales the delay with distance, so a farther target means a longer wait.
            attackTime = intervalMin + mob.getRandom().nextInt(intervalMax - intervalMin + 1);
        }
    }
}
