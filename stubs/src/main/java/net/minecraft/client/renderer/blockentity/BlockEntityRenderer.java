// Stand-in for Minecraft's BlockEntityRenderer: render-state creation and extraction; each renderer submits what it draws.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {
    S createRenderState();

    /**
     * Copies only position, state and type; Minecraft also extracts light and crumbling.
     */
    default void extractRenderState(T blockEntity, S state, float partialTick) {
        state.blockPos = blockEntity.getBlockPos();
        state.blockState = blockEntity.getBlockState();
        state.blockEntityType = blockEntity.getType();
    }

    void submit(S state, SubmitNodeCollector collector);
}
