// Stand-in for Minecraft's BlockEntity: type, position, level, state, and saving through ValueInput/ValueOutput.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jspecify.annotations.Nullable;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    protected @Nullable Level level;
    private BlockState blockState;
    protected boolean remove;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }

    public BlockPos getBlockPos() { return worldPosition; }

    public BlockState getBlockState() { return blockState; }

    public void setBlockState(BlockState state) { this.blockState = state; }

    public @Nullable Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    /**
     * This does nothing here, while Minecraft marks the chunk as needing a save and updates
     * comparators.
     */
    public void setChanged() {}

    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() { return null; }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }

    public final CompoundTag saveCustomOnly(HolderLookup.Provider registries) {
        ValueOutput output = new ValueOutput();
        saveAdditional(output);
        return CompoundTag.of(output.json());
    }

    public boolean isRemoved() { return remove; }

    public void setRemoved() { remove = true; }

    public void preRemoveSideEffects(BlockPos pos, BlockState state) {}

    protected void loadAdditional(ValueInput input) {}

    protected void saveAdditional(ValueOutput output) {}

    /**
     * Only loadAdditional runs here, while Minecraft also reads the block entity's data
     * components.
     */
    public final void loadWithComponents(ValueInput input) { loadAdditional(input); }

    /**
     * Likewise, no data components are written here.
     */
    public final void saveWithoutMetadata(ValueOutput output) { saveAdditional(output); }
}
