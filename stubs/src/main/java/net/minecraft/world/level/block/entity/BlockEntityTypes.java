// Stand-in for Minecraft's BlockEntityTypes: the vanilla block entity types, registered under their ids.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockEntityTypes {
    private BlockEntityTypes() {}

    public static final BlockEntityType<ChestBlockEntity> CHEST = register("chest", ChestBlockEntity::new, Blocks.CHEST);
    /**
     * Trapped chests get a plain ChestBlockEntity in this stub, unlike Minecraft, which uses a
     * TrappedChestBlockEntity.
     */
    public static final BlockEntityType<ChestBlockEntity> TRAPPED_CHEST = register("trapped_chest",
            (p, s) -> new ChestBlockEntity(BlockEntityTypes.TRAPPED_CHEST, p, s), Blocks.TRAPPED_CHEST);
    public static final BlockEntityType<BarrelBlockEntity> BARREL = register("barrel", BarrelBlockEntity::new, Blocks.BARREL);
    public static final BlockEntityType<DispenserBlockEntity> DISPENSER = register("dispenser", DispenserBlockEntity::new, Blocks.DISPENSER);
    public static final BlockEntityType<SpawnerBlockEntity> MOB_SPAWNER = register("mob_spawner", SpawnerBlockEntity::new, Blocks.SPAWNER);
    public static final BlockEntityType<BrushableBlockEntity> BRUSHABLE_BLOCK = register("brushable_block", BrushableBlockEntity::new,
            Blocks.SUSPICIOUS_SAND, Blocks.SUSPICIOUS_GRAVEL);
    /**
     * In this stub signs and hanging signs have a factory that returns null and have no valid
     * blocks, unlike Minecraft, where these types create sign block entities for the sign blocks.
     */
    public static final BlockEntityType<BlockEntity> SIGN = register("sign", (p, s) -> null);
    public static final BlockEntityType<BlockEntity> HANGING_SIGN = register("hanging_sign", (p, s) -> null);

    private static <T extends BlockEntity> BlockEntityType<T> register(String name, BlockEntityType.BlockEntitySupplier<T> factory, Block... blocks) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Identifier.withDefaultNamespace(name), new BlockEntityType<>(factory, Set.of(blocks)));
    }
}
