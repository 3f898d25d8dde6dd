package com.pellaza.entity;

/**
 * Mobs that implement this expose an animation trigger flag for their renderer.
 */
public interface AnimatedMob {
    /** The animation trigger flag; its meaning is up to each mob. Off by default. */
    default boolean fbsAnimFlag() {
        return false;
    }
}
