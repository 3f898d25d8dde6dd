// Stand-in for Fabric API's BlockSetTypeBuilder: plain, registers a named block set.
package net.fabricmc.fabric.api.object.builder.v1.block.type;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public final class BlockSetTypeBuilder {
    public BlockSetType register(Identifier id) { return BlockSetType.register(new BlockSetType(id.toString())); }
}
