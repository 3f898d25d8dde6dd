// Stand-in for Minecraft's WrittenBookContent component: plain data, only what the mod builds, saved with its stack.
package net.minecraft.world.item.component;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.server.network.Filterable;

public record WrittenBookContent(Filterable<String> title, String author, int generation,
        List<Filterable<Component>> pages, boolean resolved) {
    public static final Codec<WrittenBookContent> CODEC = Codec.of(b -> {
        JsonObject json = new JsonObject();
        // Keeps only raw title and page text, dropping any filtered versions Minecraft's codec
        // saves.
        json.addProperty("title", b.title.raw());
        json.addProperty("author", b.author);
        json.addProperty("generation", b.generation);
        JsonArray pages = new JsonArray();
        for (Filterable<Component> page : b.pages) pages.add(ComponentSerialization.CODEC.encodeJson(page.raw()));
        json.add("pages", pages);
        json.addProperty("resolved", b.resolved);
        return DataResult.success(json);
    }, j -> {
        JsonObject json = j.getAsJsonObject();
        List<Filterable<Component>> pages = new ArrayList<>();
        for (JsonElement page : json.getAsJsonArray("pages")) pages.add(Filterable.passThrough(ComponentSerialization.CODEC.decodeJson(page)));
        // Requires generation and resolved, which Minecraft defaults to 0 and false.
        return DataResult.success(new WrittenBookContent(Filterable.passThrough(json.get("title").getAsString()), json.get("author").getAsString(),
                json.get("generation").getAsInt(), pages, json.get("resolved").getAsBoolean()));
    });
}
