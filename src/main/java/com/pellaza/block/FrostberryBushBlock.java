/*
 * Tracks ripeness in the AGE state from 0 to MAX_AGE. Random ticks and bone meal each raise it by
 * one, and a use at full age pops berries and drops it back to 1. isRandomlyTicking stops the
 * ticks once the bush is ripe, so a full bush costs nothing until it is picked.
 */
package com.pellaza.block;

import com.pellaza.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A berry bush that ripens over random ticks or bone meal; picking a ripe bush yields frostberries
 * and sets it back a stage.
 */
public class FrostberryBushBlock extends BushBlock implements BonemealableBlock {
    public static final int MAX_AGE = 3;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;

    public FrostberryBushBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New bushes start at age 0, bare.
        registerDefaultState(defaultBlockState().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Ripe bushes leave the random tick list; picking one sets age 1, and it joins the list
        // again.
        return state.getValue(AGE) < MAX_AGE;
    }

    /** About one random tick in five advances the bush while it has some light. */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // nextInt(5) == 0 passes one time in five; getRawBrightness with 0 sky darkening reads the
        // light one block up, which must be 9 or more.
        if (state.getValue(AGE) < MAX_AGE && random.nextInt(5) == 0 && level.getRawBrightness(pos.above(), 0) >= 9) {
            level.setBlock(pos, state.setValue(AGE, state.getValue(AGE) + 1), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Unripe bushes pass, so the click goes on to other handling.
        if (state.getValue(AGE) < MAX_AGE) return InteractionResult.PASS;
        // A ripe bush gives two or three berries.
        Block.popResource(level, pos, new ItemStack(ModItems.FROSTBERRIES, 2 + level.getRandom().nextInt(2)));
        // Picking returns the bush to age 1, not 0, so a picked bush is two stages from ripe
        // again.
        level.setBlock(pos, state.setValue(AGE, 1), Block.UPDATE_CLIENTS);
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        return state.getValue(AGE) < MAX_AGE;
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // Every application that passes the target check grows the bush.
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Math.min keeps the age within the property's 0 to 3 range, which setValue would
        // otherwise reject with an exception.
        level.setBlock(pos, state.setValue(AGE, Math.min(MAX_AGE, state.getValue(AGE) + 1)), Block.UPDATE_CLIENTS);
    }
}
