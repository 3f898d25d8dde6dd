// Stand-in for Minecraft's ParticleType: a registered kind of particle.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class ParticleType<T extends ParticleOptions> {
    public Identifier getId() { return BuiltInRegistries.PARTICLE_TYPE.getKey(this); }

    @Override public String toString() { return String.valueOf(getId()); }
}
