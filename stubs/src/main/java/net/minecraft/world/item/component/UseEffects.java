// Stand-in for Minecraft's UseEffects component: plain data, only what the mod builds.
package net.minecraft.world.item.component;

public record UseEffects(boolean canSprint, boolean interactVibrations, float speedMultiplier) {
}
