// Stand-in for Minecraft's IronBarsBlock: bars and glass panes joined to their sides.
package net.minecraft.world.level.block;

public class IronBarsBlock extends CrossCollisionBlock {
    public IronBarsBlock(Properties properties) { super(properties); }
}
