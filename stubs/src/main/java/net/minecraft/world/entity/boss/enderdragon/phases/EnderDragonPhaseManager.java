// Stand-in for Minecraft's EnderDragonPhaseManager: plain, holds the dragon's current phase.
package net.minecraft.world.entity.boss.enderdragon.phases;

public class EnderDragonPhaseManager {
    private DragonPhaseInstance current = () -> EnderDragonPhase.HOLDING_PATTERN;

    public DragonPhaseInstance getCurrentPhase() { return current; }

    public void setPhase(EnderDragonPhase phase) { current = () -> phase; }
}
