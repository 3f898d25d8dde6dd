// Stand-in for Minecraft's WorldData: plain, the overworld's level data.
package net.minecraft.world.level.storage;

public class WorldData {
    private final LevelData overworld = new LevelData();

    public LevelData overworldData() { return overworld; }
}
