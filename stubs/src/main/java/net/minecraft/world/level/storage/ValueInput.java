// Stand-in for Minecraft's ValueInput: named values read from a plain Gson JSON object.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.Optional;
import java.util.function.Function;

public class ValueInput {
    private final JsonObject json;

    public ValueInput(JsonObject json) { this.json = json; }

    public JsonObject json() { return json; }

    private <T> Optional<T> prim(String key, Function<JsonElement, T> get) {
        JsonElement e = json.get(key);
        if (e == null || !e.isJsonPrimitive()) return Optional.empty();
        // Gson turns a numeric string such as "5" into 5 here, where a string NBT tag gives empty
        // in Minecraft. Any conversion that throws gives empty.
        try { return Optional.of(get.apply(e)); } catch (RuntimeException ex) { return Optional.empty(); }
    }

    public Optional<Integer> getInt(String key) { return prim(key, JsonElement::getAsInt); }

    public Optional<Long> getLong(String key) { return prim(key, JsonElement::getAsLong); }

    public Optional<String> getString(String key) { return prim(key, JsonElement::getAsString); }

    public int getIntOr(String key, int fallback) { return getInt(key).orElse(fallback); }

    public long getLongOr(String key, long fallback) { return getLong(key).orElse(fallback); }

    public float getFloatOr(String key, float fallback) { return prim(key, JsonElement::getAsFloat).orElse(fallback); }

    public double getDoubleOr(String key, double fallback) { return prim(key, JsonElement::getAsDouble).orElse(fallback); }

    public boolean getBooleanOr(String key, boolean fallback) { return prim(key, JsonElement::getAsBoolean).orElse(fallback); }

    public String getStringOr(String key, String fallback) { return getString(key).orElse(fallback); }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        JsonElement e = json.get(key);
        if (e == null) return Optional.empty();
        try { return Optional.ofNullable(codec.decodeJson(e)); } catch (RuntimeException ex) { return Optional.empty(); }
    }

    public Optional<ValueInput> child(String key) {
        JsonElement e = json.get(key);
        return e != null && e.isJsonObject() ? Optional.of(new ValueInput(e.getAsJsonObject())) : Optional.empty();
    }
}
