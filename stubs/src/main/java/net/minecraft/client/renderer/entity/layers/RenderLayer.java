// Stand-in for Minecraft's RenderLayer: an extra pass over a living renderer's model; submitting only records.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public abstract class RenderLayer<S extends LivingEntityRenderState, M extends EntityModel<? super S>> {
    private final LivingEntityRenderer<?, S, M> parent;

    protected RenderLayer(LivingEntityRenderer<?, S, M> parent) {
        this.parent = parent;
    }

    public M getParentModel() {
        return parent.getModel();
    }

    public abstract void submit(SubmitNodeCollector collector, S state);
}
