// Stand-in for Minecraft's MinecraftServer: plain, the levels, players, game rules, saved data, commands, clock and the tick.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.commands.GameCommands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.WorldData;
import org.jspecify.annotations.Nullable;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private final WorldData worldData = new WorldData();
    private final DimensionDataStorage dataStorage;
    private final Commands commands = new Commands();
    private final ServerClockManager clockManager = new ServerClockManager();
    private final List<Runnable> tickHooks = new ArrayList<>();
    private Difficulty difficulty = Difficulty.NORMAL;
    private int tickCount;
    private final @Nullable Path worldDir;

    /**
     * Rules, clock, blocks, structures and entities are read from JSON files in the world folder,
     * whereas the game reads NBT from level.dat and region files; with a null folder every path is
     * null, so nothing is read or saved.
     */
    public MinecraftServer(@Nullable Path worldDir) {
        dataStorage = new DimensionDataStorage(worldDir == null ? null : worldDir.resolve("data"));
        Map<ResourceKey<Level>, ResourceKey<net.minecraft.world.level.biome.Biome>> dims = ServerData.load();
        dims.forEach((key, biome) -> {
            ServerLevel level = new ServerLevel(this, key);
            if (biome != null) level.defaultBiome = biome;
            levels.put(key, level);
        });
        this.worldDir = worldDir;
        JsonElement clock = read(file("", "level"));
        if (clock != null) clockManager.setOverworldTicks(clock.getAsJsonObject().get("time").getAsLong());
        if (clock != null && clock.getAsJsonObject().get("game_rules") instanceof JsonObject rules)
            GameRules.RULES.forEach((id, rule) -> { if (rules.has(id)) setRule(rule, rules.get(id).getAsString()); });
        levels.values().forEach(level -> {
            JsonElement blocks = read(levelFile("blocks", level)), starts = read(levelFile("structures", level));
            if (blocks != null) level.loadBlocks(blocks.getAsJsonObject());
            if (starts != null) level.structureManager().load(starts.getAsJsonArray());
            JsonElement saved = read(entityFile(level));
            if (saved != null) level.loadEntities(saved.getAsJsonArray());
        });
        GameCommands.register(commands.getDispatcher());
        CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), new CommandBuildContext(), Commands.CommandSelection.DEDICATED);
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public @Nullable ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public Set<ResourceKey<Level>> levelKeys() { return levels.keySet(); }
    public PlayerList getPlayerList() { return playerList; }
    public GameRules getGameRules() { return gameRules; }
    public WorldData getWorldData() { return worldData; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public Commands getCommands() { return commands; }
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }
    public ServerClockManager clockManager() { return clockManager; }
    public long getOverworldClockTime() { return clockManager.overworldTicks(); }
    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    public int getTickCount() { return tickCount; }
    public CommandSourceStack createCommandSourceStack() { return CommandSourceStack.console(this); }
    public void addTickHook(Runnable hook) { tickHooks.add(hook); }

    /**
     * Each level gets only its tick and Fabric's END_LEVEL_TICK; Fabric's start-of-tick and
     * server-tick events are not fired here, and unlike the game's tickServer this takes no
     * time-left check.
     */
    public void tickServer() {
        tickCount++;
        clockManager.tick();
        for (ServerLevel level : levels.values()) {
            level.tick();
            ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(level);
        }
        tickHooks.forEach(Runnable::run);
    }

    public void saveAll() {
        dataStorage.saveAll();
        JsonObject clock = new JsonObject();
        clock.addProperty("time", clockManager.overworldTicks());
        JsonObject rules = new JsonObject();
        for (GameRule<?> rule : GameRules.RULES.values()) rules.addProperty(rule.id().toString(), String.valueOf(gameRules.get(rule)));
        clock.add("game_rules", rules);
        write(file("", "level"), clock);
        for (ServerLevel level : levels.values()) {
            write(entityFile(level), level.saveEntities());
            write(levelFile("blocks", level), level.saveBlocks());
            write(levelFile("structures", level), level.structureManager().save());
        }
        for (ServerPlayer player : playerList.getPlayers()) {
            ValueOutput out = new ValueOutput();
            player.saveWithoutId(out);
            // Player files are named by player name and stored as JSON here, whereas the game keys
            // them by UUID.
            write(file("playerdata", player.getPlainName()), out.json());
        }
    }

    /** Reads back a joining player's saved data, if the world has any for that name. */
    public void loadPlayer(ServerPlayer player) {
        JsonElement saved = read(file("playerdata", player.getPlainName()));
        if (saved != null) player.load(new ValueInput(saved.getAsJsonObject()));
    }

    private @Nullable Path entityFile(ServerLevel level) {
        return levelFile("entities", level);
    }

    private @Nullable Path levelFile(String folder, ServerLevel level) {
        Identifier id = level.dimension().identifier();
        return file(folder, id.getNamespace() + "_" + id.getPath());
    }

    private <T> void setRule(GameRule<T> rule, String value) { gameRules.set(rule, rule.parse(value)); }

    private @Nullable Path file(String folder, String name) {
        return worldDir == null ? null : worldDir.resolve(folder).resolve(name + ".json");
    }

    private static @Nullable JsonElement read(@Nullable Path file) {
        try {
            return file != null && Files.exists(file) ? JsonParser.parseString(Files.readString(file)) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void write(@Nullable Path file, JsonElement json) {
        if (file == null) return;
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, json.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
