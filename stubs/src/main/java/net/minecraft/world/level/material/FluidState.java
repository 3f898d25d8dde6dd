// Stand-in for Minecraft's FluidState: which fluid, and whether it is a source.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid fluid;
    private final boolean source;

    FluidState(Fluid fluid, boolean source) {
        this.fluid = fluid;
        this.source = source;
    }

    public Fluid getType() { return fluid; }

    public boolean isEmpty() { return fluid == Fluids.EMPTY; }

    public boolean isSource() { return source && !isEmpty(); }

    /**
     * Gives the default block even for flowing states; Minecraft sets the level property.
     */
    public BlockState createLegacyBlock() {
        return (fluid == Fluids.WATER ? Blocks.WATER : fluid == Fluids.LAVA ? Blocks.LAVA : Blocks.AIR).defaultBlockState();
    }

    public boolean is(Fluid other) { return fluid == other; }

    public boolean is(TagKey<Fluid> tag) { return fluid.is(tag); }
}
