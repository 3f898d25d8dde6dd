// Stand-in for Minecraft's HumanoidRenderState (the aggressive flag sits here for zombies and skeletons).
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends LivingEntityRenderState {
    public boolean isAggressive;
}
