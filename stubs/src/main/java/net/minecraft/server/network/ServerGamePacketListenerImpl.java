// Stand-in for Minecraft's ServerGamePacketListenerImpl: plain, keeps the packets sent and shows them in the player's received() lines.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    /**
     * Packets are kept in a list and never sent to any client.
     */
    public void send(Packet<?> packet) {
        sent.add(packet);
        if (packet.line() != null) player.received().add(packet.line());
    }
}
