// Stand-in for Minecraft's DispenseItemBehavior: what a dispenser does with an item (dispensers are not simulated).
package net.minecraft.core.dispenser;

public interface DispenseItemBehavior {
}
