// Stand-in for Minecraft's SignItem: plain; a standing-and-wall item that opens the sign editor for the player who placed it.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundOpenSignEditorPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class SignItem extends StandingAndWallBlockItem {
    public SignItem(Block block, Block wallBlock, Properties properties) {
        this(block, wallBlock, Direction.DOWN, properties);
    }

    protected SignItem(Block block, Block wallBlock, Direction attachmentDirection, Properties properties) {
        super(block, wallBlock, attachmentDirection, properties);
    }

    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        boolean placed = super.placeBlock(context, state);
        // Opens the editor even when the stack carries saved sign data, unlike Minecraft, which
        // skips it then.
        if (placed && context.getPlayer() instanceof ServerPlayer player) {
            player.connection.send(new ClientboundOpenSignEditorPacket(context.getClickedPos(), true));
        }
        return placed;
    }
}
