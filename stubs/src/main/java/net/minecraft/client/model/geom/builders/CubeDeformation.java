// Stand-in for Minecraft's CubeDeformation: how much a cube is inflated.
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float grow) {
    public static final CubeDeformation NONE = new CubeDeformation(0);
}
