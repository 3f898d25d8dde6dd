// Stand-in for Minecraft's ClientGamePacketListener: plain, only names the packets a client is sent in play.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
