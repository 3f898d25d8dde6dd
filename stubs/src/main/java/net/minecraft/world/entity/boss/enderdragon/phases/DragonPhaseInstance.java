// Stand-in for Minecraft's DragonPhaseInstance: plain, the dragon's current phase.
package net.minecraft.world.entity.boss.enderdragon.phases;

public interface DragonPhaseInstance {
    EnderDragonPhase getPhase();
}
