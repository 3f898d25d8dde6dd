// Stand-in for Minecraft's BrushableBlockEntity: suspicious sand or gravel holding a loot table.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;
import org.jspecify.annotations.Nullable;

/**
 * This stub has no load or save override, so the loot table and seed are not stored, unlike
 * Minecraft.
 */
public class BrushableBlockEntity extends BlockEntity {
    private @Nullable ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    public BrushableBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityTypes.BRUSHABLE_BLOCK, pos, state); }

    public void setLootTable(@Nullable ResourceKey<LootTable> lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
        setChanged();
    }

    public @Nullable ResourceKey<LootTable> getLootTable() { return lootTable; }

    public long getLootTableSeed() { return lootTableSeed; }
}
