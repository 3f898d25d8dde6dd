// Stand-in for Minecraft's ShieldItem: plain; blocking comes from its BlocksAttacks component (see Item.use).
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) {
        super(properties);
    }
}
