// Stand-in for Minecraft's RegistryAccess: the built-in registries plus the data registries (damage types, enchantments, worldgen...) filled by DataLoader.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    // One server per process here, so one shared instance; DataLoader.loadAll() fills and returns it.
    public static final RegistryAccess INSTANCE = new RegistryAccess();
    private final Map<Identifier, Registry<?>> data = new ConcurrentHashMap<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> builtIn = BuiltInRegistries.REGISTRY.getValue(key.identifier());
        if (builtIn != null) return (Registry<T>) builtIn;
        // An unknown registry key gets a new empty registry here, where Minecraft throws.
        return (Registry<T>) data.computeIfAbsent(key.identifier(), id -> new Registry((ResourceKey) key));
    }

    public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) { return Optional.of(lookupOrThrow(key)); }

    public <T> Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return this.<T>lookupOrThrow(ResourceKey.createRegistryKey(key.registry())).get(key);
    }
}
