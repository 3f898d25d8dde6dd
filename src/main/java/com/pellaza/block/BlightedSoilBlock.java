package com.pellaza.block;

import com.pellaza.registry.ModGameRules;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Soil the blight has taken. While the blight_spreads rule is on, soil of potency above 0 turns
 * neighbouring dirt and grass into blighted soil one potency weaker, so the spread dies out.
 */
public class BlightedSoilBlock extends Block {
    /**
     * Potency runs from 0 to 3. Each spread step is one lower, so soil placed at 3 reaches at most
     * three steps from where it started.
     */
    public static final IntegerProperty POTENCY = IntegerProperty.create("potency", 0, 3);

    public BlightedSoilBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POTENCY);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int potency = state.getValue(POTENCY);
        // Potency 0 soil ends the chain and never converts anything, whatever the game rule says.
        if (potency == 0 || !level.getGameRules().get(ModGameRules.BLIGHT_SPREADS)) return;
        // A random neighbour in the 3x3x3 around it, so the spread follows uneven ground.
        BlockPos target = pos.offset(random.nextInt(3) - 1, random.nextInt(3) - 1, random.nextInt(3) - 1);
        if (level.getBlockState(target).is(BlockTags.DIRT)) {
            // The new block takes this soil's own state, one potency weaker: 3 gives 2, 2 gives 1,
            // and 1 gives 0.
            level.setBlockAndUpdate(target, state.setValue(POTENCY, potency - 1));
        }
    }
}
