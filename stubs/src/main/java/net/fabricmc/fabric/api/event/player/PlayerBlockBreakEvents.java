// Stand-in for Fabric API's PlayerBlockBreakEvents: plain listener list the host fires after a player breaks a block.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public final class PlayerBlockBreakEvents {
    private PlayerBlockBreakEvents() {
    }

    public static final Event<After> AFTER = new Event<>(ls -> (level, player, pos, state, blockEntity) ->
            ls.forEach(l -> l.afterBlockBreak(level, player, pos, state, blockEntity)));

    public interface After {
        void afterBlockBreak(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity);
    }
}
