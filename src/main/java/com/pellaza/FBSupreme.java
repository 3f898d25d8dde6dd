/*
 * Runs once at mod load as the Fabric entry point. It calls the registry and mechanic initializers
 * in a fixed sequence, then attaches event listeners and spawn rules, and logs a startup line. It
 * also exposes a shared logger and a helper for identifiers in the mod's namespace.
 */
package com.pellaza;

import com.pellaza.mechanic.DeadlyNights;
import com.pellaza.registry.ModAttachments;
import com.pellaza.registry.ModBlockEntities;
import com.pellaza.registry.ModBlocks;
import com.pellaza.registry.ModComponents;
import com.pellaza.registry.ModCreativeTabs;
import com.pellaza.registry.ModEffects;
import com.pellaza.registry.ModEntities;
import com.pellaza.registry.ModGameRules;
import com.pellaza.registry.ModItems;
import com.pellaza.registry.ModLoot;
import com.pellaza.registry.ModStructures;
import com.pellaza.registry.RedwoodBoats;
import com.pellaza.world.ModSpawns;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FBSupreme implements ModInitializer {
    public static final String MOD_ID = "fbsupreme";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ModGameRules.init();
        ModEffects.init();
        ModAttachments.init();
        ModComponents.init();
        ModLoot.init();
        ModBlocks.init();
        RedwoodBoats.init();
        ModItems.init();
        ModBlockEntities.init();
        ModStructures.init();
        ModEntities.init();
        ModCreativeTabs.init();
        DeadlyNights.init();
        // Event listeners and spawn rules are attached only after every registry initializer and
        // DeadlyNights have run.
        ModEvents.register();
        ModSpawns.register();
        LOGGER.info("FBSupreme loaded. The world grows darker...");
    }

    /**
     * Prefixes the path with the mod namespace, so id("bone_tyrant") yields fbsupreme:bone_tyrant.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
