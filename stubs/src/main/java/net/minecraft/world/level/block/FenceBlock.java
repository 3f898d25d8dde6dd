// Stand-in for Minecraft's FenceBlock: a fence post joined to its sides.
package net.minecraft.world.level.block;

public class FenceBlock extends CrossCollisionBlock {
    public FenceBlock(Properties properties) { super(properties); }
}
