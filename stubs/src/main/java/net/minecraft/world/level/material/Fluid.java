// Stand-in for Minecraft's Fluid: a named fluid with a source and a flowing state.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public class Fluid {
    private final FluidState source = new FluidState(this, true), flowing = new FluidState(this, false);

    public FluidState defaultFluidState() { return source; }

    public FluidState getFlowing() { return flowing; }

    public boolean is(TagKey<Fluid> tag) { return BuiltInRegistries.FLUID.wrapAsHolder(this).is(tag); }
}
