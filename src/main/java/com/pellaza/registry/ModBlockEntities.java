/*
 * Registers the mod's block entity types in the built-in block entity registry, each under a
 * mod-namespaced id. Every field pairs a constructor reference, used by the game to create the
 * block entity, with the set of blocks allowed to carry it. These fields read ModBlocks' static
 * fields, so first touching this class also loads ModBlocks. The empty init method only triggers
 * class loading, which runs the registrations in field order.
 */
package com.pellaza.registry;

import com.pellaza.FBSupreme;
import com.pellaza.block.entity.DreadSpawnerBlockEntity;
import com.pellaza.block.entity.EyrieNestBlockEntity;
import com.pellaza.block.entity.HatchingNestBlockEntity;
import com.pellaza.block.entity.RitualAltarBlockEntity;
import com.pellaza.block.entity.RitualPedestalBlockEntity;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModBlockEntities {
    public static final BlockEntityType<RitualPedestalBlockEntity> RITUAL_PEDESTAL =
            register("ritual_pedestal",
                    new BlockEntityType<>(RitualPedestalBlockEntity::new,
                            Set.of(ModBlocks.RITUAL_PEDESTAL)));

    public static final BlockEntityType<RitualAltarBlockEntity> RITUAL_ALTAR =
            register("ritual_altar",
                    new BlockEntityType<>(RitualAltarBlockEntity::new,
                            Set.of(ModBlocks.RITUAL_ALTAR)));

    public static final BlockEntityType<DreadSpawnerBlockEntity> DREAD_SPAWNER =
            register("dread_spawner",
                    new BlockEntityType<>(DreadSpawnerBlockEntity::new,
                            Set.of(ModBlocks.DREAD_SPAWNER)));

    /**
     * One type serves both the plain and the umbral hatching nest, so either block gets a
     * HatchingNestBlockEntity; a block outside the set is not valid for this type.
     */
    public static final BlockEntityType<HatchingNestBlockEntity> HATCHING_NEST =
            register("hatching_nest",
                    new BlockEntityType<>(HatchingNestBlockEntity::new,
                            Set.of(ModBlocks.HATCHING_NEST, ModBlocks.UMBRAL_HATCHING_NEST)));

    public static final BlockEntityType<EyrieNestBlockEntity> EYRIE_NEST =
            register("eyrie_nest",
                    new BlockEntityType<>(EyrieNestBlockEntity::new,
                            Set.of(ModBlocks.EYRIE_NEST)));

    private ModBlockEntities() {
    }

    /**
     * Generic in the concrete type so each field keeps its exact BlockEntityType<X> instead of a
     * wildcard; Registry.register returns the same object it was given.
     */
    private static <T extends BlockEntityType<?>> T register(String name, T type) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, FBSupreme.id(name), type);
    }

    /** Forces this class to load and its block entity types to register. */
    public static void init() {
    }
}
