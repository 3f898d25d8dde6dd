// Stand-in for Minecraft's CampfireBlock: a campfire; lit, signal fire and facing.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends HorizontalDirectionalBlock {
    public static final BooleanProperty LIT = BlockStateProperties.LIT, SIGNAL_FIRE = BlockStateProperties.SIGNAL_FIRE;

    /**
     * Ignores the particle flag and fire damage, which Minecraft's campfire keeps and uses.
     */
    public CampfireBlock(boolean spawnParticles, int fireDamage, Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(LIT, true));
    }

    /**
     * No waterlogged property here, unlike Minecraft's campfire.
     */
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, LIT, SIGNAL_FIRE); }
}
