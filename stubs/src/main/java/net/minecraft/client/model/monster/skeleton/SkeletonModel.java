// Stand-in for Minecraft's SkeletonModel: a thin-limbed humanoid that raises its arms when aggressive.
package net.minecraft.client.model.monster.skeleton;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.state.SkeletonRenderState;

public class SkeletonModel<S extends SkeletonRenderState> extends HumanoidModel<S> {
    public SkeletonModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        return LayerDefinition.create(mesh(CubeDeformation.NONE, 2), 64, 32);
    }

    @Override
    public void setupAnim(S state) {
        super.setupAnim(state);
        if (state.isAggressive) {
            rightArm.xRot = -1.5F;
            leftArm.xRot = -1.5F;
        }
    }
}
