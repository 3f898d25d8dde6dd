// Stand-in for Minecraft's Mth: plain math helpers.
package net.minecraft.util;

import java.util.UUID;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float TWO_PI = (float) (Math.PI * 2);
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);
    public static final float RAD_TO_DEG = (float) (180.0 / Math.PI);

    private Mth() {
    }

    /**
     * Exact Math.sin and Math.cos here, where Minecraft's Mth.sin and Mth.cos read a 65536-entry
     * lookup table, so game values differ slightly.
     */
    public static float sin(double a) { return (float) Math.sin(a); }

    public static float cos(double a) { return (float) Math.cos(a); }

    public static float sqrt(float f) { return (float) Math.sqrt(f); }

    /**
     * Exact Math.atan2 here, where Minecraft's Mth.atan2 is a table-based approximation.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static int floor(double d) { return (int) Math.floor(d); }

    public static int floor(float f) { return (int) Math.floor(f); }

    public static int ceil(double d) { return (int) Math.ceil(d); }

    public static int ceil(float f) { return (int) Math.ceil(f); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }

    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    public static float wrapDegrees(float d) {
        float r = d % 360.0F;
        if (r >= 180.0F) r -= 360.0F;
        if (r < -180.0F) r += 360.0F;
        return r;
    }

    public static double wrapDegrees(double d) {
        double r = d % 360.0;
        if (r >= 180.0) r -= 360.0;
        if (r < -180.0) r += 360.0;
        return r;
    }

    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }

    public static int positiveModulo(int a, int b) { return Math.floorMod(a, b); }

    public static float positiveModulo(float a, float b) { return (a % b + b) % b; }

    public static double positiveModulo(double a, double b) { return (a % b + b) % b; }

    public static int nextInt(RandomSource random, int min, int max) { return min >= max ? min : random.nextInt(max - min + 1) + min; }

    public static float nextFloat(RandomSource random, float min, float max) { return min >= max ? min : random.nextFloat() * (max - min) + min; }

    public static double nextDouble(RandomSource random, double min, double max) { return min >= max ? min : random.nextDouble() * (max - min) + min; }

    public static int square(int v) { return v * v; }

    public static float square(float v) { return v * v; }

    public static double square(double v) { return v * v; }

    public static double length(double x, double y, double z) { return Math.sqrt(x * x + y * y + z * z); }

    public static boolean equal(float a, float b) { return Math.abs(b - a) < 1.0E-5F; }

    public static boolean equal(double a, double b) { return Math.abs(b - a) < 1.0E-5; }

    public static float abs(float f) { return Math.abs(f); }

    public static int abs(int i) { return Math.abs(i); }

    public static UUID createInsecureUUID(RandomSource random) {
        return new UUID(random.nextLong() & -61441L | 16384L, random.nextLong() & 4611686018427387903L | Long.MIN_VALUE);
    }
}
