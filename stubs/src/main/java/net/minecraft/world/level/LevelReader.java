// Stand-in for Minecraft's LevelReader: plain, reads blocks, light, height and biomes.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter, LevelHeightAccessor {
    int getHeight(Heightmap.Types type, int x, int z);
    int getSeaLevel();
    Holder<Biome> getBiome(BlockPos pos);
    boolean canSeeSky(BlockPos pos);
    int getBrightness(LightLayer layer, BlockPos pos);
    int getRawBrightness(BlockPos pos, int skyDarken);
    int getMaxLocalRawBrightness(BlockPos pos);
    boolean isClientSide();
    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    /**
     * Every position counts as loaded here, unlike Minecraft, which checks whether its chunk is
     * loaded.
     */
    default boolean hasChunkAt(BlockPos pos) { return true; }
}
