// Stand-in for Minecraft's ContextIntProvider: plain, a constant number named by key (fuel ticks, compost chance in percent).
package net.minecraft.world.level.storage.loot.providers.number.ints;

public record ContextIntProvider(int value) {
}
