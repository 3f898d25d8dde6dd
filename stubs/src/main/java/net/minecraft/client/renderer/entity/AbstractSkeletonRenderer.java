// Stand-in for Minecraft's AbstractSkeletonRenderer: the skeleton model baked from the given layer (armor is not drawn).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.monster.skeleton.SkeletonModel;
import net.minecraft.client.renderer.entity.state.SkeletonRenderState;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;

public abstract class AbstractSkeletonRenderer<T extends AbstractSkeleton, S extends SkeletonRenderState>
        extends HumanoidMobRenderer<T, S, SkeletonModel<S>> {
    public AbstractSkeletonRenderer(EntityRendererProvider.Context ctx, ModelLayerLocation model, ModelLayerLocation armor) {
        super(ctx, new SkeletonModel<>(ctx.bakeLayer(model)), 0.5F);
    }
}
