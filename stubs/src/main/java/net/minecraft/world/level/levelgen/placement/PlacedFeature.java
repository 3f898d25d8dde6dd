// Stand-in for Minecraft's PlacedFeature: plain, named by key only (there is no terrain generation).
package net.minecraft.world.level.levelgen.placement;

public class PlacedFeature {
}
