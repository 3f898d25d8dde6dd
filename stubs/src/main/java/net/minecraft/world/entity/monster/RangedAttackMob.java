// Stand-in for Minecraft's RangedAttackMob: a mob that fires at its target when its ranged goal says so.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;

public interface RangedAttackMob {
    void performRangedAttack(LivingEntity target, float power);
}
