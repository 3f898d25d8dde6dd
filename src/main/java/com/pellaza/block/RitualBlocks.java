/*
 * Gathers the three ritual block classes and the helpers they share. Pedestal and Altar both keep
 * their stack in an ItemHolderBlockEntity subtype and route clicks through put and take, which
 * change items only on the server and answer SUCCESS on both sides. Altar and DreadSpawner get
 * their server ticks through serverTicker, while the pedestal has none. The altar's plain
 * empty-hand click hands off to its block entity's tryStart.
 */
package com.pellaza.block;

import com.pellaza.block.entity.DreadSpawnerBlockEntity;
import com.pellaza.block.entity.ItemHolderBlockEntity;
import com.pellaza.block.entity.RitualAltarBlockEntity;
import com.pellaza.block.entity.RitualPedestalBlockEntity;
import com.pellaza.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * The blocks of the ritual circle: pedestals hold the ingredients, the altar holds the catalyst
 * and runs the ritual, and the dread spawner wakes its boss once.
 */
public final class RitualBlocks {
    /**
     * Private so the holder class itself is never instantiated; it only carries nested types and
     * helpers.
     */
    private RitualBlocks() {
    }

    /** The ticker for the expected type, on the server only. */
    @SuppressWarnings("unchecked")
    static <T extends BlockEntity, E extends BlockEntity> @Nullable BlockEntityTicker<T> serverTicker(
            Level level, BlockEntityType<T> type, BlockEntityType<E> expected, BlockEntityTicker<? super E> ticker) {
        // The cast is unchecked, but type == expected means T and E name the same block entity
        // type, so the ticker receives the entities it expects. Returning null gives clients and
        // other types no ticker at all.
        return level.isClientSide() || type != expected ? null : (BlockEntityTicker<T>) ticker;
    }

    /** Puts one item of the held stack on an empty holder; a filled one is left alone. */
    static InteractionResult put(ItemHolderBlockEntity holder, ItemStack stack, Level level, Player player) {
        // A filled holder passes, so a second item never replaces the first.
        if (!holder.getItem().isEmpty()) return InteractionResult.PASS;
        // Only the server moves the item; consumeAndReturn splits off one and shrinks the held
        // stack unless the player has infinite materials, and setItem then marks the holder
        // changed and syncs it.
        if (!level.isClientSide()) holder.setItem(stack.consumeAndReturn(1, player));
        return InteractionResult.SUCCESS;
    }

    /** Hands the held item to the player's empty main hand. */
    static InteractionResult take(ItemHolderBlockEntity holder, Level level, Player player) {
        if (holder.getItem().isEmpty()) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            player.setItemInHand(InteractionHand.MAIN_HAND, holder.getItem());
            // The stack object itself moves to the player, so the holder drops its reference
            // instead of sharing that stack.
            holder.setItem(ItemStack.EMPTY);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Holds one ingredient and has no ticker, so it reacts only to clicks.
     */
    public static class Pedestal extends Block implements EntityBlock {
        public Pedestal(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new RitualPedestalBlockEntity(pos, state);
        }

        @Override
        protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
            // Any non-empty stack is offered to the holder; an empty hand or a missing block
            // entity goes on to useWithoutItem.
            return !stack.isEmpty() && level.getBlockEntity(pos) instanceof RitualPedestalBlockEntity pedestal
                    ? put(pedestal, stack, level, player) : InteractionResult.TRY_WITH_EMPTY_HAND;
        }

        @Override
        protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                                   BlockHitResult hit) {
            return level.getBlockEntity(pos) instanceof RitualPedestalBlockEntity pedestal
                    ? take(pedestal, level, player) : InteractionResult.PASS;
        }
    }

    /**
     * An empty-hand click starts the ritual; sneaking takes the catalyst back, but never while a
     * ritual runs.
     */
    public static class Altar extends Block implements EntityBlock {
        public Altar(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new RitualAltarBlockEntity(pos, state);
        }

        @Override
        public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                               BlockEntityType<T> type) {
            return serverTicker(level, type, ModBlockEntities.RITUAL_ALTAR, RitualAltarBlockEntity::serverTick);
        }

        @Override
        protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
            // Any non-empty stack can be set as the catalyst while the altar is empty; an occupied
            // altar passes.
            return !stack.isEmpty() && level.getBlockEntity(pos) instanceof RitualAltarBlockEntity altar
                    ? put(altar, stack, level, player) : InteractionResult.TRY_WITH_EMPTY_HAND;
        }

        @Override
        protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                                   BlockHitResult hit) {
            // With no catalyst there is nothing to start or take.
            if (!(level.getBlockEntity(pos) instanceof RitualAltarBlockEntity altar) || altar.getItem().isEmpty()) {
                return InteractionResult.PASS;
            }
            if (player.isSecondaryUseActive()) {
                // Sneaking during an active ritual answers FAIL, so the catalyst stays for as long
                // as the ritual runs.
                return altar.isActive() ? InteractionResult.FAIL : take(altar, level, player);
            }
            // tryStart runs on the server only, and its outcome is not checked here, so the click
            // reports success whether or not a ritual began.
            if (level instanceof ServerLevel serverLevel) altar.tryStart(serverLevel, player);
            return InteractionResult.SUCCESS;
        }
    }

    /**
     * Has no click handling; it only ticks on the server through its block entity.
     */
    public static class DreadSpawner extends Block implements EntityBlock {
        public DreadSpawner(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new DreadSpawnerBlockEntity(pos, state);
        }

        @Override
        public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                               BlockEntityType<T> type) {
            return serverTicker(level, type, ModBlockEntities.DREAD_SPAWNER, DreadSpawnerBlockEntity::serverTick);
        }
    }
}
