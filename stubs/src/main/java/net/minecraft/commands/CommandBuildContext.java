// Stand-in for Minecraft's CommandBuildContext: plain, passed to command registration callbacks; the mod reads nothing from it.
package net.minecraft.commands;

public class CommandBuildContext {
}
