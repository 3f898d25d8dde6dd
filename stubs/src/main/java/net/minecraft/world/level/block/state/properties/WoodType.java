// Stand-in for Minecraft's WoodType: a named wood with its block set (signs, fence gates).
package net.minecraft.world.level.block.state.properties;

import java.util.LinkedHashMap;
import java.util.Map;

public record WoodType(String name, BlockSetType setType) {
    public static final Map<String, WoodType> TYPES = new LinkedHashMap<>();
    public static final WoodType OAK = register(new WoodType("oak", BlockSetType.OAK)),
            SPRUCE = register(new WoodType("spruce", BlockSetType.SPRUCE));

    public static WoodType register(WoodType type) {
        TYPES.put(type.name, type);
        return type;
    }
}
