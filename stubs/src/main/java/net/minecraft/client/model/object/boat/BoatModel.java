// Stand-in for Minecraft's BoatModel: hull and paddle parts (plus a chest for chest boats), never drawn.
package net.minecraft.client.model.object.boat;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.BoatRenderState;

/**
 * Paddles never move here, where Minecraft's boat model swings them while rowing.
 */
public class BoatModel extends EntityModel<BoatRenderState> {
    public BoatModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBoatModel() {
        return LayerDefinition.create(hull(), 128, 64);
    }

    public static LayerDefinition createChestBoatModel() {
        MeshDefinition mesh = hull();
        PartDefinition root = mesh.getRoot();
        // These chest parts lack the lock and the rotation that Minecraft's chest boat gives them.
        root.addOrReplaceChild("chest_bottom", CubeListBuilder.create().texOffs(0, 76).addBox(0, 0, 0, 12, 8, 12), PartPose.offset(-2, -5, -6));
        root.addOrReplaceChild("chest_lid", CubeListBuilder.create().texOffs(0, 59).addBox(0, 0, 0, 12, 4, 12), PartPose.offset(-2, -9, -6));
        return LayerDefinition.create(mesh, 128, 128);
    }

    private static MeshDefinition hull() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Parts get offsets only, without Minecraft's rotations and texture offsets.
        root.addOrReplaceChild("bottom", CubeListBuilder.create().addBox(-14, -9, -3, 28, 16, 3), PartPose.offset(0, 3, 1));
        root.addOrReplaceChild("back", CubeListBuilder.create().addBox(-13, -7, -1, 18, 6, 2), PartPose.offset(-15, 4, 4));
        root.addOrReplaceChild("front", CubeListBuilder.create().addBox(-8, -7, -1, 16, 6, 2), PartPose.offset(15, 4, 0));
        root.addOrReplaceChild("right", CubeListBuilder.create().addBox(-14, -7, -1, 28, 6, 2), PartPose.offset(0, 4, -9));
        root.addOrReplaceChild("left", CubeListBuilder.create().addBox(-14, -7, -1, 28, 6, 2), PartPose.offset(0, 4, 9));
        CubeListBuilder paddle = CubeListBuilder.create().addBox(-1, 0, -5, 2, 2, 18);
        root.addOrReplaceChild("left_paddle", paddle, PartPose.offset(3, -5, 9));
        root.addOrReplaceChild("right_paddle", paddle, PartPose.offset(3, -5, -9));
        return mesh;
    }
}
