// Stand-in for Minecraft's EquipmentLayerRenderer: nothing to draw, only passed to equipment layers.
package net.minecraft.client.renderer.entity.layers;

public class EquipmentLayerRenderer {}
