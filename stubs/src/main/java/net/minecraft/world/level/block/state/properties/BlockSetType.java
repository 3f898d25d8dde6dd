// Stand-in for Minecraft's BlockSetType: the named set a door, trapdoor, button or plate belongs to.
package net.minecraft.world.level.block.state.properties;

import java.util.LinkedHashMap;
import java.util.Map;

public record BlockSetType(String name) {
    public static final Map<String, BlockSetType> TYPES = new LinkedHashMap<>();
    public static final BlockSetType IRON = register(new BlockSetType("iron")), STONE = register(new BlockSetType("stone")),
            OAK = register(new BlockSetType("oak")), SPRUCE = register(new BlockSetType("spruce")),
            DARK_OAK = register(new BlockSetType("dark_oak")), JUNGLE = register(new BlockSetType("jungle"));

    public static BlockSetType register(BlockSetType type) {
        TYPES.put(type.name, type);
        return type;
    }
}
