// Stand-in for Minecraft's Registry: a plain map from Identifier to value, with holders and tags.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import org.jspecify.annotations.Nullable;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

    private final @Nullable Identifier defaultKey;

    public Registry(ResourceKey<? extends Registry<T>> key) { this(key, null); }

    // A defaulted registry (blocks, items, entity types) answers its default for unknown ids, as the game does.
    public Registry(ResourceKey<? extends Registry<T>> key, @Nullable Identifier defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key, id), value);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.add(key, value, false);
        return value;
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        return registry.add(ResourceKey.create(registry.key, id), value, false);
    }

    // Binds a value to its key; data registries pass replace=true when data is reloaded.
    public synchronized Holder.Reference<T> add(ResourceKey<T> key, T value, boolean replace) {
        // No freeze check: adds are accepted at any time, while the game's registries refuse new
        // entries once frozen.
        Holder.Reference<T> ref = holderFor(key.identifier());
        if (ref.value != null && !replace) throw new IllegalStateException("Duplicate registration of " + key);
        if (ref.value != null) byValue.remove(ref.value);
        ref.value = value;
        byValue.put(value, ref);
        return ref;
    }

    // The reference for an id, created unbound when first asked (tags may name it before it is registered).
    public synchronized Holder.Reference<T> holderFor(Identifier id) {
        return byId.computeIfAbsent(id, i -> new Holder.Reference<>(this, ResourceKey.create(key, i)));
    }

    public @Nullable Identifier getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? defaultKey : ref.key().identifier();
    }

    public @Nullable T getValue(@Nullable Identifier id) {
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        if ((ref == null || ref.value == null) && defaultKey != null && !defaultKey.equals(id)) return getValue(defaultKey);
        return ref == null ? null : ref.value;
    }

    public @Nullable T getValue(@Nullable ResourceKey<T> key) { return key == null ? null : getValue(key.identifier()); }

    public Optional<T> getOptional(@Nullable Identifier id) { return Optional.ofNullable(id).flatMap(this::get).map(Holder.Reference::value); }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref != null && ref.isBound() ? Optional.of(ref) : Optional.empty();
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return get(key.identifier()); }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key + ": " + key));
    }

    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    public boolean containsKey(Identifier id) { return get(id).isPresent(); }

    public Set<Identifier> keySet() {
        return byId.values().stream().filter(Holder::isBound).map(r -> r.key().identifier()).collect(Collectors.toCollection(java.util.LinkedHashSet::new));
    }

    public Stream<T> stream() { return byId.values().stream().filter(Holder::isBound).map(Holder.Reference::value); }

    public Stream<Holder.Reference<T>> listElements() { return byId.values().stream().filter(Holder::isBound); }

    @Override public Iterator<T> iterator() { return stream().toList().iterator(); }

    public int size() { return (int) stream().count(); }

    /**
     * Empty until getOrThrow has made the set; in the game getOrThrow throws for an unbound tag
     * instead of creating one.
     */
    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

    // Tag sets are created on first request and filled when the data is loaded.
    public synchronized HolderSet.Named<T> getOrThrow(TagKey<T> tag) { return tags.computeIfAbsent(tag, HolderSet.Named::new); }

    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) { return get(tag).map(s -> (Iterable<Holder<T>>) s).orElse(List.of()); }

    @Override public String toString() { return "Registry[" + key.identifier() + "]"; }
}
