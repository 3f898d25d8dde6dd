// Stand-in for Minecraft's LevelHeightAccessor: plain, the build height range.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int getMinY();
    /**
     * Always 384 here; in Minecraft each dimension type sets its own height.
     */
    default int getHeight() { return Level.MAX_Y - Level.MIN_Y; }
}
