// Stand-in for Minecraft's BoatRenderer: bakes the boat model from the given layer; poses it on submit.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.object.boat.BoatModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

public class BoatRenderer extends EntityRenderer<AbstractBoat, BoatRenderState> {
    public final BoatModel model;
    private final Identifier texture;

    public BoatRenderer(EntityRendererProvider.Context ctx, ModelLayerLocation layer) {
        super(ctx);
        shadowRadius = 0.8F;
        model = new BoatModel(ctx.bakeLayer(layer));
        texture = Identifier.fromNamespaceAndPath(layer.model().getNamespace(), "textures/entity/" + layer.model().getPath() + ".png");
    }

    @Override
    public BoatRenderState createRenderState() {
        return new BoatRenderState();
    }

    @Override
    public void submit(BoatRenderState state, SubmitNodeCollector collector) {
        // Vanilla first rotates and offsets the pose stack; here the model is only posed and
        // recorded.
        model.setupAnim(state);
        collector.submitModel(model, RenderTypes.entityCutout(texture));
    }
}
