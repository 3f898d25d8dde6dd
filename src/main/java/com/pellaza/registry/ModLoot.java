/*
 * Registers one loot condition type and one loot function type by their map codecs under mod ids,
 * so loot tables can name and decode them; init must run before loot data loads.
 */
package com.pellaza.registry;

import com.pellaza.FBSupreme;
import com.pellaza.loot.DangerTierCondition;
import com.pellaza.loot.RollQualityFunction;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ModLoot {
    private ModLoot() {
    }

    public static void init() {
        Registry.register(BuiltInRegistries.LOOT_CONDITION_TYPE, FBSupreme.id("danger_tier"),
                DangerTierCondition.MAP_CODEC);
        Registry.register(BuiltInRegistries.LOOT_FUNCTION_TYPE, FBSupreme.id("roll_quality"),
                RollQualityFunction.MAP_CODEC);
    }
}
