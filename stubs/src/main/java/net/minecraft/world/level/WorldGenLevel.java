// Stand-in for Minecraft's WorldGenLevel: plain, the level structures are built into.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
}
