// Stand-in for Minecraft's ResultContainer: plain, the one result slot of a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class ResultContainer extends SimpleContainer {
    public ResultContainer() { super(1); }
}
