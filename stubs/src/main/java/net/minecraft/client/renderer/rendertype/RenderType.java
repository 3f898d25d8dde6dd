// Stand-in for Minecraft's RenderType: a named kind of drawing with its texture; nothing is drawn.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {}
