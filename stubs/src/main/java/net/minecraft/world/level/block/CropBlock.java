// Stand-in for Minecraft's CropBlock: a crop growing through ages 0 to 7 on random ticks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends VegetationBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(Properties properties) { super(properties); }

    /**
     * Gives the block itself here, while Minecraft gives wheat seeds.
     */
    protected ItemLike getBaseSeedId() { return this; }

    public int getMaxAge() { return 7; }

    public int getAge(BlockState state) { return state.getValue(AGE); }

    public boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }

    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(AGE, age); }

    @Override
    protected boolean isRandomlyTicking(BlockState state) { return !isMaxAge(state); }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Fixed 1-in-3 chance here; Minecraft scales the chance by the farmland and crops around.
        if (!isMaxAge(state) && level.getRawBrightness(pos, 0) >= 9 && random.nextInt(3) == 0) {
            level.setBlock(pos, getStateForAge(getAge(state) + 1), 2);
        }
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }
}
