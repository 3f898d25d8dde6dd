// Stand-in for Minecraft's ItemParticleOption: an item-crack particle of one item.
package net.minecraft.core.particles;

import net.minecraft.world.item.Item;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final Item item;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, Item item) {
        this.type = type;
        this.item = item;
    }

    public Item getItem() { return item; }

    @Override public ParticleType<ItemParticleOption> getType() { return type; }
}
