// Stand-in for Minecraft's FloatGoal: plain, keeps the mob rising while in water.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) { this.mob = mob; setFlags(EnumSet.of(Flag.JUMP)); }

    @Override public boolean canUse() { return mob.isInWater(); }
    @Override public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void tick() {
        Vec3 v = mob.getDeltaMovement();
        // The game instead makes the mob jump through its jump control, and does so in lava too.
        if (v.y < 0.1) mob.setDeltaMovement(v.x, 0.1, v.z);
    }
}
