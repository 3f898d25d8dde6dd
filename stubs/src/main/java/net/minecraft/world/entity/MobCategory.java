// Stand-in for Minecraft's MobCategory: plain, the categories and how many of each natural spawning keeps near a player.
package net.minecraft.world.entity;

public enum MobCategory {
    /**
     * Fewer categories than Minecraft's enum; the caps shown match it.
     */
    MONSTER(70), CREATURE(10), AMBIENT(15), WATER_CREATURE(5), MISC(-1);

    private final int max;

    MobCategory(int max) { this.max = max; }

    public int getMaxInstancesPerChunk() { return max; }
}
