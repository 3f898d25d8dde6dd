// Stand-in for Minecraft's ParticleOptions: what a particle is, by type.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
