// Stand-in for Minecraft's StructurePieceSerializationContext: plain record of what loading a piece may read.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.RegistryAccess;

public record StructurePieceSerializationContext(RegistryAccess registryAccess) {
}
