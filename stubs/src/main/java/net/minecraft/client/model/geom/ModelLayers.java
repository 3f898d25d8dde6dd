// Stand-in for Minecraft's ModelLayers: the vanilla layer locations the mod and the host use.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation ZOMBIE = vanilla("zombie", "main");
    public static final ModelLayerLocation SKELETON = vanilla("skeleton", "main");
    public static final ModelLayerLocation SKELETON_ARMOR = vanilla("skeleton", "armor");

    private ModelLayers() {}

    private static ModelLayerLocation vanilla(String model, String layer) {
        return new ModelLayerLocation(Identifier.withDefaultNamespace(model), layer);
    }
}
