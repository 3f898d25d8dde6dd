// Stand-in for Minecraft's ContextIntProviders: plain, the keys the mod names, each with its plain value.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class ContextIntProviders {
    private static final ResourceKey<Registry<ContextIntProvider>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("context_int_provider"));
    private static final Map<ResourceKey<ContextIntProvider>, ContextIntProvider> VALUES = new HashMap<>();
    public static final ResourceKey<ContextIntProvider> COOKING_TIME_WOOD_BLOCKS = k("cooking_time/wood_blocks", 300),
            COOKING_TIME_WOOD_SLABS = k("cooking_time/wood_slabs", 150), COOKING_TIME_WOOD_ITEMS_LARGE = k("cooking_time/wood_items_large", 200),
            COOKING_TIME_WOOD_ITEMS_EXTRA_SMALL = k("cooking_time/wood_items_extra_small", 100), COOKING_TIME_BOATS = k("cooking_time/boats", 1200),
            COOKING_TIME_HANGING_SIGNS = k("cooking_time/hanging_signs", 800), COOKING_TIME_DRY_PLANTS = k("cooking_time/dry_plants", 100),
            COMPOSTABLE_LOW = k("compostable/low", 30), COMPOSTABLE_LOW_MEDIUM = k("compostable/low_medium", 50);

    private ContextIntProviders() {}

    private static ResourceKey<ContextIntProvider> k(String name, int value) {
        ResourceKey<ContextIntProvider> key = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name));
        VALUES.put(key, new ContextIntProvider(value));
        return key;
    }

    public static int value(ResourceKey<ContextIntProvider> key) { return VALUES.getOrDefault(key, new ContextIntProvider(0)).value(); }
}
