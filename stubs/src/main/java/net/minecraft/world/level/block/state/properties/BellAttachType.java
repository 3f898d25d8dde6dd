// Stand-in for Minecraft's BellAttachType block state values.
package net.minecraft.world.level.block.state.properties;

public enum BellAttachType { FLOOR, CEILING, SINGLE_WALL, DOUBLE_WALL }
