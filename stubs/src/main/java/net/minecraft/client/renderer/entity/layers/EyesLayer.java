// Stand-in for Minecraft's EyesLayer: submits the parent model again with the layer's render type.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;

public abstract class EyesLayer<S extends LivingEntityRenderState, M extends EntityModel<S>> extends RenderLayer<S, M> {
    public EyesLayer(LivingEntityRenderer<?, S, M> parent) {
        super(parent);
    }

    public abstract RenderType renderType();

    @Override
    public void submit(SubmitNodeCollector collector, S state) {
        // Vanilla submits this pass at full brightness; the stub records no light value.
        collector.submitModel(getParentModel(), renderType());
    }
}
