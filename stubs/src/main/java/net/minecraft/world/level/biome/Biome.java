// Stand-in for Minecraft's Biome: plain, climate values plus the features and spawns added to it.
package net.minecraft.world.level.biome;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class Biome {
    private final boolean hasPrecipitation;
    private final float temperature, downfall;
    public final Map<GenerationStep.Decoration, List<ResourceKey<PlacedFeature>>> features = new EnumMap<>(GenerationStep.Decoration.class);
    public final Map<MobCategory, List<Spawn>> spawns = new EnumMap<>(MobCategory.class);

    public Biome(boolean hasPrecipitation, float temperature, float downfall) {
        this.hasPrecipitation = hasPrecipitation; this.temperature = temperature; this.downfall = downfall;
    }

    public boolean hasPrecipitation() { return hasPrecipitation; }
    public float getBaseTemperature() { return temperature; }
    public float getDownfall() { return downfall; }

    public float getTemperature(BlockPos pos, int seaLevel) {
        // The drop with height here uses height alone; the game also adds a per-column noise term
        // and applies the biome's temperature modifier first.
        return pos.getY() > seaLevel + 17 ? temperature - (pos.getY() - seaLevel - 17) * 0.05F / 40.0F : temperature;
    }

    public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) { return getTemperature(pos, seaLevel) < 0.15F; }
    public boolean warmEnoughToRain(BlockPos pos, int seaLevel) { return !coldEnoughToSnow(pos, seaLevel); }

    public record Spawn(EntityType<?> type, int weight, int minCount, int maxCount) {
    }
}
