// Stand-in for Minecraft's Stat: one statistic (a stat type and its value, e.g. an item).
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
}
