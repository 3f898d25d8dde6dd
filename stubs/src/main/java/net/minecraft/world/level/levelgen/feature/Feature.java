// Stand-in for Minecraft's Feature: plain, named by key only (there is no terrain generation).
package net.minecraft.world.level.levelgen.feature;

public class Feature {
}
