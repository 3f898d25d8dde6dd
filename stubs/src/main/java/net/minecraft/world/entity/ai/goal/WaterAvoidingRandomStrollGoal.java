// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: plain, a random stroll.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/**
 * No water avoidance here, unlike Minecraft.
 */
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) { super(mob, speedModifier); }
}
