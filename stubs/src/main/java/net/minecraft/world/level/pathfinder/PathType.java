// Stand-in for Minecraft's PathType: plain, only the constants named.
package net.minecraft.world.level.pathfinder;

public enum PathType { BLOCKED, OPEN, WALKABLE, WATER, WATER_BORDER, LAVA, DANGER_FIRE, DAMAGE_FIRE, DANGER_OTHER, DAMAGE_OTHER, LEAVES, FENCE, POWDER_SNOW }
