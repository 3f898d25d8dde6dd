// Stand-in for Minecraft's ValueOutput: named values written into a plain Gson JSON object.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

/**
 * Values go into a Gson JSON object instead of an NBT compound, so once it is serialized an int
 * and a long written here look alike.
 */
public class ValueOutput {
    private final JsonObject json;

    public ValueOutput() { this(new JsonObject()); }

    public ValueOutput(JsonObject json) { this.json = json; }

    public JsonObject json() { return json; }

    public void putInt(String key, int value) { json.addProperty(key, value); }

    public void putLong(String key, long value) { json.addProperty(key, value); }

    public void putFloat(String key, float value) { json.addProperty(key, value); }

    public void putDouble(String key, double value) { json.addProperty(key, value); }

    public void putBoolean(String key, boolean value) { json.addProperty(key, value); }

    public void putString(String key, String value) { json.addProperty(key, value); }

    public <T> void store(String key, Codec<T> codec, T value) { json.add(key, codec.encodeJson(value)); }

    public ValueOutput child(String key) {
        JsonObject child = new JsonObject();
        json.add(key, child);
        return new ValueOutput(child);
    }

    public void discard(String key) { json.remove(key); }
}
