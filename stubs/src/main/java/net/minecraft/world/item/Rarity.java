// Stand-in for Minecraft's Rarity: plain, only what the mod calls.
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
