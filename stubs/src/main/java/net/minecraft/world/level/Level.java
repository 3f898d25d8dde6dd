// Stand-in for Minecraft's Level: plain, a sparse block map over flat ground, block entities, entities, biomes, time, light and weather.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import org.jspecify.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether"), END = key("the_end");
    public static final int GROUND_Y = 64, MIN_Y = -64, MAX_Y = 320, SEA_LEVEL = 63;
    protected final ResourceKey<Level> dimension;
    private final boolean clientSide;
    public final RandomSource random = RandomSource.create();
    public final Map<Long, BlockState> blocks = new HashMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Set<Long> lights = new HashSet<>();
    private final Map<Long, Integer> tops = new HashMap<>();
    protected final Map<Long, ResourceKey<Biome>> biomes = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    public ResourceKey<Biome> defaultBiome = Biomes.PLAINS;
    protected long gameTime, dayTime;
    protected boolean raining, thundering;
    private DamageSources damageSources;
    private final EnvironmentAttributeSystem attributes = new EnvironmentAttributeSystem(this);

    private static ResourceKey<Level> key(String name) { return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name)); }

    protected Level(ResourceKey<Level> dimension, boolean clientSide) { this.dimension = dimension; this.clientSide = clientSide; }

    public static long key(int x, int y, int z) { return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF); }
    public static long key(BlockPos p) { return key(p.getX(), p.getY(), p.getZ()); }
    public static BlockPos pos(long k) { return new BlockPos((int) (k >> 38), (int) (k << 52 >> 52), (int) (k << 26 >> 38)); }
    private static long column(int x, int z) { return key(x, 0, z); }

    public ResourceKey<Level> dimension() { return dimension; }
    @Override public boolean isClientSide() { return clientSide; }
    public @Nullable MinecraftServer getServer() { return null; }
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }
    public DamageSources damageSources() { return damageSources == null ? damageSources = new DamageSources(registryAccess()) : damageSources; }
    @Override public RandomSource getRandom() { return random; }
    public EnvironmentAttributeSystem environmentAttributes() { return attributes; }

    // blocks
    protected BlockState ground(int y) {
        if (y >= GROUND_Y || y < MIN_Y) return Blocks.AIR.defaultBlockState();
        return (y == GROUND_Y - 1 ? Blocks.GRASS_BLOCK : y >= GROUND_Y - 4 ? Blocks.DIRT : Blocks.STONE).defaultBlockState();
    }

    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(key(pos));
        return s != null ? s : ground(pos.getY());
    }

    public boolean isOutsideBuildHeight(int y) { return y < MIN_Y || y >= MAX_Y; }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        long k = key(pos);
        blocks.put(k, state);
        if (!state.isAir()) tops.merge(column(pos.getX(), pos.getZ()), pos.getY() + 1, Math::max);
        if (state.getLightEmission() > 0) lights.add(k); else lights.remove(k);
        BlockEntity be = blockEntities.get(k);
        if (be != null && (old.getBlock() != state.getBlock() || !(state.getBlock() instanceof EntityBlock))) {
            be.preRemoveSideEffects(pos, old);
            be.setRemoved();
            blockEntities.remove(k);
            be = null;
        }
        if (be != null) be.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity created = eb.newBlockEntity(pos.immutable(), state);
            if (created != null) setBlockEntity(created);
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        // Shape updates reach the six neighbours only with UPDATE_NEIGHBORS (plain: structure writes with flag 2 skip them).
        if ((flags & Block.UPDATE_NEIGHBORS) != 0 && (flags & Block.UPDATE_KNOWN_SHAPE) == 0) {
            // Minecraft runs these shape updates whenever UPDATE_KNOWN_SHAPE is clear, even
            // without UPDATE_NEIGHBORS, and with UPDATE_NEIGHBORS it also calls neighborChanged on
            // neighbours; here both hinge on UPDATE_NEIGHBORS and neighborChanged is never called.
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                BlockState ns = getBlockState(n), updated = ns.updateShape(this, this, n, d.getOpposite(), pos, state, random);
                if (updated == ns) continue;
                if (updated.isAir()) destroyBlock(n, true); else setBlock(n, updated, 3);
            }
        }
        return true;
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3); }
    public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }

    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop && this instanceof ServerLevel sl) for (ItemStack s : LootTable.blockDrops(sl, pos, state, getBlockEntity(pos), breaker, ItemStack.EMPTY))
            addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, s));
        // Minecraft's destroyBlock also sends the block-break level event for break particles and
        // sound, which this stub does not send.
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3);
    }

    @Override public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(key(pos)); }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        BlockEntity old = blockEntities.put(key(be.getBlockPos()), be);
        if (old != null && old != be) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(key(pos));
        if (be != null) be.setRemoved();
    }

    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        // Every type except the two motion-blocking ones stops at any non-air block here, so
        // OCEAN_FLOOR stops at water too, unlike Minecraft, where OCEAN_FLOOR counts only blocks
        // that block motion.
        for (int y = top(x, z) - 1; y >= MIN_Y; y--) {
            BlockState s = getBlockState(new BlockPos(x, y, z));
            if (s.isAir()) continue;
            if (type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES && s.getBlock() instanceof LeavesBlock) continue;
            if ((type == Heightmap.Types.MOTION_BLOCKING || type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES)
                    && !s.blocksMotion() && s.getFluidState().isEmpty()) continue;
            return y + 1;
        }
        return MIN_Y;
    }

    private int top(int x, int z) { return Math.max(GROUND_Y, tops.getOrDefault(column(x, z), GROUND_Y)); }

    @Override public int getMinY() { return MIN_Y; }
    public int getMaxY() { return MAX_Y - 1; }
    @Override public int getSeaLevel() { return SEA_LEVEL; }

    public boolean noCollision(@Nullable Entity entity, AABB box) {
        // A block that blocks motion fills its whole cell here, and entities and the world border
        // are ignored, while Minecraft tests the real collision shapes.
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
                    if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) return false;
        return true;
    }

    // biomes
    @Override public Holder<Biome> getBiome(BlockPos pos) {
        // This stub keeps one biome per column whatever the y, while Minecraft stores biomes per
        // 4x4x4 cell, so they can change with height.
        ResourceKey<Biome> k = biomes.get(column(pos.getX(), pos.getZ()));
        // A column set by hand wins; otherwise the overworld lays its biomes out from its list.
        if (k == null) k = dimension == OVERWORLD ? MultiNoiseBiomeSource.overworldBiome(pos.getX(), pos.getZ()) : defaultBiome;
        return registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(k);
    }

    public void setBiome(int x, int z, ResourceKey<Biome> biome) { biomes.put(column(x, z), biome); }

    // time, weather, light
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public boolean isDay() { long t = getDayTime() % 24000L; return t < 13000L || t >= 23000L; }
    public boolean isNight() { return !isDay(); }
    public boolean isBrightOutside() { return dimension == OVERWORLD && isDay(); }
    public boolean isDarkOutside() { return !isBrightOutside(); }
    public boolean isRaining() { return raining; }
    public boolean isThundering() { return raining && thundering; }
    public boolean isRainingAt(BlockPos pos) { return isRaining() && canSeeSky(pos); }
    public void setWeather(boolean raining, boolean thundering) { this.raining = raining; this.thundering = thundering; }
    public int getSkyDarken() { return dimension != OVERWORLD ? 0 : isDay() ? (isRaining() ? 3 : 0) : 11; }

    @Override public boolean canSeeSky(BlockPos pos) {
        // This stub only scans upward for blocks with collision, while Minecraft tests whether the
        // position's sky light is at the full level 15.
        if (dimension != OVERWORLD) return false;
        // Blocks without collision (plants, crops, ropes) let the sky through.
        for (int y = pos.getY(), top = top(pos.getX(), pos.getZ()); y < top; y++) if (getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).blocksMotion()) return false;
        return true;
    }

    @Override public int getBrightness(LightLayer layer, BlockPos pos) {
        // Sky light is all or nothing here, and block light falls off by Manhattan distance from
        // every emitter straight through walls, unlike Minecraft, which spreads light cell by cell
        // so solid blocks stop it.
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int light = 0;
        for (long k : lights) {
            BlockPos p = pos(k);
            int d = Math.abs(p.getX() - pos.getX()) + Math.abs(p.getY() - pos.getY()) + Math.abs(p.getZ() - pos.getZ());
            light = Math.max(light, getBlockState(p).getLightEmission() - d);
        }
        return light;
    }

    @Override public int getRawBrightness(BlockPos pos, int skyDarken) {
        return Math.max(getBrightness(LightLayer.SKY, pos) - skyDarken, getBrightness(LightLayer.BLOCK, pos));
    }

    @Override public int getMaxLocalRawBrightness(BlockPos pos) { return getRawBrightness(pos, getSkyDarken()); }
    public int getLightEmission(BlockPos pos) { return getBlockState(pos).getLightEmission(); }

    /**
     * Always normal in this stub, while Minecraft reads the world's difficulty setting.
     */
    @Override public Difficulty getDifficulty() { return Difficulty.NORMAL; }
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // Inhabited time is always 0 here, while Minecraft takes it from the chunk at this
        // position.
        return new DifficultyInstance(getDifficulty(), getDayTime(), 0, MoonPhase.ofDayTime(getDayTime()) == MoonPhase.FULL_MOON ? 1 : 0.5F);
    }

    // entities
    public boolean addFreshEntity(Entity entity) {
        if (!entities.contains(entity)) { entity.setLevel(this); entities.add(entity); }
        return true;
    }

    public void addFreshEntityWithPassengers(Entity entity) {
        addFreshEntity(entity);
        for (Entity p : entity.getPassengers()) addFreshEntityWithPassengers(p);
    }

    public Iterable<Entity> getAllEntities() { return new ArrayList<>(entities); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities))
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) { return getEntities(except, box, e -> true); }

    public @Nullable Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    public @Nullable Entity getEntity(UUID id) {
        for (Entity e : entities) if (e.getUUID().equals(id)) return e;
        return null;
    }

    public abstract List<? extends Player> players();

    public @Nullable Player getNearestPlayer(Entity entity, double range) {
        Player best = null;
        double bestD = range < 0 ? Double.MAX_VALUE : range * range;
        for (Player p : players()) {
            double d = p.distanceToSqr(entity);
            if (!p.isSpectator() && d < bestD) { best = p; bestD = d; }
        }
        return best;
    }

    // sounds, particles, events: shown to nearby players by the server level
    protected void show(String line, double x, double y, double z, double range, @Nullable Entity except) {
    }

    public void playSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        show("[sound] " + sound.location(), x, y, z, 16 * Math.max(1, volume), except);
    }

    public void playSound(@Nullable Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }

    public void playSound(@Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Entity except, BlockPos pos, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos, sound.value(), source, volume, pitch);
    }

    public void playSound(@Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source) { playSound(except, pos, sound, source, 1, 1); }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void levelEvent(@Nullable Entity except, int event, BlockPos pos, int data) {
        show("[event] " + event, pos.getX(), pos.getY(), pos.getZ(), 64, except);
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
}
