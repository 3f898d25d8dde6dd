// Stand-in for Minecraft's HangingMossBlock: moss hanging from the block above.
package net.minecraft.world.level.block;

public class HangingMossBlock extends Block {
    public HangingMossBlock(Properties properties) { super(properties); }
}
