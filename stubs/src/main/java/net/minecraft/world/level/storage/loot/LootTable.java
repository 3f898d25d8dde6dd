// Stand-in for Minecraft's LootTable: plain, pools of weighted entries (item, tag, empty, loot_table) with set_count and the registered functions and conditions.
package net.minecraft.world.level.storage.loot;

import com.google.gson.*;
import java.util.*;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of(), List.of());
    /**
     * Tables come from this static map, and an unknown key gives EMPTY rather than being looked up
     * in Minecraft's reloadable registries.
     */
    public static final Map<ResourceKey<LootTable>, LootTable> TABLES = new HashMap<>();
    private final List<Pool> pools;
    private final List<LootItemFunction> functions;

    private LootTable(List<Pool> pools, List<LootItemFunction> functions) { this.pools = pools; this.functions = functions; }

    private record Pool(ToIntFunction<RandomSource> rolls, List<Entry> entries, LootItemCondition when, List<LootItemFunction> functions) {
    }

    private record Entry(String type, JsonElement value, int weight, LootItemCondition when, List<LootItemFunction> functions) {
    }

    public static LootTable get(ResourceKey<LootTable> key) { return TABLES.getOrDefault(key, EMPTY); }

    public List<ItemStack> getRandomItems(LootParams params) { return getRandomItems(new LootContext(params, params.getLevel().getRandom())); }

    public List<ItemStack> getRandomItems(LootContext ctx) {
        List<ItemStack> out = new ArrayList<>();
        for (Pool pool : pools) {
            if (!pool.when.test(ctx)) continue;
            // Only rolls is read. The bonus_rolls value, which Minecraft scales by luck, is not
            // read.
            for (int r = pool.rolls.applyAsInt(ctx.getRandom()); r > 0; r--) {
                List<Entry> ok = pool.entries.stream().filter(e -> e.when.test(ctx)).toList();
                int total = ok.stream().mapToInt(Entry::weight).sum();
                if (total <= 0) continue;
                // Only weight is used here. An entry's quality, which Minecraft adds to the weight
                // scaled by luck, is ignored.
                int pick = ctx.getRandom().nextInt(total);
                Entry e = ok.get(0);
                for (Entry c : ok) if ((pick -= c.weight) < 0) { e = c; break; }
                for (ItemStack s : expand(e, ctx)) {
                    for (LootItemFunction f : e.functions) s = f.apply(s, ctx);
                    for (LootItemFunction f : pool.functions) s = f.apply(s, ctx);
                    for (LootItemFunction f : functions) s = f.apply(s, ctx);
                    if (!s.isEmpty()) out.add(s);
                }
            }
        }
        LootTableEvents.MODIFY_DROPS.invoker().modifyLootTableDrops(this, ctx, out);
        return out;
    }

    public static LootTable modified(ResourceKey<LootTable> key, LootTable table) {
        Builder builder = new Builder(table);
        LootTableEvents.MODIFY.invoker().modifyLootTable(key, builder,
                key.identifier().getNamespace().equals("minecraft") ? LootTableSource.VANILLA : LootTableSource.MOD, RegistryAccess.INSTANCE);
        // The result keeps the original pools, and only table-level functions added through apply
        // survive. This builder offers no way to add pools.
        return new LootTable(table.pools, builder.functions);
    }

    public static class Builder {
        private final List<LootItemFunction> functions;

        Builder(LootTable table) { functions = new ArrayList<>(table.functions); }

        public Builder apply(LootItemFunction.Builder function) { functions.add(function.build()); return this; }
    }

    private static List<ItemStack> expand(Entry e, LootContext ctx) {
        switch (e.type) {
            case "item": return List.of(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(e.value.getAsString()))));
            case "tag": {
                List<ItemStack> all = new ArrayList<>();
                for (Holder<Item> h : BuiltInRegistries.ITEM.getTagOrEmpty(TagKey.create(Registries.ITEM, Identifier.parse(e.value.getAsString())))) all.add(new ItemStack(h.value()));
                // A tag entry here always gives one random item of the tag, whatever its expand
                // flag says, while Minecraft gives every item when expand is false.
                return all.isEmpty() ? all : List.of(all.get(ctx.getRandom().nextInt(all.size())));
            }
            case "loot_table": return (e.value.isJsonPrimitive() ? get(key(Identifier.parse(e.value.getAsString()))) : parse(e.value.getAsJsonObject())).getRandomItems(ctx);
            // Alternatives, group, sequence and dynamic entries give nothing here, although
            // Minecraft supports them.
            default: return List.of();
        }
    }

    /**
     * Each stack fills one shuffled free slot, and stacks beyond the free slots are lost, where
     * Minecraft splits stacks across the empty slots.
     */
    public void fill(Container container, LootParams params, long seed) {
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) if (container.getItem(i).isEmpty()) free.add(i);
        Collections.shuffle(free, new Random(seed));
        for (ItemStack s : getRandomItems(new LootContext(params, RandomSource.create(seed)))) if (!free.isEmpty()) container.setItem(free.remove(free.size() - 1), s);
    }

    public static ResourceKey<LootTable> key(Identifier id) { return ResourceKey.create(Registries.LOOT_TABLE, id); }

    public static void dropEntityLoot(ServerLevel level, ResourceKey<LootTable> key, Entity entity, DamageSource source,
                                      @Nullable Player killer, Consumer<ItemStack> drop) {
        LootParams params = new LootParams.Builder(level).withParameter(LootContextParams.THIS_ENTITY, entity)
                .withParameter(LootContextParams.ORIGIN, entity.position()).withParameter(LootContextParams.DAMAGE_SOURCE, source)
                .withOptionalParameter(LootContextParams.ATTACKING_ENTITY, source.getEntity())
                .withOptionalParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, source.getDirectEntity())
                .withOptionalParameter(LootContextParams.LAST_DAMAGE_PLAYER, killer).create("entity");
        get(key).getRandomItems(params).forEach(drop);
    }

    public static List<ItemStack> blockDrops(ServerLevel level, BlockPos pos, BlockState state, @Nullable BlockEntity be,
                                             @Nullable Entity breaker, ItemStack tool) {
        Optional<ResourceKey<LootTable>> key = state.getBlock().getLootTable();
        if (key.isEmpty()) return List.of();
        return get(key.get()).getRandomItems(new LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withParameter(LootContextParams.BLOCK_STATE, state).withParameter(LootContextParams.TOOL, tool)
                .withOptionalParameter(LootContextParams.BLOCK_ENTITY, be).withOptionalParameter(LootContextParams.THIS_ENTITY, breaker).create("block"));
    }

    // parsing
    public static LootTable parse(JsonObject o) {
        List<Pool> pools = new ArrayList<>();
        for (JsonElement p : arr(o, "pools")) {
            JsonObject po = p.getAsJsonObject();
            List<Entry> entries = new ArrayList<>();
            for (JsonElement e : arr(po, "entries")) {
                JsonObject eo = e.getAsJsonObject();
                String type = Identifier.parse(eo.get("type").getAsString()).getPath();
                entries.add(new Entry(type, eo.has("name") ? eo.get("name") : eo.get("value"), eo.has("weight") ? eo.get("weight").getAsInt() : 1,
                        conditions(arr(eo, "conditions")), functions(arr(eo, "functions"))));
            }
            pools.add(new Pool(number(po.get("rolls")), entries, conditions(arr(po, "conditions")), functions(arr(po, "functions"))));
        }
        return new LootTable(pools, functions(arr(o, "functions")));
    }

    private static JsonArray arr(JsonObject o, String name) { return o.has(name) ? o.getAsJsonArray(name) : new JsonArray(); }

    private static ToIntFunction<RandomSource> number(@Nullable JsonElement j) {
        if (j == null) return r -> 1;
        if (j.isJsonPrimitive()) { float v = j.getAsFloat(); return r -> (int) v; }
        JsonObject o = j.getAsJsonObject();
        if (o.has("value")) { float v = o.get("value").getAsFloat(); return r -> (int) v; }
        float min = o.get("min").getAsFloat(), max = o.get("max").getAsFloat();
        // Rounding makes the ends half as likely: min 1, max 3 gives 1 a quarter of the time, 2
        // half and 3 a quarter, while Minecraft's uniform gives each a third.
        return r -> Math.round(min + r.nextFloat() * (max - min));
    }

    public static LootItemCondition conditions(JsonElement j) {
        List<LootItemCondition> all = new ArrayList<>();
        for (JsonElement c : j.isJsonArray() ? j.getAsJsonArray() : List.of(j)) all.add(condition(c.getAsJsonObject()));
        return ctx -> all.stream().allMatch(c -> c.test(ctx));
    }

    private static LootItemCondition condition(JsonObject o) {
        Identifier id = Identifier.parse(o.get("condition").getAsString());
        switch (id.toString()) {
            case "minecraft:random_chance": { float c = o.get("chance").getAsFloat(); return ctx -> ctx.getRandom().nextFloat() < c; }
            case "minecraft:killed_by_player": return ctx -> ctx.hasParameter(LootContextParams.LAST_DAMAGE_PLAYER);
            case "minecraft:block_state_property": {
                Identifier block = Identifier.parse(o.get("block").getAsString());
                JsonObject props = o.has("properties") ? o.getAsJsonObject("properties") : new JsonObject();
                return ctx -> stateMatches(ctx.getOptional(LootContextParams.BLOCK_STATE), block, props);
            }
            case "minecraft:inverted": { LootItemCondition t = condition(o.getAsJsonObject("term")); return t.negate()::test; }
            case "minecraft:all_of": return conditions(o.get("terms"));
            case "minecraft:any_of": { List<LootItemCondition> t = new ArrayList<>(); o.getAsJsonArray("terms").forEach(e -> t.add(condition(e.getAsJsonObject())));
                return ctx -> t.stream().anyMatch(c -> c.test(ctx)); }
            default:
                var codec = BuiltInRegistries.LOOT_CONDITION_TYPE.getValue(id);
                // An unregistered condition id passes every test here instead of failing to parse.
                return codec == null ? ctx -> true : codec.codec().decodeJson(o);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean stateMatches(@Nullable BlockState state, Identifier block, JsonObject props) {
        if (state == null || !BuiltInRegistries.BLOCK.getKey(state.getBlock()).equals(block)) return false;
        for (net.minecraft.world.level.block.state.properties.Property p : state.getProperties()) {
            if (!props.has(p.getName())) continue;
            // Only exact string values are compared, and a min/max range object is not read as
            // Minecraft reads it.
            if (!p.getName(state.getValue(p)).equals(props.get(p.getName()).getAsString())) return false;
        }
        return true;
    }

    private static List<LootItemFunction> functions(JsonArray a) {
        List<LootItemFunction> out = new ArrayList<>();
        for (JsonElement f : a) {
            JsonObject o = f.getAsJsonObject();
            Identifier id = Identifier.parse(o.get("function").getAsString());
            LootItemCondition when = conditions(arr(o, "conditions"));
            if (id.toString().equals("minecraft:set_count")) {
                ToIntFunction<RandomSource> n = number(o.get("count"));
                boolean add = o.has("add") && o.get("add").getAsBoolean();
                out.add((s, ctx) -> { if (when.test(ctx)) s.setCount(Math.min(s.getMaxStackSize(), (add ? s.getCount() : 0) + n.applyAsInt(ctx.getRandom()))); return s; });
            } else {
                var codec = BuiltInRegistries.LOOT_FUNCTION_TYPE.getValue(id);
                // An unregistered function id is skipped silently here.
                if (codec != null) out.add(codec.codec().decodeJson(o));
            }
        }
        return out;
    }
}
