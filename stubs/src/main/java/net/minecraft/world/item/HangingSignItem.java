// Stand-in for Minecraft's HangingSignItem: plain; a sign item hung from above.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

public class HangingSignItem extends SignItem {
    public HangingSignItem(Block block, Block wallBlock, Properties properties) {
        super(block, wallBlock, Direction.UP, properties);
    }
}
