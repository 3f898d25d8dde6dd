// Stand-in for Minecraft's HumanoidModel: head, body, arms and legs; plain walk swing and head turn.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.util.Mth;

public class HumanoidModel<T extends HumanoidRenderState> extends EntityModel<T> {
    public final ModelPart head, hat, body, rightArm, leftArm, rightLeg, leftLeg;

    public HumanoidModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
        hat = head.getChild("hat");
        body = root.getChild("body");
        rightArm = root.getChild("right_arm");
        leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
    }

    public static MeshDefinition mesh(CubeDeformation g, float limbWidth) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        float h = limbWidth / 2;
        root.addOrReplaceChild("head", CubeListBuilder.create().addBox(-4, -8, -4, 8, 8, 8, g), PartPose.ZERO)
                .addOrReplaceChild("hat", CubeListBuilder.create().texOffs(32, 0)
                        .addBox(-4, -8, -4, 8, 8, 8, new CubeDeformation(g.grow() + 0.5F)), PartPose.ZERO);
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4, 0, -2, 8, 12, 4, g), PartPose.ZERO);
        CubeListBuilder arm = CubeListBuilder.create().texOffs(40, 16).addBox(-h - 1, -2, -h, limbWidth, 12, limbWidth, g);
        root.addOrReplaceChild("right_arm", arm, PartPose.offset(-5, 2, 0));
        root.addOrReplaceChild("left_arm", arm, PartPose.offset(5, 2, 0));
        // Legs keep texture offset 0,0 and neither left limb is mirrored; Minecraft's humanoid
        // mesh puts the legs at 0,16 and mirrors both left limbs.
        CubeListBuilder leg = CubeListBuilder.create().addBox(-h, 0, -h, limbWidth, 12, limbWidth, g);
        root.addOrReplaceChild("right_leg", leg, PartPose.offset(-1.9F, 12, 0));
        root.addOrReplaceChild("left_leg", leg, PartPose.offset(1.9F, 12, 0));
        return mesh;
    }

    /**
     * Minecraft's humanoid also poses crouching, held items, attack swings and swimming, none of
     * which happen here.
     */
    @Override
    public void setupAnim(T state) {
        super.setupAnim(state);
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot = state.xRot * Mth.DEG_TO_RAD;
        float swing = Mth.cos(state.walkAnimationPos * 0.6662F) * Math.min(1, state.walkAnimationSpeed);
        rightArm.xRot = -swing;
        leftArm.xRot = swing;
        rightLeg.xRot = swing * 1.4F;
        leftLeg.xRot = -swing * 1.4F;
    }
}
