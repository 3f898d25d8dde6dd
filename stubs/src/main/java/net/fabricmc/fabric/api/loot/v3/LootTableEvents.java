// Stand-in for Fabric API's LootTableEvents: plain listener lists the host fires when loot tables load and when they drop items.
package net.fabricmc.fabric.api.loot.v3;

import java.util.List;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

public final class LootTableEvents {
    private LootTableEvents() {
    }

    public static final Event<Modify> MODIFY = new Event<>(ls -> (key, builder, source, registries) ->
            ls.forEach(l -> l.modifyLootTable(key, builder, source, registries)));
    public static final Event<ModifyDrops> MODIFY_DROPS = new Event<>(ls -> (table, context, drops) ->
            ls.forEach(l -> l.modifyLootTableDrops(table, context, drops)));

    public interface Modify {
        void modifyLootTable(ResourceKey<LootTable> key, LootTable.Builder tableBuilder, LootTableSource source, HolderLookup.Provider registries);
    }

    public interface ModifyDrops {
        void modifyLootTableDrops(LootTable table, LootContext context, List<ItemStack> drops);
    }
}
