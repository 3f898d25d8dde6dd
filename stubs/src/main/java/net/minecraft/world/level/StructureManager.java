// Stand-in for Minecraft's StructureManager: plain, the structure starts placed in one level, saved with the world.
package net.minecraft.world.level;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * This stub keeps every start in one list and saves them as JSON, while Minecraft stores starts in
 * each chunk's data and finds them through the structure references held by nearby chunks.
 */
public class StructureManager {
    private final ServerLevel level;
    private final List<StructureStart> starts = new ArrayList<>();

    public StructureManager(ServerLevel level) { this.level = level; }

    public List<StructureStart> starts() { return starts; }
    public void addStart(StructureStart start) { starts.add(start); }

    /** The starts as the world keeps them: the structure's id, the chunk and each piece's saved tag under its type. */
    public JsonArray save() {
        JsonArray saved = new JsonArray();
        StructurePieceSerializationContext context = new StructurePieceSerializationContext(level.registryAccess());
        for (StructureStart start : starts) {
            JsonObject json = new JsonObject();
            json.addProperty("structure", level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getKey(start.getStructure()).toString());
            json.addProperty("x", start.getChunkPos().x);
            json.addProperty("z", start.getChunkPos().z);
            JsonArray pieces = new JsonArray();
            for (StructurePiece piece : start.getPieces()) {
                JsonObject p = piece.createTag(context).toJson();
                p.addProperty("id", BuiltInRegistries.STRUCTURE_PIECE.getKey(piece.getType()).toString());
                pieces.add(p);
            }
            json.add("pieces", pieces);
            saved.add(json);
        }
        return saved;
    }

    /** Reads the starts back; one whose structure or piece type is unknown is skipped. */
    public void load(JsonArray saved) {
        StructurePieceSerializationContext context = new StructurePieceSerializationContext(level.registryAccess());
        for (JsonElement e : saved) {
            JsonObject json = e.getAsJsonObject();
            Structure structure = level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getValue(Identifier.parse(json.get("structure").getAsString()));
            List<StructurePiece> pieces = new ArrayList<>();
            for (JsonElement p : json.getAsJsonArray("pieces")) {
                StructurePieceType type = BuiltInRegistries.STRUCTURE_PIECE.getValue(Identifier.parse(p.getAsJsonObject().get("id").getAsString()));
                if (type != null) pieces.add(type.load(context, CompoundTag.fromJson(p.getAsJsonObject())));
            }
            if (structure != null && !pieces.isEmpty()) starts.add(new StructureStart(structure, new ChunkPos(json.get("x").getAsInt(), json.get("z").getAsInt()), pieces));
        }
    }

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
