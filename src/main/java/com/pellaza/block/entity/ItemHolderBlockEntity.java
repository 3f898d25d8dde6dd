package com.pellaza.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Holds a single stack that is saved, synced to clients for rendering, and dropped when the block
 * goes.
 */
public class ItemHolderBlockEntity extends BlockEntity {
    /**
     * Never null. EMPTY stands for nothing held.
     */
    private ItemStack item = ItemStack.EMPTY;

    public ItemHolderBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public ItemStack getItem() {
        return item;
    }

    /** Replaces the held stack; saving and syncing follow by themselves. */
    public void setItem(ItemStack stack) {
        // The stack is kept as given, not copied, so callers should not keep changing it
        // afterwards.
        this.item = stack;
        markUpdated();
    }

    /** Marks the holder for saving and sends its new contents to clients. */
    public void markUpdated() {
        setChanged();
        // Before the entity is in a level there is no one to notify, but the change is still
        // marked for saving.
        if (level != null) {
            // Old and new state are the same, so nothing in the world changes, but clients get
            // this entity's update packet.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) {
            // Drops the held stack where the block stood. An empty holder drops nothing.
            Block.popResource(level, pos, item);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key loads as EMPTY, which matches how an empty holder is saved.
        this.item = input.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // An empty holder writes no key; loading treats its absence as empty.
        if (!item.isEmpty()) output.store("Item", ItemStack.CODEC, item);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The same data as saving. Because an emptied holder sends no Item, the client's copy
        // loads as EMPTY too.
        return saveCustomOnly(registries);
    }
}
