// Stand-in for Minecraft's BedPart block state values.
package net.minecraft.world.level.block.state.properties;

public enum BedPart { HEAD, FOOT }
