// Stand-in for Minecraft's StructureManager: plain, the structure starts placed in one level.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.*;

public class StructureManager {
    private final ServerLevel level;
    private final List<StructureStart> starts = new ArrayList<>();

    public StructureManager(ServerLevel level) { this.level = level; }

    public List<StructureStart> starts() { return starts; }
    public void addStart(StructureStart start) { starts.add(start); }

    public Holder<Structure> holder(Structure structure) {
        return level.registryAccess().lookupOrThrow(Registries.STRUCTURE).wrapAsHolder(structure);
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<Structure> tag) {
        for (StructureStart start : starts)
            if (holder(start.getStructure()).is(tag) && start.getBoundingBox().isInside(pos))
                for (StructurePiece piece : start.getPieces()) if (piece.getBoundingBox().isInside(pos)) return start;
        return StructureStart.INVALID_START;
    }

    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        for (StructureStart start : starts)
            if (start.getStructure() == structure && start.getBoundingBox().isInside(pos)) return start;
        return StructureStart.INVALID_START;
    }
}
