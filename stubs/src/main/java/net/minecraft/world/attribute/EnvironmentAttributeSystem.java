// Stand-in for Minecraft's EnvironmentAttributeSystem: a level's attribute reader (Level.environmentAttributes() returns one).
package net.minecraft.world.attribute;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class EnvironmentAttributeSystem implements EnvironmentAttributeReader {
    private final Level level;

    public EnvironmentAttributeSystem(Level level) { this.level = level; }

    @Override public <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos) { return attribute.compute(level, pos); }
}
