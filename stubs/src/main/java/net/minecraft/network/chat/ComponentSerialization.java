// Stand-in for Minecraft's ComponentSerialization: plain, a component to and from JSON text (literal or translated, arguments, style, siblings).
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class ComponentSerialization {
    public static final Codec<Component> CODEC = Codec.of(c -> DataResult.success(write(c)), j -> DataResult.success(read(j)));

    private ComponentSerialization() {}

    private static JsonElement write(Component c) {
        JsonObject json = new JsonObject();
        MutableComponent m = c.plainCopy();
        if (m.getKey() == null) json.addProperty("text", m.text);
        else {
            json.addProperty("translate", m.getKey());
            JsonArray with = new JsonArray();
            for (Object arg : m.args) with.add(arg instanceof Component a ? write(a) : new JsonPrimitive(String.valueOf(arg)));
            if (!with.isEmpty()) json.add("with", with);
            if (m.fallback != null) json.addProperty("fallback", m.fallback);
        }
        Style s = c.getStyle();
        // Color is written as a JSON number and read back with getAsInt. The game writes a color
        // as a name or #RRGGBB string, which read() cannot parse.
        if (s.color() != null) json.addProperty("color", s.color());
        String[] names = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};
        boolean[] flags = {s.bold(), s.italic(), s.underlined(), s.strikethrough(), s.obfuscated()};
        for (int i = 0; i < names.length; i++) if (flags[i]) json.addProperty(names[i], true);
        if (!c.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            for (Component sibling : c.getSiblings()) extra.add(write(sibling));
            json.add("extra", extra);
        }
        return json;
    }

    private static Component read(JsonElement j) {
        if (j.isJsonPrimitive()) return Component.literal(j.getAsString());
        // A JSON array, which the game reads as a first component followed by siblings, fails
        // here.
        JsonObject json = j.getAsJsonObject();
        MutableComponent c;
        if (json.has("translate")) {
            JsonArray with = json.has("with") ? json.getAsJsonArray("with") : new JsonArray();
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) args[i] = with.get(i).isJsonObject() ? read(with.get(i)) : with.get(i).getAsString();
            c = Component.translatable(json.get("translate").getAsString(), args);
            if (json.has("fallback")) c.fallback = json.get("fallback").getAsString();
        } else c = Component.literal(json.has("text") ? json.get("text").getAsString() : "");
        c.setStyle(new Style(json.has("color") ? json.get("color").getAsInt() : null, flag(json, "bold"), flag(json, "italic"),
                flag(json, "underlined"), flag(json, "strikethrough"), flag(json, "obfuscated")));
        if (json.has("extra")) for (JsonElement e : json.getAsJsonArray("extra")) c.append(read(e));
        return c;
    }

    private static boolean flag(JsonObject json, String name) { return json.has(name) && json.get(name).getAsBoolean(); }
}
