// Stand-in for Minecraft's Structure: plain, finds a generation point in a chunk and builds its pieces into a start.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }

    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> i) {
        return StructureSettings.CODEC.forGetter(s -> s.settings);
    }

    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        return RecordCodecBuilder.mapCodec(i -> i.group(settingsCodec(i)).apply(i, factory));
    }

    public HolderSet<Biome> biomes() { return settings.biomes(); }
    public GenerationStep.Decoration step() { return settings.step(); }
    public TerrainAdjustment terrainAdaptation() { return settings.terrainAdaptation(); }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    public void afterPlace(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
                           BoundingBox chunkBox, ChunkPos chunkPos, List<StructurePiece> pieces) {
    }

    /**
     * Never tests the context's validBiome predicate against the biome at the point, which
     * Minecraft does before building the pieces.
     */
    public StructureStart generate(GenerationContext context) {
        Optional<GenerationStub> stub = findGenerationPoint(context);
        if (stub.isEmpty()) return StructureStart.INVALID_START;
        StructurePiecesBuilder builder = stub.get().getPiecesBuilder();
        return builder.isEmpty() ? StructureStart.INVALID_START : new StructureStart(this, context.chunkPos(), builder.build());
    }

    protected static Optional<GenerationStub> onTopOfChunkCenter(GenerationContext context, Heightmap.Types type,
                                                                 Consumer<StructurePiecesBuilder> generator) {
        ChunkPos c = context.chunkPos();
        int y = context.chunkGenerator().getFirstOccupiedHeight(c.getMiddleBlockX(), c.getMiddleBlockZ(), type, context.heightAccessor(), context.randomState());
        return Optional.of(new GenerationStub(new BlockPos(c.getMiddleBlockX(), y, c.getMiddleBlockZ()), generator));
    }

    public record StructureSettings(HolderSet<Biome> biomes, GenerationStep.Decoration step, TerrainAdjustment terrainAdaptation) {
        /**
         * Accepts only one id or one #tag string, not the list of ids that Minecraft's biome list
         * codec also reads.
         */
        static final Codec<HolderSet<Biome>> BIOMES = Codec.STRING.xmap(s -> s.startsWith("#")
                ? RegistryAccess.INSTANCE.lookupOrThrow(Registries.BIOME).getOrThrow(TagKey.create(Registries.BIOME, Identifier.parse(s.substring(1))))
                : HolderSet.direct(RegistryAccess.INSTANCE.lookupOrThrow(Registries.BIOME).holderFor(Identifier.parse(s))), Object::toString);
        /**
         * Biomes and step are optional here; Minecraft requires both and also reads
         * spawn_overrides.
         */
        public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                BIOMES.optionalFieldOf("biomes", HolderSet.direct()).forGetter(StructureSettings::biomes),
                Codec.STRING.xmap(s -> GenerationStep.Decoration.valueOf(s.toUpperCase(Locale.ROOT)), d -> d.name().toLowerCase(Locale.ROOT))
                        .optionalFieldOf("step", GenerationStep.Decoration.SURFACE_STRUCTURES).forGetter(StructureSettings::step),
                Codec.STRING.xmap(s -> TerrainAdjustment.valueOf(s.toUpperCase(Locale.ROOT)), t -> t.name().toLowerCase(Locale.ROOT))
                        .optionalFieldOf("terrain_adaptation", TerrainAdjustment.NONE).forGetter(StructureSettings::terrainAdaptation)
        ).apply(i, StructureSettings::new));

        public StructureSettings(HolderSet<Biome> biomes) { this(biomes, GenerationStep.Decoration.SURFACE_STRUCTURES, TerrainAdjustment.NONE); }
    }

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, RandomState randomState,
                                    RandomSource random, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor,
                                    Predicate<Holder<Biome>> validBiome) {
    }

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder getPiecesBuilder() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}
