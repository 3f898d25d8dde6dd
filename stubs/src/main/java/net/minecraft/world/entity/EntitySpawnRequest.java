// Stand-in for Minecraft's EntitySpawnRequest: plain, only what the mod calls.
package net.minecraft.world.entity;

public record EntitySpawnRequest(EntitySpawnReason reason, boolean baby) {
}
