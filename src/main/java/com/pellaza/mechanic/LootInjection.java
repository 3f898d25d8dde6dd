package com.pellaza.mechanic;

import com.pellaza.loot.RollQualityFunction;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;

/** Hooks the mod's loot rules into every loot table, the game's own included. */
public final class LootInjection {
    private LootInjection() {
    }

    public static void register() {
        // Minion loot is cleared first, so nothing of theirs is smelted.
        LootTableEvents.MODIFY_DROPS.register((table, context, drops) -> {
            GearEffects.suppressMinionLoot(context, drops);
            GearEffects.autoSmelt(context, drops);
        });
        // The game's chest loot rolls gear quality by the danger tier at the chest, as the mod's
        // own chest tables do.
        LootTableEvents.MODIFY.register((key, builder, source, registries) -> {
            // Only built-in tables in the game's namespace. A data pack's replacement of a chest
            // table keeps its own rules.
            if (source.isBuiltin() && key.identifier().getNamespace().equals("minecraft")
                    && key.identifier().getPath().startsWith("chests/")) {
                // Applied to the whole table, so every item the chest rolls passes through it.
                builder.apply(RollQualityFunction.rollQuality(0));
            }
        });
    }
}
