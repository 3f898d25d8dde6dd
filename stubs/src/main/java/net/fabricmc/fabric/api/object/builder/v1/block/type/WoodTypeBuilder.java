// Stand-in for Fabric API's WoodTypeBuilder: plain, registers a named wood type.
package net.fabricmc.fabric.api.object.builder.v1.block.type;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;

public final class WoodTypeBuilder {
    public WoodType register(Identifier id, BlockSetType setType) { return WoodType.register(new WoodType(id.toString(), setType)); }
}
