// Stand-in for Minecraft's CompoundTag: a plain map of named values; one built from saved data holds its Gson tree.
package net.minecraft.nbt;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }

    /**
     * Only a stored Integer is found; the game also reads other numeric tags through getInt.
     */
    public Optional<Integer> getInt(String key) { return values.get(key) instanceof Integer i ? Optional.of(i) : Optional.empty(); }

    public int getIntOr(String key, int fallback) { return getInt(key).orElse(fallback); }

    public void putLong(String key, long value) { values.put(key, value); }

    public long getLongOr(String key, long fallback) { return values.get(key) instanceof Long l ? l : fallback; }

    public void putString(String key, String value) { values.put(key, value); }

    public String getStringOr(String key, String fallback) { return values.get(key) instanceof String s ? s : fallback; }

    public boolean contains(String key) { return values.containsKey(key); }

    public Set<String> keySet() { return values.keySet(); }

    /**
     * Shallow: JsonElement values taken in by of() stay shared, unlike the game's deep copy.
     */
    public CompoundTag copy() {
        CompoundTag t = new CompoundTag();
        t.values.putAll(values);
        return t;
    }

    // The stand-in saves through ValueOutput's Gson tree: a tag of saved data keeps it, and gives it back to be read.
    public static CompoundTag of(JsonObject json) {
        CompoundTag t = new CompoundTag();
        t.values.putAll(json.asMap());
        return t;
    }

    public JsonObject json() {
        JsonObject json = new JsonObject();
        values.forEach((k, v) -> json.add(k, v instanceof JsonElement e ? e : new Gson().toJsonTree(v)));
        return json;
    }

    /** The values as plain JSON, grouped by their type so they read back as they were written. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        for (String type : new String[]{"int", "long", "string"}) json.add(type, new JsonObject());
        values.forEach((k, v) -> {
            if (v instanceof Integer i) json.getAsJsonObject("int").addProperty(k, i);
            else if (v instanceof Long l) json.getAsJsonObject("long").addProperty(k, l);
            else json.getAsJsonObject("string").addProperty(k, (String) v);
        });
        return json;
    }

    public static CompoundTag fromJson(JsonObject json) {
        CompoundTag t = new CompoundTag();
        json.getAsJsonObject("int").entrySet().forEach(e -> t.putInt(e.getKey(), e.getValue().getAsInt()));
        json.getAsJsonObject("long").entrySet().forEach(e -> t.putLong(e.getKey(), e.getValue().getAsLong()));
        json.getAsJsonObject("string").entrySet().forEach(e -> t.putString(e.getKey(), e.getValue().getAsString()));
        return t;
    }

    @Override public String toString() { return values.toString(); }
}
