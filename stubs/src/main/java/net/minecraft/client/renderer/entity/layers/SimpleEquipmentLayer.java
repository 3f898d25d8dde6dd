// Stand-in for Minecraft's SimpleEquipmentLayer: poses its own model when the state's item is present, and records it.
package net.minecraft.client.renderer.entity.layers;

import java.util.function.Function;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

public class SimpleEquipmentLayer<S extends LivingEntityRenderState, RM extends EntityModel<? super S>, EM extends EntityModel<? super S>>
        extends RenderLayer<S, RM> {
    public final EquipmentClientInfo.LayerType layer;
    public final Function<S, ItemStack> itemGetter;
    public final EM adultModel;
    public final @Nullable EM babyModel;
    public final int order;

    public SimpleEquipmentLayer(LivingEntityRenderer<?, S, RM> parent, EquipmentLayerRenderer renderer,
                                EquipmentClientInfo.LayerType layer, Function<S, ItemStack> itemGetter,
                                EM adultModel, @Nullable EM babyModel, int order) {
        super(parent);
        this.layer = layer;
        this.itemGetter = itemGetter;
        this.adultModel = adultModel;
        this.babyModel = babyModel;
        this.order = order;
    }

    @Override
    public void submit(SubmitNodeCollector collector, S state) {
        ItemStack stack = itemGetter.apply(state);
        if (stack.isEmpty()) return;
        EM model = state.isBaby && babyModel != null ? babyModel : adultModel;
        model.setupAnim(state);
        // The equipment renderer argument is ignored; vanilla draws the item's equipment asset
        // through it, where this records a render type with no texture.
        collector.submitModel(model, new RenderType("equipment_" + layer.name().toLowerCase(java.util.Locale.ROOT), null));
    }
}
