// Stand-in for Minecraft's GameRuleCategory: plain, only what the mod calls.
package net.minecraft.world.level.gamerules;

public enum GameRuleCategory { PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC }
