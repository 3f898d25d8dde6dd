// Stand-in for Minecraft's DeltaTracker: a plain frame timer; the mod's HUD only receives it.
package net.minecraft.client;

public class DeltaTracker {}
