// Stand-in for Minecraft's ClientboundOpenSignEditorPacket: plain record; asks the client to open the editor of the sign at a position.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

public record ClientboundOpenSignEditorPacket(BlockPos pos, boolean isFrontText) implements Packet<ClientGamePacketListener> {
    @Override public String line() { return "[sign editor] " + pos.getX() + " " + pos.getY() + " " + pos.getZ(); }
}
