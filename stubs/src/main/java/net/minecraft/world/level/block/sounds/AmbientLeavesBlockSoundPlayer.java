// Stand-in for Minecraft's AmbientLeavesBlockSoundPlayer: the ambient sound of leaves (none here).
package net.minecraft.world.level.block.sounds;

public final class AmbientLeavesBlockSoundPlayer {
    private static final AmbientLeavesBlockSoundPlayer NONE = new AmbientLeavesBlockSoundPlayer();

    private AmbientLeavesBlockSoundPlayer() {}

    public static AmbientLeavesBlockSoundPlayer noAmbientSound() { return NONE; }
}
