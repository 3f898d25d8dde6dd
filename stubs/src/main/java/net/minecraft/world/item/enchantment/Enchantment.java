// Stand-in for Minecraft's Enchantment: plain; a data-driven entry read from its JSON (only max_level is kept).
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;

public record Enchantment(int maxLevel) {
    public static final Codec<Enchantment> DIRECT_CODEC =
            Codec.INT.optionalFieldOf("max_level", 1).xmap(Enchantment::new, Enchantment::maxLevel).codec();
}
