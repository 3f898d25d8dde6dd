// Stand-in for Minecraft's TerrainAdjustment: plain, the names only (the flat ground is never reshaped).
package net.minecraft.world.level.levelgen.structure;

public enum TerrainAdjustment { NONE, BURY, BEARD_THIN, BEARD_BOX, ENCAPSULATE }
