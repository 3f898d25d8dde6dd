/*
 * Renders an ItemHolderBlockEntity's stack in two phases. extractRenderState copies the stack, the
 * configured height and a spin angle taken from game time into a State, and submit sends that
 * state's item to the collector. The renderer itself keeps only the height and the still flag, so
 * nothing in it changes per holder.
 */
package com.pellaza.client.render;

import com.pellaza.block.entity.ItemHolderBlockEntity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.item.ItemStack;

/**
 * Shows the held item floating over the block at the given height, turning slowly unless it rests
 * still.
 */
public class ItemHolderRenderer<T extends ItemHolderBlockEntity>
        implements BlockEntityRenderer<T, ItemHolderRenderer.State> {
    private final float height;
    /**
     * True holds the spin angle at 0.
     */
    private final boolean still;

    public ItemHolderRenderer(BlockEntityRendererProvider.Context context, float height) {
        this(context, height, false);
    }

    public ItemHolderRenderer(BlockEntityRendererProvider.Context context, float height, boolean still) {
        this.height = height;
        this.still = still;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(T holder, State state, float partialTick) {
        BlockEntityRenderer.super.extractRenderState(holder, state, partialTick);
        // A copy, so the frame's state does not change if the holder's stack changes after
        // extraction.
        state.item = holder.getItem().copy();
        state.height = height;
        // Two degrees a tick, one turn every 9 seconds.
        state.spin = still || holder.getLevel() == null ? 0 : (holder.getLevel().getGameTime() + partialTick) * 2 % 360;
    }

    @Override
    public void submit(State state, SubmitNodeCollector collector) {
        collector.submitItem(state.item);
    }

    public static class State extends BlockEntityRenderState {
        /**
         * Starts empty, so a state that was never filled holds no item.
         */
        public ItemStack item = ItemStack.EMPTY;
        public float height;
        public float spin;
    }
}
