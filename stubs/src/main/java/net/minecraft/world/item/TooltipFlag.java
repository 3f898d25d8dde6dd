// Stand-in for Minecraft's TooltipFlag: plain, only what the tooltip callback passes.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();
}
