// Stand-in for Minecraft's LivingEntityRenderer: a model plus layers; submitting poses them and records, nothing is drawn.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> {
    protected M model;
    public final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context ctx, M model, float shadowRadius) {
        super(ctx);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public M getModel() {
        return model;
    }

    protected final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    public abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Angles are read without partialTick; vanilla interpolates body, head and pitch from
        // their previous-tick values.
        state.bodyRot = entity.yBodyRot;
        state.yRot = Mth.wrapDegrees(entity.yHeadRot - entity.yBodyRot);
        state.xRot = entity.getXRot();
        // Plain walk cycle: four cycle units per block walked, strength from the last tick's horizontal move.
        state.walkAnimationPos = entity.walkDist * 4;
        state.walkAnimationSpeed = (float) Math.min(1, 4 * Math.hypot(entity.getX() - entity.xo, entity.getZ() - entity.zo));
        state.isBaby = entity.isBaby();
    }

    @Override
    public void submit(S state, SubmitNodeCollector collector) {
        model.setupAnim(state);
        // Vanilla first rotates, scales and flips the pose stack; here the model is only posed and
        // recorded.
        collector.submitModel(model, model.renderType(getTextureLocation(state)));
        for (RenderLayer<S, M> layer : layers) layer.submit(collector, state);
    }
}
