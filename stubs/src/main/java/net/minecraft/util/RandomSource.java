// Stand-in for Minecraft's RandomSource: backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** Unseeded sources take their seeds from one fixed sequence, so a run of the host repeats itself. */
    Random SEEDS = new Random(0);

    static RandomSource create() { return create(SEEDS.nextLong()); }

    static RandomSource create(long seed) { return new Plain(new Random(seed)); }

    Random random();

    default int nextInt() { return random().nextInt(); }

    default int nextInt(int bound) { return random().nextInt(bound); }

    /**
     * An empty range gives min here; the game's RandomSource throws IllegalArgumentException.
     */
    default int nextInt(int min, int maxExclusive) { return min >= maxExclusive ? min : min + random().nextInt(maxExclusive - min); }

    default long nextLong() { return random().nextLong(); }

    default boolean nextBoolean() { return random().nextBoolean(); }

    default float nextFloat() { return random().nextFloat(); }

    default double nextDouble() { return random().nextDouble(); }

    default double triangle(double mean, double spread) { return mean + spread * (nextDouble() - nextDouble()); }

    default float triangle(float mean, float spread) { return mean + spread * (nextFloat() - nextFloat()); }

    record Plain(Random random) implements RandomSource {
    }
}
