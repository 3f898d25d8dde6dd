// Stand-in for Minecraft's WolfSoundVariants: plain, the sound sets the mod names.
package net.minecraft.world.entity.animal.wolf;

public final class WolfSoundVariants {
    private WolfSoundVariants() { }

    public enum SoundSet { CLASSIC, BIG }
}
