/*
 * Registers three creative tabs built through the Fabric tab builder: blocks, gear and mobs. Each
 * tab's icon and display contents are lambdas, so the lists in ModBlocks, ModItems and ModEntities
 * are read when the game builds the tab, not when this class loads. The gear and mobs tabs split
 * the item list between them: spawn eggs are left out of gear and are the only entries in mobs.
 */
package com.pellaza.registry;

import com.pellaza.FBSupreme;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class ModCreativeTabs {
    /** The mod's blocks and the redwood boats. */
    public static final CreativeModeTab BLOCKS = register("blocks", FabricCreativeModeTab.builder()
            .title(Component.translatable("itemGroup.fbsupreme.blocks"))
            .icon(() -> new ItemStack(ModBlocks.SANGUINITE_ORE))
            .displayItems((params, output) -> {
                // Only blocks listed as having items are added, since a tab entry needs an item
                // form; order follows the list.
                for (Block block : ModBlocks.BLOCKS_WITH_ITEMS) {
                    output.accept(block);
                }

                // Boat items come from the separate redwood boat registration and are added by
                // hand after the blocks.
                output.accept(RedwoodBoats.BOAT_ITEM);
                output.accept(RedwoodBoats.CHEST_BOAT_ITEM);
            })
            .build());

    /** Every mod item except the spawn eggs, which live in the Mobs tab. */
    public static final CreativeModeTab GEAR = register("gear", FabricCreativeModeTab.builder()
            .title(Component.translatable("itemGroup.fbsupreme.gear"))
            .icon(() -> new ItemStack(ModItems.SUPREMIUM_SWORD))
            .displayItems((params, output) -> {
                // Walks every registered mod item and checks each one against the spawn egg list,
                // a linear scan per item.
                for (Item item : ModItems.ITEMS) {
                    // Spawn eggs get their own tab
                    if (!ModEntities.SPAWN_EGGS.contains(item)) {
                        output.accept(item);
                    }
                }
            })
            .build());

    /** The mod's spawn eggs. */
    public static final CreativeModeTab MOBS = register("mobs", FabricCreativeModeTab.builder()
            .title(Component.translatable("itemGroup.fbsupreme.mobs"))
            .icon(() -> new ItemStack(ModEntities.SPAWN_EGGS.isEmpty()
                    ? ModItems.ELITE_ESSENCE : ModEntities.SPAWN_EGGS.get(0)))
            .displayItems((params, output) -> {
                // Lists exactly the spawn eggs skipped by the gear tab, in their list order.
                for (Item item : ModEntities.SPAWN_EGGS) {
                    output.accept(item);
                }
            })
            .build());

    private ModCreativeTabs() {
    }

    /**
     * Registers the finished tab under a mod id and returns it so the field holds the registered
     * instance.
     */
    private static CreativeModeTab register(String name, CreativeModeTab tab) {
        return Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, FBSupreme.id(name), tab);
    }

    /** Forces this class to load and its tabs to register. */
    public static void init() {
    }
}
