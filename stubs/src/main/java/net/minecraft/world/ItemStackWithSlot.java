// Stand-in for Minecraft's ItemStackWithSlot: plain, only what the mod calls.
package net.minecraft.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.item.ItemStack;

public record ItemStackWithSlot(int slot, ItemStack stack) {
    /**
     * Slot is a plain int here; the game stores it as an unsigned byte.
     */
    public static final Codec<ItemStackWithSlot> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("Slot").forGetter(ItemStackWithSlot::slot),
            ItemStack.CODEC.fieldOf("Item").forGetter(ItemStackWithSlot::stack)).apply(i, ItemStackWithSlot::new));

    public boolean isValidInContainer(int size) { return slot >= 0 && slot < size; }
}
