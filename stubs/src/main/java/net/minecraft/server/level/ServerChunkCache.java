// Stand-in for Minecraft's ServerChunkCache: plain, gives the level's generator.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerChunkCache {
    private final ChunkGenerator generator;

    public ServerChunkCache(ServerLevel level) { this.generator = new ChunkGenerator(level); }

    public ChunkGenerator getGenerator() { return generator; }
}
