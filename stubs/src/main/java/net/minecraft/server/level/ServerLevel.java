// Stand-in for Minecraft's ServerLevel: plain, ticks entities, block entities and random ticks; shows sounds and particles to nearby players.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.Predicate;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level implements WorldGenLevel {
    private static final RecipeManager RECIPES = new RecipeManager();
    private final MinecraftServer server;
    private final StructureManager structureManager = new StructureManager(this);
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final PoiManager poiManager = new PoiManager(this);
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    /**
     * Always 0 here, where Minecraft gives the world's seed.
     */
    @Override public long getSeed() { return 0L; }
    @Override public long getDayTime() { return server.getOverworldClockTime(); }
    public long getOverworldClockTime() { return server.getOverworldClockTime(); }
    @Override public Difficulty getDifficulty() { return server.getDifficulty(); }
    public GameRules getGameRules() { return server.getGameRules(); }
    public DimensionDataStorage getDataStorage() { return server.getDataStorage(); }
    public StructureManager structureManager() { return structureManager; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public PoiManager getPoiManager() { return poiManager; }
    public RecipeManager recipeAccess() { return RECIPES; }

    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) { return players().stream().filter(filter).toList(); }

    @Override public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        if (!ServerEntityEvents.ALLOW_LOAD.invoker().allowLoad(entity, this, null, false)) return false;
        super.addFreshEntity(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    /** The level's entities as they are written to disk (players travel with their own data). */
    public JsonArray saveEntities() {
        JsonArray saved = new JsonArray();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof Player || entity.isRemoved()) continue;
            ValueOutput out = new ValueOutput();
            entity.saveWithoutId(out);
            out.json().addProperty("id", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString());
            saved.add(out.json());
        }
        return saved;
    }

    /** Reads entities back from disk: each must pass ALLOW_LOAD, told it came from disk. */
    public void loadEntities(JsonArray saved) {
        for (JsonElement element : saved) {
            JsonObject json = element.getAsJsonObject();
            // An entity whose id is unknown (its mod gone) is skipped, as the game does.
            Entity entity = BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.parse(json.get("id").getAsString()))
                    .map(type -> (Entity) type.create(this, EntitySpawnReason.LOAD)).orElse(null);
            if (entity == null) continue;
            entity.load(new ValueInput(json));
            if (!ServerEntityEvents.ALLOW_LOAD.invoker().allowLoad(entity, this, EntitySpawnReason.LOAD, true)) continue;
            super.addFreshEntity(entity);
            ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        }
    }

    /** The blocks that differ from the flat ground (each state once, in a palette) and the block entities through their own save. */
    public JsonObject saveBlocks() {
        JsonArray palette = new JsonArray(), placed = new JsonArray(), saved = new JsonArray();
        Map<BlockState, Integer> index = new HashMap<>();
        blocks.forEach((k, state) -> {
            BlockPos p = pos(k);
            if (state == ground(p.getY())) return;
            Integer i = index.get(state);
            if (i == null) { index.put(state, i = palette.size()); palette.add(writeState(state)); }
            for (int v : new int[]{p.getX(), p.getY(), p.getZ(), i}) placed.add(v);
        });
        for (BlockEntity be : blockEntities.values()) {
            if (be.isRemoved()) continue;
            ValueOutput out = new ValueOutput();
            be.saveWithoutMetadata(out);
            out.putString("id", BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()).toString());
            out.putInt("x", be.getBlockPos().getX()); out.putInt("y", be.getBlockPos().getY()); out.putInt("z", be.getBlockPos().getZ());
            saved.add(out.json());
        }
        JsonObject json = new JsonObject();
        json.add("palette", palette);
        json.add("blocks", placed);
        json.add("block_entities", saved);
        return json;
    }

    /** Sets the saved blocks back (no neighbour updates; each block makes its block entity) and loads each block entity of the saved type. */
    public void loadBlocks(JsonObject json) {
        List<BlockState> palette = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("palette")) palette.add(readState(e.getAsJsonObject()));
        JsonArray placed = json.getAsJsonArray("blocks");
        for (int i = 0; i + 3 < placed.size(); i += 4) {
            BlockState state = palette.get(placed.get(i + 3).getAsInt());
            if (state != null) setBlock(new BlockPos(placed.get(i).getAsInt(), placed.get(i + 1).getAsInt(), placed.get(i + 2).getAsInt()), state, Block.UPDATE_CLIENTS);
        }
        for (JsonElement e : json.getAsJsonArray("block_entities")) {
            JsonObject o = e.getAsJsonObject();
            BlockEntity be = getBlockEntity(new BlockPos(o.get("x").getAsInt(), o.get("y").getAsInt(), o.get("z").getAsInt()));
            if (be != null && o.get("id").getAsString().equals(String.valueOf(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()))))
                be.loadWithComponents(new ValueInput(o));
        }
    }

    private static JsonObject writeState(BlockState state) {
        JsonObject json = new JsonObject(), props = new JsonObject();
        json.addProperty("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        for (Property<?> p : state.getProperties()) props.addProperty(p.getName(), valueName(state, p));
        json.add("Properties", props);
        return json;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> p) { return p.getName(state.getValue(p)); }

    // A block whose id is unknown is left out (null), a property it no longer has keeps its default.
    private static @Nullable BlockState readState(JsonObject json) {
        Block block = BuiltInRegistries.BLOCK.getOptional(Identifier.parse(json.get("Name").getAsString())).orElse(null);
        if (block == null) return null;
        BlockState state = block.defaultBlockState();
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("Properties").entrySet()) {
            Property<?> p = block.getStateDefinition().getProperty(e.getKey());
            if (p != null) state = withValue(state, p, e.getValue().getAsString());
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> p, String value) {
        return p.getValue(value).map(v -> state.setValue(p, v)).orElse(state);
    }

    public void removeEntity(Entity entity) {
        Set<ServerPlayer> seen = seenBy.remove(entity);
        if (seen != null) seen.forEach(entity::stopSeenByPlayer);
        if (entities.remove(entity)) ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this);
    }

    // Plain tracking: a player in this level within 128 blocks sees an entity; start and stop fire on the change.
    private void trackEntities() {
        List<ServerPlayer> players = players();
        for (Entity e : new ArrayList<>(entities)) {
            if (e instanceof ServerPlayer || e.isRemoved()) continue;
            Set<ServerPlayer> seen = seenBy.computeIfAbsent(e, k -> new HashSet<>());
            for (ServerPlayer p : new ArrayList<>(seen)) if (!players.contains(p) && seen.remove(p)) e.stopSeenByPlayer(p);
            for (ServerPlayer p : players) {
                // The range is 128 blocks for every entity here, while in Minecraft it depends on
                // the entity type.
                boolean near = p.distanceToSqr(e) <= 128 * 128;
                if (near && seen.add(p)) e.startSeenByPlayer(p);
                else if (!near && seen.remove(p)) e.stopSeenByPlayer(p);
            }
        }
    }

    @Override protected void show(String line, double x, double y, double z, double range, @Nullable Entity except) {
        for (ServerPlayer p : players())
            if (p != except && p.distanceToSqr(x, y, z) <= range * range) p.received().add(line);
    }

    // Plain: a changed block's block entity sends its update packet at once to every player in the level.
    @Override public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = getBlockEntity(pos);
        var packet = be == null ? null : be.getUpdatePacket();
        if (packet != null) for (ServerPlayer p : players()) p.connection.send(packet);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Only a text line goes to players within 32 blocks and 1 is always returned, while
        // Minecraft sends particle packets and returns how many players got them; count, offsets
        // and speed are ignored.
        show("[particle] " + ((net.minecraft.core.Registry) BuiltInRegistries.PARTICLE_TYPE).getKey(particle.getType()), x, y, z, 32, null);
        return 1;
    }

    /**
     * This explosion skips Minecraft's ray casting: damage ignores how exposed the entity is,
     * there is no knockback or fire, and every non-air block in the sphere is destroyed whatever
     * its blast resistance.
     */
    public void explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        show("[sound] minecraft:entity.generic.explode", x, y, z, 64, null);
        double r2 = radius * 2;
        for (LivingEntity e : getEntitiesOfClass(LivingEntity.class, new AABB(x - r2, y - r2, z - r2, x + r2, y + r2, z + r2))) {
            double impact = 1 - Math.sqrt(e.distanceToSqr(x, y, z)) / r2;
            if (impact > 0) e.hurtServer(this, damageSources().explosion(source, source), (float) ((impact * impact + impact) / 2 * 7 * r2 + 1));
        }
        boolean breaks = interaction == ExplosionInteraction.TNT || interaction == ExplosionInteraction.BLOCK
                || interaction == ExplosionInteraction.MOB && getGameRules().get(GameRules.MOB_GRIEFING);
        if (!breaks) return;
        int r = (int) Math.ceil(radius);
        for (int i = -r; i <= r; i++) for (int j = -r; j <= r; j++) for (int k = -r; k <= r; k++) {
            BlockPos p = BlockPos.containing(x + i, y + j, z + k);
            BlockState s = getBlockState(p);
            if (i * i + j * j + k * k <= radius * radius && !s.isAir()) destroyBlock(p, true, source);
        }
    }

    /**
     * Only game time, spawning, entities, tracking, block entities and random ticks advance here,
     * while Minecraft's level tick also runs weather, chunk loading and scheduled block and fluid
     * ticks.
     */
    public void tick() {
        gameTime++;
        NaturalSpawner.spawnForPlayers(this);
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved() || e.isPassenger()) continue;
            e.tick();
            for (Entity p : e.getPassengers()) if (!p.isRemoved()) p.rideTick();
        }
        for (Entity e : new ArrayList<>(entities)) if (e.isRemoved()) removeEntity(e);
        trackEntities();
        tickBlockEntities();
        randomTicks();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntityTicker ticker = eb.getTicker(this, state, be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }

    private void randomTicks() {
        List<ServerPlayer> near = players();
        if (near.isEmpty()) return;
        for (Map.Entry<Long, BlockState> e : new ArrayList<>(blocks.entrySet())) {
            // Each randomly ticking block gets a fixed 3 in 4096 chance per tick when a player is
            // within 128 blocks, while Minecraft picks randomTickSpeed blocks per 16-block section
            // in chunks near players, so that game rule has no effect here.
            if (!e.getValue().isRandomlyTicking() || random.nextInt(4096) >= 3) continue;
            BlockPos p = pos(e.getKey());
            for (ServerPlayer pl : near)
                if (pl.distanceToSqr(Vec3.atCenterOf(p)) < 128 * 128) { e.getValue().randomTick(this, p, random); break; }
        }
    }
}
