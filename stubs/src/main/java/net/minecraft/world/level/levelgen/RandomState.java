// Stand-in for Minecraft's RandomState: plain, empty (there is no noise).
package net.minecraft.world.level.levelgen;

public final class RandomState {
    public static final RandomState INSTANCE = new RandomState();
}
