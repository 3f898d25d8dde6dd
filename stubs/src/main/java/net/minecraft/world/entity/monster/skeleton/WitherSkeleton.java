// Stand-in for Minecraft's WitherSkeleton: plain, a skeleton.
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Melee hits give no wither effect, unlike Minecraft.
 */
public class WitherSkeleton extends AbstractSkeleton {
    public WitherSkeleton(EntityType<? extends WitherSkeleton> type, Level level) { super(type, level); }

    @Override protected SoundEvent getStepSound() { return SoundEvents.WITHER_SKELETON_STEP; }
}
