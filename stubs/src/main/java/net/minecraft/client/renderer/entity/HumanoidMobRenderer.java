// Stand-in for Minecraft's HumanoidMobRenderer: copies the mob's aggressive flag into the state.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob, S extends HumanoidRenderState, M extends HumanoidModel<S>>
        extends MobRenderer<T, S, M> {
    protected HumanoidMobRenderer(EntityRendererProvider.Context ctx, M model, float shadowRadius) {
        // Minecraft adds head, wing and hand layers here.
        super(ctx, model, shadowRadius);
    }

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.isAggressive = entity.isAggressive();
    }
}
