// Stand-in for Minecraft's FlowerBlock: a flower with its suspicious stew effect.
package net.minecraft.world.level.block;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;

public class FlowerBlock extends VegetationBlock {
    /**
     * Effect and seconds are ignored; Minecraft keeps them for suspicious stew.
     */
    public FlowerBlock(Holder<MobEffect> effect, float seconds, Properties properties) { super(properties); }
}
