// Stand-in for Minecraft's EnvironmentAttributeReader: reads environment attributes at a position.
package net.minecraft.world.attribute;

import net.minecraft.core.BlockPos;

public interface EnvironmentAttributeReader {
    <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos);
}
