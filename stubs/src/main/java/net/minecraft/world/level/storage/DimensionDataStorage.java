// Stand-in for Minecraft's DimensionDataStorage: plain, saved data by type, read from and written to JSON files in a folder (none in tests).
package net.minecraft.world.level.storage;

import com.google.gson.*;
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import net.minecraft.world.level.saveddata.*;

public class DimensionDataStorage {
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();
    private final Path folder;

    public DimensionDataStorage(Path folder) { this.folder = folder; }

    /**
     * Data lives as JSON at folder/namespace/path.json, where Minecraft keeps NBT .dat files. With
     * a null folder, nothing is read or written.
     */
    private Path file(SavedDataType<?> type) {
        return folder.resolve(type.id().getNamespace()).resolve(type.id().getPath() + ".json");
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> {
            if (folder != null && Files.exists(file(type))) {
                try {
                    return type.codec().decodeJson(JsonParser.parseString(Files.readString(file(type))));
                } catch (IOException e) { throw new IllegalStateException(e); }
            }
            return type.constructor().get();
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void saveAll() {
        if (folder == null) return;
        cache.forEach((type, data) -> {
            if (!data.isDirty()) return;
            try {
                Files.createDirectories(file(type).getParent());
                Files.writeString(file(type), ((SavedDataType) type).codec().encodeJson(data).toString());
                data.setDirty(false);
            } catch (IOException e) { throw new IllegalStateException(e); }
        });
    }
}
