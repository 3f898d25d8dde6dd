// Stand-in for Fabric Loader: reads fabric.mod.json from the class path and calls its entrypoints.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private FabricLoaderImpl() {
    }

    @Override
    public Path getConfigDir() {
        // The folder is the fabric.configDir system property or run/config under the working
        // directory, where Fabric Loader uses the config folder inside the game directory.
        Path dir = Path.of(System.getProperty("fabric.configDir", "run/config"));
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return dir;
    }

    /** Every fabric.mod.json on the class path, parsed. */
    public static List<JsonObject> mods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        return mods;
    }

    /** Calls the entrypoints of one kind ("main" or "client") of every mod, in order. */
    public static void runEntrypoints(String key) {
        for (JsonObject mod : mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) {
                continue;
            }
            for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString()
                        : entry.getAsString();
                Object instance;
                try {
                    // Only a plain class name with a no-argument constructor works here; Fabric
                    // Loader also accepts Class::member references and other language adapters.
                    instance = Class.forName(name).getDeclaredConstructor().newInstance();
                } catch (ClassNotFoundException e) {
                    System.out.println("[loader] " + mod.get("id").getAsString() + ": " + key
                            + " entrypoint " + name + " is not built yet; nothing to call");
                    continue;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, e);
                }
                if (instance instanceof ModInitializer init && key.equals("main")) {
                    init.onInitialize();
                } else if (instance instanceof ClientModInitializer init && key.equals("client")) {
                    init.onInitializeClient();
                }
            }
        }
    }
}
