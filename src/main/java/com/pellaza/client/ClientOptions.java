/*
 * A single toggle lives in a volatile static field that starts true. load runs at client start and
 * changes the field only if the file exists, parses, and has the key; any read or parse error is
 * logged and the current value kept. Each setScreenEffects call writes the whole file again.
 */
package com.pellaza.client;

import com.pellaza.FBSupreme;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Local, client-only preferences, kept in a small JSON file of their own in the config folder.
 */
public final class ClientOptions {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String KEY = "screenEffects";

    /**
     * The field is volatile, so a value written on one thread is seen by readers on other threads.
     */
    private static volatile boolean screenEffects = true;

    private ClientOptions() {
    }

    public static boolean screenEffects() {
        return screenEffects;
    }

    public static void setScreenEffects(boolean on) {
        screenEffects = on;
        // The file is written on every change. A failed write is only logged, and the new value
        // still stays in memory.
        save();
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("fbsupreme-client.json");
    }

    public static void load() {
        Path file = file();
        // With no file, the defaults stay, and the file is not created until the first set.
        if (!Files.isRegularFile(file)) {
            return;
        }
        try {
            JsonObject json = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), JsonObject.class);
            if (json != null && json.has(KEY)) {
                // A value that is not a boolean throws a RuntimeException, which the catch below
                // handles.
                screenEffects = json.get(KEY).getAsBoolean();
            }
        } catch (IOException | RuntimeException e) {
            FBSupreme.LOGGER.warn("Could not read {}, keeping the defaults", file, e);
        }
    }

    private static void save() {
        JsonObject json = new JsonObject();
        json.addProperty(KEY, screenEffects);
        try {
            Files.writeString(file(), GSON.toJson(json) + "\n", StandardCharsets.UTF_8);
        } catch (IOException e) {
            FBSupreme.LOGGER.warn("Could not write {}", file(), e);
        }
    }
}
