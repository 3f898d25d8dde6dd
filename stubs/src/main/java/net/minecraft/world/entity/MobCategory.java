// Stand-in for Minecraft's MobCategory: plain, only what the mod calls.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC }
