// Stand-in for Minecraft's SoundEvent: a named sound.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/**
 * Only a location here; the game's record also holds an optional fixed range.
 */
public record SoundEvent(Identifier location) {}
