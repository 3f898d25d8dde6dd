// Stand-in for Minecraft's ClientboundSetTitleTextPacket: plain record.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitleTextPacket(Component text) implements Packet<Object> {
    /**
     * line() exists only in this stub; the game's packet has none.
     */
    @Override public String line() { return "[title] " + text.getString(); }
}
