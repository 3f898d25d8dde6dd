// Stand-in for Fabric API's ItemTooltipCallback: plain, fired when an item stack's tooltip lines are built.
package net.fabricmc.fabric.api.client.item.v1;

import java.util.List;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public interface ItemTooltipCallback {
    Event<ItemTooltipCallback> EVENT = new Event<>(ls -> (stack, context, flag, lines) -> ls.forEach(l -> l.getTooltip(stack, context, flag, lines)));

    void getTooltip(ItemStack stack, Item.TooltipContext tooltipContext, TooltipFlag tooltipType, List<Component> lines);
}
