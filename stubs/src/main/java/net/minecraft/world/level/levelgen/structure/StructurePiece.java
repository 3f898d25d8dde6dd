// Stand-in for Minecraft's StructurePiece: plain, a box that builds its part of a structure chunk by chunk.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    protected final StructurePieceType type;
    protected int genDepth;
    protected BoundingBox boundingBox;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.type = type; this.genDepth = genDepth; this.boundingBox = boundingBox;
    }

    protected StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.getIntOr("GD", 0), new BoundingBox(tag.getIntOr("BB0", 0), tag.getIntOr("BB1", 0), tag.getIntOr("BB2", 0),
                tag.getIntOr("BB3", 0), tag.getIntOr("BB4", 0), tag.getIntOr("BB5", 0)));
    }

    /**
     * Writes the box as six ints BB0 to BB5 and leaves out the id and orientation that Minecraft
     * saves, so these tags do not match Minecraft's.
     */
    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        int[] bb = boundingBox.toArray();
        for (int i = 0; i < 6; i++) tag.putInt("BB" + i, bb[i]);
        tag.putInt("GD", genDepth);
        addAdditionalSaveData(context, tag);
        return tag;
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                     RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot);

    public BoundingBox getBoundingBox() { return boundingBox; }
    public StructurePieceType getType() { return type; }
    public int getGenDepth() { return genDepth; }
    public void move(int dx, int dy, int dz) { boundingBox.move(dx, dy, dz); }
    public BlockPos getLocatorPosition() { return boundingBox.getCenter(); }
}
