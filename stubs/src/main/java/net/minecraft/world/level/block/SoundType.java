// Stand-in for Minecraft's SoundType: a block's sound family (volume and pitch only).
package net.minecraft.world.level.block;

public class SoundType {
    public final float volume, pitch;

    public SoundType(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }

    private static SoundType s() { return new SoundType(1, 1); }

    /**
     * These constants carry no sound events, only volume 1 and pitch 1.
     */
    public static final SoundType AMETHYST = s(), AMETHYST_CLUSTER = s(), AZALEA_LEAVES = s(), BONE_BLOCK = s(),
            CANDLE = s(), CHAIN = s(), CHERRY_LEAVES = s(), CROP = s(), DEEPSLATE = s(), DEEPSLATE_BRICKS = s(),
            FUNGUS = s(), GLASS = s(), GRASS = s(), GRAVEL = s(), LADDER = s(), LANTERN = s(), METAL = s(),
            MOSS_CARPET = s(), NETHERITE_BLOCK = s(), NETHER_ORE = s(), NYLIUM = s(), ROOTED_DIRT = s(), SAND = s(),
            SCULK_CATALYST = s(), SNOW = s(), SOUL_SOIL = s(), STONE = s(), SWEET_BERRY_BUSH = s(),
            TRIAL_SPAWNER = s(), WOOD = s(), WOOL = s();
}
