// Stand-in for Minecraft's RegistryFriendlyByteBuf: plain, a byte buffer wrapping another.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Holds no registry access, unlike the game's buffer.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
