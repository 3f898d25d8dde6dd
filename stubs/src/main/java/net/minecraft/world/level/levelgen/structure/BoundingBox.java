// Stand-in for Minecraft's BoundingBox: plain inclusive integer box.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

/**
 * Defines no equals or hashCode, so boxes compare by identity, unlike Minecraft's BoundingBox,
 * which compares the six bounds.
 */
public class BoundingBox {
    private int minX, minY, minZ, maxX, maxY, maxZ;

    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        // Swaps inverted bounds quietly, without the error Minecraft logs for them.
        this.minX = Math.min(minX, maxX); this.minY = Math.min(minY, maxY); this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX); this.maxY = Math.max(minY, maxY); this.maxZ = Math.max(minZ, maxZ);
    }

    public static BoundingBox fromCorners(Vec3i a, Vec3i b) { return new BoundingBox(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ()); }

    public int minX() { return minX; }
    public int minY() { return minY; }
    public int minZ() { return minZ; }
    public int maxX() { return maxX; }
    public int maxY() { return maxY; }
    public int maxZ() { return maxZ; }
    public int getXSpan() { return maxX - minX + 1; }
    public int getYSpan() { return maxY - minY + 1; }
    public int getZSpan() { return maxZ - minZ + 1; }
    public BlockPos getCenter() { return new BlockPos(minX + (maxX - minX + 1) / 2, minY + (maxY - minY + 1) / 2, minZ + (maxZ - minZ + 1) / 2); }

    public boolean isInside(Vec3i p) { return isInside(p.getX(), p.getY(), p.getZ()); }
    public boolean isInside(int x, int y, int z) { return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ; }
    public boolean intersects(BoundingBox o) { return maxX >= o.minX && minX <= o.maxX && maxZ >= o.minZ && minZ <= o.maxZ && maxY >= o.minY && minY <= o.maxY; }
    public boolean intersects(int minX, int minZ, int maxX, int maxZ) { return this.maxX >= minX && this.minX <= maxX && this.maxZ >= minZ && this.minZ <= maxZ; }

    public BoundingBox encapsulate(BoundingBox o) {
        minX = Math.min(minX, o.minX); minY = Math.min(minY, o.minY); minZ = Math.min(minZ, o.minZ);
        maxX = Math.max(maxX, o.maxX); maxY = Math.max(maxY, o.maxY); maxZ = Math.max(maxZ, o.maxZ);
        return this;
    }

    public BoundingBox move(int dx, int dy, int dz) {
        minX += dx; minY += dy; minZ += dz; maxX += dx; maxY += dy; maxZ += dz;
        return this;
    }

    public BoundingBox moved(int dx, int dy, int dz) { return new BoundingBox(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz); }
    public BoundingBox inflatedBy(int d) { return new BoundingBox(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d); }
    public int[] toArray() { return new int[]{minX, minY, minZ, maxX, maxY, maxZ}; }
    /**
     * Prints bare numbers, unlike Minecraft's form with named fields such as minX.
     */
    @Override public String toString() { return "BoundingBox[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
