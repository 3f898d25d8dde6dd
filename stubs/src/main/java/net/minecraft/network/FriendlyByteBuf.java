// Stand-in for Minecraft's FriendlyByteBuf: plain, a byte buffer wrapping another.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

/**
 * Only wraps the buffer; none of the game's extra read and write methods exist.
 */
public class FriendlyByteBuf extends WrappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
