// Stand-in for the game's data-pack loading: tags and the data registries (damage types, enchantments, world clocks) read from the class path.
package net.minecraft.core.registries;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class DataLoader {
    // Vanilla tag contents the host relies on, used when no data file defines them ("registry|tag" -> values).
    private static final Map<String, String> DEFAULT_TAGS = Map.ofEntries(
            Map.entry("damage_type|is_fire", "in_fire on_fire lava hot_floor campfire fireball unattributed_fireball"),
            Map.entry("damage_type|is_fall", "fall ender_pearl stalagmite"),
            Map.entry("damage_type|is_projectile", "arrow trident mob_projectile thrown fireball unattributed_fireball wither_skull spit wind_charge"),
            Map.entry("damage_type|is_explosion", "explosion player_explosion fireworks"),
            Map.entry("damage_type|is_freezing", "freeze"),
            Map.entry("damage_type|bypasses_invulnerability", "out_of_world generic_kill"),
            Map.entry("damage_type|bypasses_armor", "on_fire in_wall cramming drown fly_into_wall generic wither dragon_breath starve fall ender_pearl freeze stalagmite magic indirect_magic out_of_world generic_kill sonic_boom outside_border"),
            Map.entry("damage_type|bypasses_shield", "#is_fall on_fire in_wall cramming drown fly_into_wall generic wither dragon_breath starve freeze magic indirect_magic out_of_world generic_kill sonic_boom"),
            Map.entry("block|dirt", "dirt grass_block podzol coarse_dirt mycelium rooted_dirt moss_block mud muddy_mangrove_roots"),
            Map.entry("block|sand", "sand red_sand suspicious_sand"),
            Map.entry("block|snow", "snow snow_block powder_snow"),
            Map.entry("block|fire", "fire soul_fire"),
            Map.entry("block|campfires", "campfire soul_campfire"),
            Map.entry("block|animals_spawnable_on", "grass_block"),
            // The tools that mine the stand-in's vanilla ground and ores; Fabric API's conventional ore tag holds those ores.
            Map.entry("block|mineable/pickaxe", "stone coal_ore copper_ore iron_ore gold_ore diamond_ore deepslate_gold_ore deepslate_iron_ore deepslate_redstone_ore"),
            Map.entry("block|mineable/shovel", "dirt grass_block"),
            Map.entry("block|c:ores", "coal_ore copper_ore iron_ore gold_ore diamond_ore deepslate_gold_ore deepslate_iron_ore deepslate_redstone_ore"),
            // Tool tiers as the game links them: a tier may not drop what needs a higher one.
            Map.entry("block|incorrect_for_iron_tool", "#needs_diamond_tool"),
            Map.entry("block|incorrect_for_stone_tool", "#needs_diamond_tool #needs_iron_tool"),
            Map.entry("block|incorrect_for_wooden_tool", "#needs_diamond_tool #needs_iron_tool #needs_stone_tool"),
            Map.entry("item|iron_tool_materials", "iron_ingot"),
            Map.entry("item|diamond_tool_materials", "diamond"),
            Map.entry("item|meat", "beef chicken mutton porkchop rabbit cooked_beef cooked_chicken cooked_mutton cooked_porkchop cooked_rabbit rotten_flesh"),
            Map.entry("entity_type|skeletons", "skeleton stray wither_skeleton skeleton_horse bogged"),
            Map.entry("entity_type|undead", "#skeletons zombie husk drowned zombie_villager zombified_piglin zoglin phantom wither zombie_horse"),
            Map.entry("fluid|water", "water flowing_water"),
            Map.entry("fluid|lava", "lava flowing_lava"),
            // Vanilla biome tags, with the vanilla biomes the stand-in knows (see Biomes).
            Map.entry("worldgen/biome|is_taiga", "taiga snowy_taiga old_growth_pine_taiga old_growth_spruce_taiga"),
            Map.entry("worldgen/biome|is_forest", "forest flower_forest birch_forest old_growth_birch_forest dark_forest pale_garden grove"),
            Map.entry("worldgen/biome|is_mountain", "meadow frozen_peaks jagged_peaks stony_peaks snowy_slopes cherry_grove"),
            Map.entry("worldgen/biome|is_badlands", "badlands"),
            Map.entry("worldgen/biome|is_jungle", "sparse_jungle"),
            Map.entry("worldgen/biome|is_savanna", "savanna savanna_plateau"),
            Map.entry("worldgen/biome|is_river", "frozen_river"));

    private DataLoader() {
    }

    public static RegistryAccess loadAll() {
        RegistryAccess access = RegistryAccess.INSTANCE;
        Map<String, List<JsonElement>> files = readAll("data");
        Registry<DamageType> damageTypes = access.lookupOrThrow(Registries.DAMAGE_TYPE);
        // The game reads the vanilla damage types from its built-in data pack. Here they are built
        // in code first, and any damage_type file on the class path is added after them under its
        // own key.
        for (ResourceKey<DamageType> key : DamageTypes.VANILLA) damageTypes.add(key, DamageType.vanilla(key.identifier().getPath()), true);
        access.lookupOrThrow(Registries.WORLD_CLOCK).add(WorldClocks.OVERWORLD, new WorldClock(), true);
        Map<String, Map<Identifier, List<String>>> tagDefs = new LinkedHashMap<>();
        // The game has no fallback like this, since its vanilla tags come from its data pack.
        // These defaults are seeded first, and a data file for the same registry and tag appends
        // to them unless it sets replace.
        DEFAULT_TAGS.forEach((k, v) -> tagDefs.computeIfAbsent(k.substring(0, k.indexOf('|')), r -> new LinkedHashMap<>())
                .put(Identifier.parse(k.substring(k.indexOf('|') + 1)), new ArrayList<>(List.of(v.split(" ")))));
        files.forEach((path, jsons) -> {
            String[] parts = path.split("/", 3); // data, ns, rest
            if (parts.length < 3 || !path.endsWith(".json")) return;
            String ns = parts[1], rest = parts[2].substring(0, parts[2].length() - 5);
            for (JsonElement json : jsons) {
                if (rest.startsWith("tags/")) {
                    String r = rest.substring(5);
                    int cut = r.startsWith("worldgen/") ? r.indexOf('/', 9) : r.indexOf('/');
                    if (cut < 0) continue;
                    List<String> values = tagDefs.computeIfAbsent(r.substring(0, cut), x -> new LinkedHashMap<>())
                            .computeIfAbsent(Identifier.fromNamespaceAndPath(ns, r.substring(cut + 1)), x -> new ArrayList<>());
                    JsonObject o = json.getAsJsonObject();
                    if (o.has("replace") && o.get("replace").getAsBoolean()) values.clear();
                    // An object entry keeps only its id, marked with a trailing ?, and its
                    // required flag is never read. resolve() strips the mark and looks the id up
                    // like any other, while the game skips an optional entry whose id is unknown.
                    for (JsonElement e : o.getAsJsonArray("values")) values.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() + "?" : e.getAsString());
                } else if (rest.startsWith("damage_type/")) {
                    damageTypes.add(ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.fromNamespaceAndPath(ns, rest.substring(12))), DamageType.fromJson(json.getAsJsonObject()), true);
                } else if (rest.startsWith("enchantment/")) {
                    loadEnchantment(access, Identifier.fromNamespaceAndPath(ns, rest.substring(12)), json);
                }
            }
        });
        tagDefs.forEach((registryPath, defs) -> bindTags(access.lookupOrThrow(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace(registryPath))), defs));
        return access;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void loadEnchantment(RegistryAccess access, Identifier id, JsonElement json) {
        try {
            Class<?> c = Class.forName("net.minecraft.world.item.enchantment.Enchantment");
            Object codec = c.getField("DIRECT_CODEC").get(null);
            Object value = codec.getClass().getMethod("decodeJson", JsonElement.class).invoke(codec, json);
            Registry reg = access.lookupOrThrow(Registries.ENCHANTMENT);
            reg.add(ResourceKey.create(Registries.ENCHANTMENT, id), value, true);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Only this enchantment is skipped after the message, while the game's registry
            // loading fails on a bad entry.
            System.err.println("[DataLoader] enchantment " + id + " not loaded: " + e);
        }
    }

    private static <T> void bindTags(Registry<T> registry, Map<Identifier, List<String>> defs) {
        for (Identifier id : defs.keySet()) {
            List<Holder<T>> out = new ArrayList<>();
            resolve(registry, defs, id, out, new HashSet<>());
            registry.getOrThrow(TagKey.create(registry.key(), id)).bind(out);
        }
    }

    private static <T> void resolve(Registry<T> registry, Map<Identifier, List<String>> defs, Identifier tag, List<Holder<T>> out, Set<Identifier> seen) {
        if (!seen.add(tag)) return;
        for (String v : defs.getOrDefault(tag, List.of())) {
            String s = v.endsWith("?") ? v.substring(0, v.length() - 1) : v;
            if (s.startsWith("#")) {
                // A # reference to a tag with no definition in this registry adds nothing here,
                // while the game refuses to load a tag that is missing a required reference.
                resolve(registry, defs, Identifier.parse(s.substring(1)), out, seen);
            } else {
                Holder<T> h = registry.holderFor(Identifier.parse(s));
                if (!out.contains(h)) out.add(h);
            }
        }
    }

    // Every JSON file under a class path root folder ("data", "assets"), by path, in class path order.
    public static Map<String, List<JsonElement>> readAll(String folder) {
        Map<String, List<JsonElement>> out = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = DataLoader.class.getClassLoader().getResources(folder);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("jar")) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        for (JarEntry e : java.util.Collections.list(jar.entries())) {
                            if (e.getName().startsWith(folder + "/") && e.getName().endsWith(".json")) {
                                try (InputStream in = jar.getInputStream(e)) { add(out, e.getName(), in); }
                            }
                        }
                    }
                } else {
                    Path root = Paths.get(url.toURI());
                    try (Stream<Path> walk = Files.walk(root)) {
                        for (Path p : walk.filter(p -> p.toString().endsWith(".json")).toList()) {
                            try (InputStream in = Files.newInputStream(p)) { add(out, folder + "/" + root.relativize(p).toString().replace('\\', '/'), in); }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static void add(Map<String, List<JsonElement>> out, String path, InputStream in) {
        out.computeIfAbsent(path, p -> new ArrayList<>()).add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
    }
}
