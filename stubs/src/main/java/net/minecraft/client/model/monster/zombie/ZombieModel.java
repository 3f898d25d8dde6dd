// Stand-in for Minecraft's ZombieModel: a humanoid with its arms held out, raised higher when aggressive.
package net.minecraft.client.model.monster.zombie;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;

public class ZombieModel<S extends ZombieRenderState> extends HumanoidModel<S> {
    public ZombieModel(ModelPart root) {
        super(root);
    }

    @Override
    public void setupAnim(S state) {
        super.setupAnim(state);
        float arms = state.isAggressive ? -2.0F : -1.5F;
        rightArm.xRot = arms;
        leftArm.xRot = arms;
    }
}
