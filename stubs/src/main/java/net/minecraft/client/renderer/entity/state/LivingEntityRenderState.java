// Stand-in for Minecraft's LivingEntityRenderState: body/head angles, walk animation and age flags.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot, yRot, xRot;
    public float walkAnimationPos, walkAnimationSpeed;
    public boolean isBaby;
}
