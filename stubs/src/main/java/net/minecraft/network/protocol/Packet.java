// Stand-in for Minecraft's Packet: plain, a record a connection keeps; line() is what the player is shown (null: nothing).
package net.minecraft.network.protocol;

public interface Packet<T> {
    default String line() { return null; }
}
