// Stand-in for Minecraft's ItemTags: the vanilla tag keys the mod names (contents come from data, see DataLoader).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> DIAMOND_TOOL_MATERIALS = create("diamond_tool_materials");
    public static final TagKey<Item> IRON_TOOL_MATERIALS = create("iron_tool_materials");
    public static final TagKey<Item> SPEARS = create("spears");
    public static final TagKey<Item> MEAT = create("meat");

    private ItemTags() {
    }

    private static TagKey<Item> create(String path) { return TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path)); }
}
