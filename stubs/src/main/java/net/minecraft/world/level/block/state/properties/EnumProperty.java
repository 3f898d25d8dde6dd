// Stand-in for Minecraft's EnumProperty: some or all constants of an enum.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.List;

/**
 * Enums need not be StringRepresentable here, unlike Minecraft.
 */
public final class EnumProperty<E extends Enum<E>> extends Property<E> {
    private EnumProperty(String name, List<E> values) { super(name, values); }

    public static <E extends Enum<E>> EnumProperty<E> create(String name, Class<E> type) {
        return new EnumProperty<>(name, List.of(type.getEnumConstants()));
    }

    @SafeVarargs
    public static <E extends Enum<E>> EnumProperty<E> create(String name, Class<E> type, E... values) {
        return new EnumProperty<>(name, Arrays.asList(values));
    }
}
