// Stand-in for Minecraft's EntityModel: a root ModelPart posed from a render state, never drawn.
package net.minecraft.client.model;

import java.util.List;
import java.util.function.Function;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public abstract class EntityModel<S extends EntityRenderState> {
    protected final ModelPart root;
    private final Function<Identifier, RenderType> renderType;
    private final List<ModelPart> allParts;

    protected EntityModel(ModelPart root, Function<Identifier, RenderType> renderType) {
        this.root = root;
        this.renderType = renderType;
        this.allParts = root.getAllParts();
    }

    protected EntityModel(ModelPart root) {
        // Defaults to entityCutout, where Minecraft's EntityModel defaults to entityCutoutNoCull.
        this(root, RenderTypes::entityCutout);
    }

    public void setupAnim(S state) {
        resetPose();
    }

    public final ModelPart root() {
        return root;
    }

    public final List<ModelPart> allParts() {
        return allParts;
    }

    public final void resetPose() {
        allParts.forEach(ModelPart::resetPose);
    }

    public final RenderType renderType(Identifier texture) {
        return renderType.apply(texture);
    }
}
