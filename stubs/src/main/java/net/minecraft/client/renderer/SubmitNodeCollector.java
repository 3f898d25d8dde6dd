// Stand-in for Minecraft's SubmitNodeCollector: records which posed model was submitted with which render type, and which items (an empty stack draws nothing).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemStack;

public class SubmitNodeCollector {
    public final List<Submitted> submitted = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();

    public void submitModel(EntityModel<?> model, RenderType type) {
        submitted.add(new Submitted(model, type));
    }

    public void submitItem(ItemStack stack) {
        if (!stack.isEmpty()) items.add(stack);
    }

    public record Submitted(EntityModel<?> model, RenderType type) {}
}
