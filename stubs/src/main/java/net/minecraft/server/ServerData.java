// Stand-in for the game's data-pack loading of server data: biomes, structures, loot tables, recipes and dimensions from the class path.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.*;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.DataLoader;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.storage.loot.LootTable;

final class ServerData {
    private static final Map<Identifier, JsonObject> FEATURES = new HashMap<>();
    private ServerData() {}

    static Map<ResourceKey<Level>, ResourceKey<Biome>> load() {
        for (String c : List.of("world.level.block.Blocks", "world.item.Items", "world.entity.EntityTypes"))
            try { Class.forName("net.minecraft." + c); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        Biomes.bootstrap();
        Map<ResourceKey<Level>, ResourceKey<Biome>> dims = new LinkedHashMap<>();
        // The overworld gets no single biome, and the Nether and End each get one fixed biome,
        // whereas in the game these dimensions use biome sources with several biomes.
        dims.put(Level.OVERWORLD, null);
        dims.put(Level.NETHER, Biomes.NETHER_WASTES);
        dims.put(Level.END, Biomes.THE_END);
        Registry<Biome> biomes = RegistryAccess.INSTANCE.lookupOrThrow(Registries.BIOME);
        Registry<Structure> structures = RegistryAccess.INSTANCE.lookupOrThrow(Registries.STRUCTURE);
        Map<Identifier, JsonObject> structureJson = new LinkedHashMap<>();
        DataLoader.readAll("data").forEach((path, jsons) -> {
            String[] parts = path.split("/", 3);
            if (parts.length < 3) return;
            String rest = parts[2].substring(0, parts[2].length() - 5);
            int cut = rest.startsWith("worldgen/") ? rest.indexOf('/', 9) : rest.indexOf('/');
            if (cut < 0) return;
            Identifier id = Identifier.fromNamespaceAndPath(parts[1], rest.substring(cut + 1));
            JsonObject o = jsons.get(jsons.size() - 1).getAsJsonObject();
            switch (rest.substring(0, cut)) {
                case "worldgen/biome" -> biomes.add(ResourceKey.create(Registries.BIOME, id), biome(o), true);
                case "worldgen/structure" -> structureJson.put(id, o);
                // Placed features are registered as empty values, so their feature and placement
                // modifiers are not read, unlike the game.
                case "worldgen/placed_feature" -> RegistryAccess.INSTANCE.lookupOrThrow(Registries.PLACED_FEATURE)
                        .add(ResourceKey.create(Registries.PLACED_FEATURE, id), new PlacedFeature(), true);
                case "worldgen/configured_feature" -> FEATURES.put(id, o);
                case "loot_table" -> LootTable.TABLES.put(LootTable.key(id), LootTable.modified(LootTable.key(id), LootTable.parse(o)));
                case "recipe" -> RecipeManager.add(id, o);
                case "dimension" -> {
                    // Only a fixed-biome source is read; any other biome source becomes plains
                    // here, whereas the game supports multi-noise and its other sources.
                    JsonObject src = o.has("generator") ? o.getAsJsonObject("generator").getAsJsonObject("biome_source") : null;
                    dims.put(ResourceKey.create(Registries.DIMENSION, id), src != null && src.has("biome")
                            ? ResourceKey.create(Registries.BIOME, Identifier.parse(src.get("biome").getAsString())) : Biomes.PLAINS);
                }
                default -> { }
            }
        });
        // The game's own loot for the stand-in's vanilla blocks that have an item and no table in data: each drops itself.
        for (Block block : BuiltInRegistries.BLOCK) block.getLootTable().filter(k -> k.identifier().getNamespace().equals("minecraft")
                && !LootTable.TABLES.containsKey(k) && block.asItem() != Items.AIR).ifPresent(k -> LootTable.TABLES.put(k, LootTable.modified(k,
                LootTable.parse(JsonParser.parseString("{\"pools\":[{\"rolls\":1,\"entries\":[{\"type\":\"item\",\"name\":\""
                        + BuiltInRegistries.ITEM.getKey(block.asItem()) + "\"}]}]}").getAsJsonObject()))));
        structureJson.forEach((id, o) -> {
            StructureType<?> type = BuiltInRegistries.STRUCTURE_TYPE.getValue(Identifier.parse(o.get("type").getAsString()));
            // An unknown structure type is only reported and skipped here, whereas in the game the
            // registry load fails.
            if (type == null) { System.err.println("[server] structure " + id + ": unknown type " + o.get("type")); return; }
            structures.add(ResourceKey.create(Registries.STRUCTURE, id), type.codec().codec().decodeJson(o), true);
        });
        biomes.listElements().forEach(ServerData::modify);
        TreeGrower.placer = ServerData::placeFeature;
        return dims;
    }

    // Grows a configured feature by key, plainly: a tree (trunk, 1 or 2 wide, and a blob of leaves) or a huge mushroom (stem and flat cap).
    private static boolean placeFeature(ServerLevel level, ResourceKey<Feature> key, BlockPos pos, RandomSource random) {
        JsonObject f = FEATURES.get(key.identifier());
        if (f == null) return false;
        String type = Identifier.parse(f.get("type").getAsString()).getPath();
        JsonObject c = f.getAsJsonObject("config");
        Map<BlockPos, BlockState> trunk = new LinkedHashMap<>(), crown = new LinkedHashMap<>();
        if (type.equals("tree")) {
            JsonObject t = c.getAsJsonObject("trunk_placer");
            // Of the trunk placer only base_height, the two random heights and the giant type are
            // read, and of the foliage placer only radius; decorators and other settings are
            // ignored, unlike the game.
            int h = t.get("base_height").getAsInt() + random.nextInt(t.get("height_rand_a").getAsInt() + 1) + random.nextInt(t.get("height_rand_b").getAsInt() + 1);
            int w = t.get("type").getAsString().endsWith("giant_trunk_placer") ? 2 : 1, r = c.getAsJsonObject("foliage_placer").get("radius").getAsInt();
            for (int y = h - 3; y <= h; y++) for (int dx = -r; dx < r + w; dx++) for (int dz = -r; dz < r + w; dz++)
                if (y < h || Math.abs(2 * dx - w + 1) + Math.abs(2 * dz - w + 1) <= 2 * r) crown.put(pos.offset(dx, y, dz), state(c, "foliage_provider"));
            for (int y = 0; y < h; y++) for (int dx = 0; dx < w; dx++) for (int dz = 0; dz < w; dz++) trunk.put(pos.offset(dx, y, dz), state(c, "trunk_provider"));
        } else if (type.startsWith("huge_")) {
            int r = c.get("foliage_radius").getAsInt(), h = 5 + random.nextInt(2);
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++)
                if (Math.abs(dx) + Math.abs(dz) < 2 * r) crown.put(pos.offset(dx, h, dz), state(c, "cap_provider"));
            for (int y = 0; y < h; y++) trunk.put(pos.above(y), state(c, "stem_provider"));
        } else return false;
        for (BlockPos p : trunk.keySet()) if (!level.getBlockState(p).isAir() && !level.getBlockState(p).canBeReplaced()) return false;
        crown.forEach((p, s) -> { if (level.getBlockState(p).isAir()) level.setBlock(p, s, 3); });
        trunk.forEach((p, s) -> level.setBlock(p, s, 3));
        return true;
    }

    private static BlockState state(JsonObject config, String provider) {
        String name = config.getAsJsonObject(provider).getAsJsonObject("state").get("Name").getAsString();
        return BuiltInRegistries.BLOCK.getValue(Identifier.parse(name)).defaultBlockState();
    }

    private static Biome biome(JsonObject o) {
        // Only precipitation, temperature, downfall, spawners and features are read from a biome
        // file; effects, carvers and other fields are ignored.
        Biome b = new Biome(!o.has("has_precipitation") || o.get("has_precipitation").getAsBoolean(),
                o.has("temperature") ? o.get("temperature").getAsFloat() : 0.5F, o.has("downfall") ? o.get("downfall").getAsFloat() : 0.5F);
        if (o.has("spawners")) o.getAsJsonObject("spawners").entrySet().forEach(e -> e.getValue().getAsJsonArray().forEach(s -> {
            JsonObject spawn = s.getAsJsonObject();
            b.spawns.computeIfAbsent(MobCategory.valueOf(e.getKey().toUpperCase(Locale.ROOT)), c -> new ArrayList<>())
                    .add(new Biome.Spawn(BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(spawn.get("type").getAsString())),
                            spawn.get("weight").getAsInt(), spawn.get("minCount").getAsInt(), spawn.get("maxCount").getAsInt()));
        }));
        if (o.has("features")) {
            int step = 0;
            for (JsonElement list : o.getAsJsonArray("features")) {
                GenerationStep.Decoration d = GenerationStep.Decoration.values()[step++];
                for (JsonElement f : list.getAsJsonArray())
                    b.features.computeIfAbsent(d, x -> new ArrayList<>()).add(ResourceKey.create(Registries.PLACED_FEATURE, Identifier.parse(f.getAsString())));
            }
        }
        return b;
    }

    private static void modify(Holder.Reference<Biome> holder) {
        BiomeSelectionContext ctx = new BiomeSelectionContext() {
            public ResourceKey<Biome> getBiomeKey() { return holder.key(); }
            public boolean hasTag(TagKey<Biome> tag) { return holder.is(tag); }
            public boolean canGenerateIn(ResourceKey<Level> dimension) {
                // Dimension membership is guessed from a tag, a fixed name list and an "end"
                // substring, whereas Fabric checks the dimension's biome source.
                boolean nether = holder.is(TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace("is_nether")))
                        || holder.key().identifier().getPath().matches("nether_wastes|basalt_deltas|crimson_forest|warped_forest|soul_sand_valley");
                boolean end = holder.key().identifier().getPath().contains("end");
                // The overworld's biomes are those in its biome list.
                return dimension == Level.NETHER ? nether : dimension == Level.END ? end : MultiNoiseBiomeSource.isOverworldBiome(holder.key());
            }
        };
        Biome b = holder.value();
        // Only added spawns and features are applied, in list order, without the phases Fabric
        // orders biome modifications by.
        for (var add : BiomeModifications.SPAWNS)
            if (add.selector().test(ctx)) b.spawns.computeIfAbsent(add.category(), c -> new ArrayList<>())
                    .add(new Biome.Spawn(add.type(), add.weight(), add.minGroupSize(), add.maxGroupSize()));
        for (var add : BiomeModifications.FEATURES)
            if (add.selector().test(ctx)) {
                if (RegistryAccess.INSTANCE.get(add.feature()).isEmpty()) throw new IllegalStateException("Couldn't find placed feature " + add.feature().identifier());
                b.features.computeIfAbsent(add.step(), c -> new ArrayList<>()).add(add.feature());
            }
    }
}
