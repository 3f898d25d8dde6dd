// Stand-in for Minecraft's Abilities: plain flags of a player's game mode.
package net.minecraft.world.entity.player;

public class Abilities {
    /**
     * No walking or flying speed here, unlike Minecraft.
     */
    public boolean invulnerable, flying, mayfly, instabuild, mayBuild = true;
}
