/*
 * Holds one layout id, its origin, a seed and the surface height, so the whole layout can be
 * rebuilt in the post-process of every chunk the piece overlaps. The generating constructor
 * derives the bounding box from the layout; the tag constructor reads the box back through the
 * superclass and the four values under the keys that addAdditionalSaveData writes. postProcess
 * looks the layout up by id and hands it a Builder clipped to the chunk's box. Because the seed is
 * stored, every chunk's build makes the same random choices.
 */
package com.pellaza.world.structure;

import com.pellaza.registry.ModStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * One whole {@link Layout}, rebuilt in every chunk it touches from the same seed; each build keeps
 * only the blocks and occupants inside that chunk.
 */
public class ProceduralPiece extends StructurePiece {
    /** How far below the origin a layout may reach (cellars, crypts, foundations). */
    private static final int DEPTH = 20;

    /**
     * Key into ProceduralStructure.LAYOUTS, looked up again on every build rather than holding the
     * layout itself.
     */
    private final String layout;
    private final BlockPos origin;
    private final long seed;
    /**
     * The surface height found at generation, saved under the "Extra" key; the builder and
     * extraHeight both work from it.
     */
    private final int surfaceY;

    public ProceduralPiece(String layout, BlockPos origin, long seed, int surfaceY) {
        // The box must be computed here, before the fields are set, because the superclass
        // constructor takes it; the id must be a key of LAYOUTS.
        super(ModStructures.PROCEDURAL_PIECE, 0, box(ProceduralStructure.LAYOUTS.get(layout), origin, surfaceY));
        this.layout = layout;
        this.origin = origin;
        this.seed = seed;
        this.surfaceY = surfaceY;
    }

    public ProceduralPiece(CompoundTag tag) {
        super(ModStructures.PROCEDURAL_PIECE, tag);
        // Keys mirror addAdditionalSaveData exactly; a piece saved and reloaded builds with the
        // same origin, seed and surface.
        this.layout = tag.getStringOr("Layout", "");
        this.origin = new BlockPos(tag.getIntOr("OX", 0), tag.getIntOr("OY", 0), tag.getIntOr("OZ", 0));
        this.seed = tag.getLongOr("Seed", 0L);
        this.surfaceY = tag.getIntOr("Extra", 0);
    }

    private static BoundingBox box(Layout plan, BlockPos origin, int surfaceY) {
        Vec3i size = plan.size();
        // Example: origin y 64, size (9, 12, 7), surface 70, extraHeight 0 gives top 11, so the
        // box spans y 44 to 75 (DEPTH below, top above) and x, z 9 by 7 from the origin.
        int top = Math.max(size.getY() - 1, plan.extraHeight(surfaceY - origin.getY()));
        return new BoundingBox(origin.getX(), origin.getY() - DEPTH, origin.getZ(),
                origin.getX() + size.getX() - 1, origin.getY() + top, origin.getZ() + size.getZ() - 1);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putString("Layout", layout);
        tag.putInt("OX", origin.getX());
        tag.putInt("OY", origin.getY());
        tag.putInt("OZ", origin.getZ());
        tag.putLong("Seed", seed);
        tag.putInt("Extra", surfaceY);
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // The whole layout runs again in each chunk; the Builder gets only this chunk's box, so
        // blocks outside it are left to the neighbouring chunks' builds.
        ProceduralStructure.LAYOUTS.get(layout).build(new Builder(level, origin, chunkBox, seed, surfaceY));
    }
}
