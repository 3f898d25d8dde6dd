// Stand-in for Minecraft's InsideBlockEffectApplier: plain, nothing collects block-inside effects here.
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {
    InsideBlockEffectApplier NOOP = new InsideBlockEffectApplier() { };
}
