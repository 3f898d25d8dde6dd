/*
 * Lets a player take the egg from a wild gryphon nest by hand. The nest's block entity stores the
 * egg, and useWithoutItem reads it, asks Gryphons.mayTakeEgg on the server, and moves a copy into
 * the player's inventory before clearing the nest. The client answers success without any check,
 * and the server makes the real decision.
 */
package com.pellaza.block;

import com.pellaza.block.entity.EyrieNestBlockEntity;
import com.pellaza.mechanic.Gryphons;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A wild gryphon nest. Its egg goes straight into the taker's inventory, never onto the ground
 * where it would crack, and only once no guardian is posted at the nest.
 */
public class EyrieNestBlock extends Block implements EntityBlock {
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 6, 16);

    public EyrieNestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EyrieNestBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // An empty nest, or a position whose block entity is missing or of another type, lets the
        // click fall through to other handling.
        if (!(level.getBlockEntity(pos) instanceof EyrieNestBlockEntity nest) || !nest.hasEgg()) {
            return InteractionResult.PASS;
        }
        if (level instanceof ServerLevel serverLevel) {
            // A refusal from Gryphons leaves the egg where it is and answers FAIL.
            if (!Gryphons.mayTakeEgg(serverLevel, pos)) return InteractionResult.FAIL;
            // A full inventory leaves the egg in the nest.
            if (player.getInventory().add(nest.getItem().copy())) nest.setItem(ItemStack.EMPTY);
        }
        // Reached on the client with no check at all, and on the server whether or not the
        // inventory had room.
        return InteractionResult.SUCCESS;
    }
}
