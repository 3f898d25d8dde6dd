// Stand-in for Minecraft's ModelPart: a posable node with cubes and named children, never drawn.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true;
    public final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public List<ModelPart> getAllParts() {
        List<ModelPart> all = new ArrayList<>();
        all.add(this);
        children.values().forEach(c -> all.addAll(c.getAllParts()));
        return all;
    }

    public PartPose getInitialPose() {
        return initialPose;
    }

    public void setInitialPose(PartPose pose) {
        initialPose = pose;
    }

    public void loadPose(PartPose p) {
        x = p.x(); y = p.y(); z = p.z(); xRot = p.xRot(); yRot = p.yRot(); zRot = p.zRot();
    }

    public void resetPose() {
        loadPose(initialPose);
    }

    /**
     * Holds raw box numbers, where Minecraft bakes each cube into textured polygons.
     */
    public record Cube(int u, int v, float minX, float minY, float minZ, float width, float height, float depth,
                       float grow, boolean mirror) {}
}
