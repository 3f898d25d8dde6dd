/*
 * Rewrites the consumer argument at the head of OverworldBiomeBuilder.addBiomes. Every climate
 * point and biome pair the builder emits during that call then goes through the wrapper from
 * ModBiomes.withVariants, instead of going straight to the original sink.
 */
package com.pellaza.mixin;

import com.pellaza.world.ModBiomes;
import com.mojang.datafixers.util.Pair;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.OverworldBiomeBuilder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(OverworldBiomeBuilder.class)
public abstract class OverworldBiomeBuilderMixin {

    /** Hands every overworld climate entry through the custom biomes' carving. */
    @ModifyVariable(method = "addBiomes", at = @At("HEAD"), argsOnly = true)
    private Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> fbsupreme$carveVariants(
            Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> out) {
        return ModBiomes.withVariants(out);
    }
}
