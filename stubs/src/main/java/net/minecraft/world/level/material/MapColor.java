// Stand-in for Minecraft's MapColor: the colour a block shows on maps (only an id here).
package net.minecraft.world.level.material;

public final class MapColor {
    public final int id;

    private MapColor(int id) { this.id = id; }

    /**
     * The ids here simply count up in declaration order and do not match vanilla's map colour ids.
     * No RGB colour is kept, unlike Minecraft's MapColor.
     */
    public static final MapColor NONE = new MapColor(0), COLOR_BLACK = new MapColor(1), COLOR_BROWN = new MapColor(2),
            COLOR_CYAN = new MapColor(3), COLOR_GRAY = new MapColor(4), COLOR_GREEN = new MapColor(5),
            COLOR_LIGHT_BLUE = new MapColor(6), COLOR_LIGHT_GRAY = new MapColor(7), COLOR_MAGENTA = new MapColor(8),
            COLOR_ORANGE = new MapColor(9), COLOR_PURPLE = new MapColor(10), COLOR_RED = new MapColor(11),
            COLOR_YELLOW = new MapColor(12), CRIMSON_NYLIUM = new MapColor(13), DEEPSLATE = new MapColor(14),
            GOLD = new MapColor(15), ICE = new MapColor(16), METAL = new MapColor(17), NETHER = new MapColor(18),
            PLANT = new MapColor(19), PODZOL = new MapColor(20), QUARTZ = new MapColor(21), SAND = new MapColor(22),
            STONE = new MapColor(23), TERRACOTTA_BLACK = new MapColor(24), TERRACOTTA_RED = new MapColor(25),
            WOOD = new MapColor(26);
}
