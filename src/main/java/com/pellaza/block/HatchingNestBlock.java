/*
 * Lets a player set one egg into a nest and take it back, while the nest's block entity holds the
 * egg and ticks on the server. useItemOn accepts only stacks that Hatching.isEgg approves, and
 * only into an empty nest; useWithoutItem hands the egg back to an empty main hand. The umbral
 * flag is fixed at construction and only exposed through isUmbral for other code to read.
 */
package com.pellaza.block;

import com.pellaza.block.entity.HatchingNestBlockEntity;
import com.pellaza.mechanic.Hatching;
import com.pellaza.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A low nest that incubates one egg; the umbral variant also takes eggs that need darkness.
 */
public class HatchingNestBlock extends Block implements EntityBlock {
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 6, 16);

    /**
     * Set once per block instance, so the plain and umbral nests are separate block instances
     * sharing this class.
     */
    private final boolean umbral;

    public HatchingNestBlock(BlockBehaviour.Properties properties) {
        // The plain nest, with umbral false.
        this(properties, false);
    }

    public HatchingNestBlock(BlockBehaviour.Properties properties, boolean umbral) {
        super(properties);
        this.umbral = umbral;
    }

    public boolean isUmbral() {
        return umbral;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HatchingNestBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                           BlockEntityType<T> type) {
        // No ticker on the client, and none unless the type is the hatching nest's.
        return RitualBlocks.serverTicker(level, type, ModBlockEntities.HATCHING_NEST, HatchingNestBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // Anything that is not an egg goes on to useWithoutItem, which then passes unless the main
        // hand is empty.
        if (!Hatching.isEgg(stack) || !(level.getBlockEntity(pos) instanceof HatchingNestBlockEntity nest)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // An occupied nest refuses a second egg.
        if (!nest.getItem().isEmpty()) return InteractionResult.PASS;
        // The server splits one egg off the stack and records the placer's UUID with it;
        // consumeAndReturn leaves the stacks of players with infinite materials whole.
        if (!level.isClientSide()) nest.placeEgg(stack.consumeAndReturn(1, player), player.getUUID());
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Taking needs an empty main hand, because the egg is put straight into that slot and
        // would overwrite anything there.
        if (!(level.getBlockEntity(pos) instanceof HatchingNestBlockEntity nest) || nest.getItem().isEmpty()
                || !player.getMainHandItem().isEmpty()) {
            return InteractionResult.PASS;
        }
        // takeEgg supplies the stack for the hand; the client only reports success.
        if (!level.isClientSide()) player.setItemInHand(InteractionHand.MAIN_HAND, nest.takeEgg());
        return InteractionResult.SUCCESS;
    }
}
