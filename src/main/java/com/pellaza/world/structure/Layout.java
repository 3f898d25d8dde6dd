package com.pellaza.world.structure;

import net.minecraft.core.Vec3i;

/** A hand-written structure plan, built block by block through a {@link Builder}. */
public interface Layout {

    /** The footprint and height in local blocks, from the origin. */
    Vec3i size();

    /**
     * Called once for each chunk the piece touches, with the same seed each time, so it must place
     * the same blocks on every call.
     */
    void build(Builder b);

    /** Blocks the origin sits below the surface. */
    default int sink() {
        return 0;
    }

    /** The local top the piece reaches above its size, given how far the surface lies above the origin. */
    default int extraHeight(int blocksToSurface) {
        return 0;
    }

    /**
     * The local {x, z} column that must reach the surface; when set, the layout is buried with its
     * top below the surface and {@link Builder#surfaceY()} gives the surface there.
     */
    default int[] surfaceAnchor() {
        return null;
    }
}
