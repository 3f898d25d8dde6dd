package com.pellaza.registry;

import com.pellaza.FBSupreme;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

/**
 * The mod's damage types, defined as data; this class only holds the keys and builds sources.
 */
public final class ModDamageTypes {

    /**
     * These keys must match damage type files in the data. source() throws if a key is missing
     * from the registry.
     */
    public static final ResourceKey<DamageType> SPIKES = key("spikes");
    public static final ResourceKey<DamageType> BLEEDING = key("bleeding");
    public static final ResourceKey<DamageType> HEATSTROKE = key("heatstroke");
    public static final ResourceKey<DamageType> BLIGHT = key("blight");
    public static final ResourceKey<DamageType> VOID_MAGIC = key("void_magic");

    /**
     * Static holder only.
     */
    private ModDamageTypes() {
    }

    /**
     * Builds a key in the mod's namespace without touching any registry.
     */
    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, FBSupreme.id(name));
    }

    /** A source of the given type with no direct or causing entity. */
    public static DamageSource source(Entity victim, ResourceKey<DamageType> key) {
        // getOrThrow fails for a key that no loaded data defines.
        return new DamageSource(victim.damageSources().damageTypes.getOrThrow(key));
    }

    /** A source of the given type with the given direct and causing entities. */
    public static DamageSource source(Entity victim, ResourceKey<DamageType> key,
                                      @Nullable Entity direct, @Nullable Entity causing) {
        // direct and causing may be null; the two-argument overload passes neither.
        return new DamageSource(victim.damageSources().damageTypes.getOrThrow(key), direct, causing);
    }
}
