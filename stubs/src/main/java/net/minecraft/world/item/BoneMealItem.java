// Stand-in for Minecraft's BoneMealItem: used on a bonemealable block, grows it (on the server) and is used up.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) { super(properties); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof BonemealableBlock b) || !b.isValidBonemealTarget(level, pos, state)) return InteractionResult.PASS;
        if (level instanceof ServerLevel server && b.isBonemealSuccess(level, server.getRandom(), pos, state)) b.performBonemeal(server, server.getRandom(), pos, state);
        // The stack shrinks on the client too, whereas vanilla shrinks it only on the server.
        context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
