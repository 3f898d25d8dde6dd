// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container's slots and its loot table, filled on first open.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    private final List<ItemStack> items;
    protected @Nullable ResourceKey<LootTable> lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) {
        super(type, pos, state);
        this.items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public @Nullable ResourceKey<LootTable> getLootTable() { return lootTable; }

    public long getLootTableSeed() { return lootTableSeed; }

    public void setLootTable(@Nullable ResourceKey<LootTable> lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
        setChanged();
    }

    /** Fills the slots from the loot table the first time the container is opened, then forgets the table. */
    public void unpackLootTable(@Nullable Player player) {
        if (lootTable == null || !(level instanceof ServerLevel server)) return;
        LootParams params = new LootParams.Builder(server).withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(worldPosition))
                .withOptionalParameter(LootContextParams.THIS_ENTITY, player).create("chest");
        ResourceKey<LootTable> table = lootTable;
        lootTable = null;
        LootTable.get(table).fill(this, params, lootTableSeed);
        setChanged();
    }

    @Override
    public int getContainerSize() { return items.size(); }

    /**
     * In this stub neither getItem nor setItem unpacks a pending loot table, unlike Minecraft,
     * where both first fill the slots from it.
     */
    @Override
    public ItemStack getItem(int slot) { return items.get(slot); }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        String table = input.getStringOr("LootTable", "");
        lootTable = table.isEmpty() ? null : ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(table));
        lootTableSeed = input.getLongOr("LootTableSeed", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        if (lootTable == null) return;
        output.putString("LootTable", lootTable.identifier().toString());
        output.putLong("LootTableSeed", lootTableSeed);
    }
}
