// Stand-in for Minecraft's SubmitNodeCollector: records which posed model was submitted with which render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeCollector {
    public final List<Submitted> submitted = new ArrayList<>();

    public void submitModel(EntityModel<?> model, RenderType type) {
        submitted.add(new Submitted(model, type));
    }

    public record Submitted(EntityModel<?> model, RenderType type) {}
}
