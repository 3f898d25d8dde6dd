// Stand-in for Minecraft's Skeleton: plain, a skeleton.
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Skeleton extends AbstractSkeleton {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) { super(type, level); }

    @Override protected SoundEvent getStepSound() { return SoundEvents.SKELETON_STEP; }
}
