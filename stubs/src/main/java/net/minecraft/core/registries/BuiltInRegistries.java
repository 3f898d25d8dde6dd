// Stand-in for Minecraft's BuiltInRegistries: the static registries; vanilla constants register themselves from their own classes.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import org.jspecify.annotations.Nullable;

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new Registry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")));
    /**
     * The game declares BLOCK, ITEM and ENTITY_TYPE as defaulted registries with defaults air, air
     * and pig. Here all of them are plain Registry objects: these three take that default
     * identifier, and the others take null.
     */
    public static final Registry<Block> BLOCK = make(Registries.BLOCK, "air");
    public static final Registry<Item> ITEM = make(Registries.ITEM, "air");
    public static final Registry<EntityType<?>> ENTITY_TYPE = make(Registries.ENTITY_TYPE, "pig");
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = make(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = make(Registries.MOB_EFFECT);
    public static final Registry<SoundEvent> SOUND_EVENT = make(Registries.SOUND_EVENT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = make(Registries.PARTICLE_TYPE);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = make(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = make(Registries.CREATIVE_MODE_TAB);
    public static final Registry<Attribute> ATTRIBUTE = make(Registries.ATTRIBUTE);
    public static final Registry<PoiType> POINT_OF_INTEREST_TYPE = make(Registries.POINT_OF_INTEREST_TYPE);
    public static final Registry<Fluid> FLUID = make(Registries.FLUID);
    @SuppressWarnings("rawtypes")
    public static final Registry<Feature> FEATURE = make(Registries.FEATURE);
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = make(Registries.STRUCTURE_TYPE);
    public static final Registry<StructurePieceType> STRUCTURE_PIECE = make(Registries.STRUCTURE_PIECE);
    public static final Registry<MapCodec<? extends LootItemFunction>> LOOT_FUNCTION_TYPE = make(Registries.LOOT_FUNCTION_TYPE);
    public static final Registry<MapCodec<? extends LootItemCondition>> LOOT_CONDITION_TYPE = make(Registries.LOOT_CONDITION_TYPE);

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> make(ResourceKey<Registry<T>> key) { return make(key, null); }

    private static <T> Registry<T> make(ResourceKey<Registry<T>> key, @Nullable String defaultPath) {
        Registry<T> registry = new Registry<>(key, defaultPath == null ? null : Identifier.withDefaultNamespace(defaultPath));
        REGISTRY.add(ResourceKey.create(REGISTRY.key(), key.identifier()), registry, false);
        return registry;
    }

    // Registration happens at class init here, so the lookup is the registry itself.
    public static <T> Registry<T> acquireBootstrapRegistrationLookup(Registry<T> registry) { return registry; }
}
