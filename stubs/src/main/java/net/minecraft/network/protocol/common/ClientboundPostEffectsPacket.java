// Stand-in for Minecraft's ClientboundPostEffectsPacket: plain record of the post effects to show.
package net.minecraft.network.protocol.common;

import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

public record ClientboundPostEffectsPacket(List<Identifier> effects) implements Packet<Object> {
    @Override public String line() { return "[post_effects] " + effects; }
}
