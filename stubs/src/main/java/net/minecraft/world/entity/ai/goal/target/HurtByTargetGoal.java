// Stand-in for Minecraft's HurtByTargetGoal: plain, targets the last attacker and may alert its kind.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private Class<?>[] toIgnoreAlert = new Class<?>[0];
    private boolean alertSameType;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        // This reacts while hurtTime is above zero; Minecraft reacts once per new hit by comparing
        // the last-hurt timestamp with the one stored at start.
        if (attacker == null || mob.hurtTime <= 0 || mob.getTarget() == attacker) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isInstance(attacker)) return false;
        return canAttack(attacker, TargetingConditions.forCombat().ignoreLineOfSight());
    }

    public HurtByTargetGoal setAlertOthers(Class<?>... toIgnoreAlert) {
        alertSameType = true;
        this.toIgnoreAlert = toIgnoreAlert;
        return this;
    }

    @Override
    public void start() {
        mob.setTarget(mob.getLastHurtByMob());
        targetMob = mob.getTarget();
        unseenMemoryTicks = 300;
        if (alertSameType && targetMob != null) alertOthers(targetMob);
        super.start();
    }

    protected void alertOthers(LivingEntity target) {
        double d = getFollowDistance();
        outer:
        for (Mob other : mob.level().getEntitiesOfClass(mob.getClass(), mob.getBoundingBox().inflate(d, 10.0, d))) {
            if (other == mob || other.getTarget() != null || other == target) continue;
            for (Class<?> c : toIgnoreAlert) if (c.isInstance(other)) continue outer;
            other.setTarget(target);
        }
    }
}
