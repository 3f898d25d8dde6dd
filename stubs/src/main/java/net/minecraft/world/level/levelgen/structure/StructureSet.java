// Stand-in for Minecraft's StructureSet: plain, named by key only (structures are placed by command, not by terrain generation).
package net.minecraft.world.level.levelgen.structure;

public class StructureSet {
}
