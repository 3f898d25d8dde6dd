// Stand-in for Minecraft's Language: en_us strings read lazily from every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.DataLoader;

public class Language {
    private static volatile Language instance;
    private final Map<String, String> strings;

    private Language(Map<String, String> strings) { this.strings = strings; }

    public static Language getInstance() {
        if (instance == null) {
            synchronized (Language.class) {
                if (instance == null) {
                    Map<String, String> map = new HashMap<>();
                    // Merges en_us files from every namespace, and a later file overwrites a
                    // shared key; the game's default instance loads only its own en_us strings.
                    for (Map.Entry<String, List<JsonElement>> e : DataLoader.readAll("assets").entrySet()) {
                        if (!e.getKey().endsWith("/lang/en_us.json")) continue;
                        for (JsonElement json : e.getValue()) json.getAsJsonObject().entrySet().forEach(kv -> map.put(kv.getKey(), kv.getValue().getAsString()));
                    }
                    instance = new Language(map);
                }
            }
        }
        return instance;
    }

    public String getOrDefault(String key) { return getOrDefault(key, key); }

    public String getOrDefault(String key, String fallback) { return strings.getOrDefault(key, fallback); }

    public boolean has(String key) { return strings.containsKey(key); }
}
