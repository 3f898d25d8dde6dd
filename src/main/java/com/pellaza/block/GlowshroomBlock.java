package com.pellaza.block;

import com.pellaza.FBSupreme;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.MushroomBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * A cave mushroom; bone meal grows it into its huge form of glowshroom cap and stem blocks.
 */
public class GlowshroomBlock extends MushroomBlock {
    /** Names the configured feature of the huge form; it must exist in data under this id. */
    public static final ResourceKey<Feature> HUGE_GLOWSHROOM =
            ResourceKey.create(Registries.FEATURE, FBSupreme.id("huge_glowshroom"));

    public GlowshroomBlock(BlockBehaviour.Properties properties) {
        // The parent keeps this key as the huge form it grows into. Every glowshroom shares the
        // one key.
        super(HUGE_GLOWSHROOM, properties);
    }
}
