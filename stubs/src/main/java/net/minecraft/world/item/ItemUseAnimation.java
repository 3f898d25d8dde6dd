// Stand-in for Minecraft's ItemUseAnimation: plain, only what the mod calls.
package net.minecraft.world.item;

/**
 * Ordinals differ from Minecraft's enum, which has more constants.
 */
public enum ItemUseAnimation { NONE, EAT, DRINK, BLOCK, BOW, CROSSBOW, SPEAR, BRUSH }
