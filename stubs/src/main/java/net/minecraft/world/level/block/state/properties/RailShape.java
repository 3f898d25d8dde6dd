// Stand-in for Minecraft's RailShape block state values.
package net.minecraft.world.level.block.state.properties;

public enum RailShape { NORTH_SOUTH, EAST_WEST, ASCENDING_EAST, ASCENDING_WEST, ASCENDING_NORTH, ASCENDING_SOUTH, SOUTH_EAST, SOUTH_WEST, NORTH_WEST, NORTH_EAST }
