// Stand-in for Minecraft's LevelData: plain, the respawn point.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class LevelData {
    private RespawnData respawn = new RespawnData(Level.OVERWORLD, new BlockPos(0, 64, 0), 0, 0);

    public RespawnData getRespawnData() { return respawn; }
    public void setRespawnData(RespawnData respawn) { this.respawn = respawn; }

    public record RespawnData(ResourceKey<Level> dimension, BlockPos pos, float yaw, float pitch) {
    }
}
