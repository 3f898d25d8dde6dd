// Stand-in for Minecraft's DropExperienceBlock: a block (ores) dropping experience in a range when mined.
package net.minecraft.world.level.block;

import net.minecraft.util.valueproviders.IntProvider;

public class DropExperienceBlock extends Block {
    /**
     * xpRange is ignored; Minecraft's class drops that experience when mined.
     */
    public DropExperienceBlock(IntProvider xpRange, Properties properties) { super(properties); }
}
