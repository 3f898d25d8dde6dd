// Stand-in for Minecraft's NearestAttackableTargetGoal: plain, targets the nearest matching entity in follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import org.jspecify.annotations.Nullable;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    private final TargetingConditions.@Nullable Selector selector;
    protected @Nullable LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) { this(mob, targetType, 10, mustSee, false, null); }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
                                       TargetingConditions.@Nullable Selector selector) {
        super(mob, mustSee, mustReach);
        this.targetType = targetType; this.randomInterval = reducedTickDelay(randomInterval); this.selector = selector;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
        double range = getFollowDistance();
        TargetingConditions conditions = TargetingConditions.forCombat().range(range).selector(selector);
        target = null;
        double best = Double.MAX_VALUE;
        // The box grows by the full range on every axis; Minecraft limits the vertical reach of
        // this search to 4 blocks.
        for (T e : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range))) {
            double d = mob.distanceToSqr(e);
            if (d < best && conditions.test(getServerLevel(mob), mob, e)) { best = d; target = e; }
        }
        return target != null;
    }

    @Override
    public void start() { mob.setTarget(target); super.start(); }
}
