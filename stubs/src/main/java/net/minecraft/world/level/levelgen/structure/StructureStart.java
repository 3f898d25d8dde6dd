// Stand-in for Minecraft's StructureStart: plain, a structure's pieces placed chunk by chunk.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import org.jspecify.annotations.Nullable;

public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), List.of());
    private final @Nullable Structure structure;
    private final ChunkPos chunkPos;
    private final List<StructurePiece> pieces;

    public StructureStart(@Nullable Structure structure, ChunkPos chunkPos, List<StructurePiece> pieces) {
        this.structure = structure; this.chunkPos = chunkPos; this.pieces = pieces;
    }

    public boolean isValid() { return !pieces.isEmpty(); }
    public Structure getStructure() { return structure; }
    public ChunkPos getChunkPos() { return chunkPos; }
    public List<StructurePiece> getPieces() { return pieces; }

    /**
     * Recomputes the box on every call; Minecraft caches it.
     */
    public BoundingBox getBoundingBox() {
        BoundingBox box = pieces.get(0).getBoundingBox().moved(0, 0, 0);
        for (StructurePiece p : pieces) box.encapsulate(p.getBoundingBox());
        return box;
    }

    /**
     * Has no empty-pieces check, so calling this on INVALID_START throws, where Minecraft returns
     * without placing anything.
     */
    public void placeInChunk(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
                             BoundingBox chunkBox, ChunkPos chunk) {
        BlockPos pivot = pieces.get(0).getBoundingBox().getCenter();
        BlockPos base = new BlockPos(pivot.getX(), pieces.get(0).getBoundingBox().minY(), pivot.getZ());
        for (StructurePiece p : pieces)
            if (p.getBoundingBox().intersects(chunkBox)) p.postProcess(level, manager, generator, random, chunkBox, chunk, base);
        structure.afterPlace(level, manager, generator, random, chunkBox, chunk, pieces);
    }
}
