// Stand-in for Minecraft's SlabType block state values.
package net.minecraft.world.level.block.state.properties;

public enum SlabType { TOP, BOTTOM, DOUBLE }
