/*
 * Animates a rig built from a DataModelSpec. The constructor walks the spec's bones in order and
 * finds each bone's ModelPart under its already-resolved parent. It keeps only bones that have
 * animations or a visibility rule. Each frame, setupAnim lets the superclass reset the pose. It
 * then sets each kept bone's visibility from render-state flags and adds every animation value to
 * one rotation or position channel.
 */
package com.pellaza.client.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;

/** Rig runtime. Keyframe-less: every bone may get inline procedural animation — walk,
 *  idle sway, head tracking, attack swing, spin, flag-driven — and flag-driven visibility. */
public class DataModel extends EntityModel<DataRenderState> {

    private final List<BoundBone> bones = new ArrayList<>();

    public DataModel(ModelPart root, DataModelSpec spec) {
        super(root, spec.render.equals("translucent") ? RenderTypes::entityTranslucent : RenderTypes::entityCutout);
        Map<String, ModelPart> parts = new HashMap<>();
        for (DataModelSpec.Bone bone : spec.bones) {
            // A parent must appear before its children in the spec list so that its part is
            // already in the map.
            ModelPart parent = bone.parent == null ? root : parts.get(bone.parent);
            ModelPart part = parent.getChild(bone.name);
            parts.put(bone.name, part);
            if (!bone.anim.isEmpty() || bone.showIf != null || bone.hideIf != null) {
                bones.add(new BoundBone(part, bone));
            }
        }
    }

    @Override
    public void setupAnim(DataRenderState state) {
        super.setupAnim(state);
        float walkPos = state.walkAnimationPos;
        // The cap at 1 keeps walk swings from exceeding amp at high speeds.
        float walkSpeed = Math.min(1.0F, state.walkAnimationSpeed);
        float age = state.ageInTicks;

        for (BoundBone bound : bones) {
            ModelPart part = bound.part;
            DataModelSpec.Bone spec = bound.spec;
            if (spec.showIf != null) part.visible = flag(state, spec.showIf);
            // hideIf is applied after showIf, so when both are set, hideIf decides.
            if (spec.hideIf != null) part.visible = !flag(state, spec.hideIf);

            for (DataModelSpec.Anim anim : spec.anim) {
                float value;
                switch (anim.type) {
                    case "head" -> {
                        // Head tracking: follows the look direction, scaled by amp.
                        part.yRot += state.yRot * Mth.DEG_TO_RAD * anim.amp;
                        part.xRot += state.xRot * Mth.DEG_TO_RAD * anim.amp;
                        continue;
                    }
                    case "walk"          -> value = Mth.cos(walkPos * anim.speed + anim.phase) * anim.amp * walkSpeed;
                    case "idle"          -> value = Mth.sin(age * anim.speed + anim.phase) * anim.amp;
                    // With t = 0.25, sqrt gives 0.5 and sin(0.5 * PI) = 1, so the value peaks at
                    // amp. It is zero at t = 0 and at t = 1.
                    case "attack"        -> value = Mth.sin(Mth.sqrt(state.attackTime) * Mth.PI) * anim.amp;
                    case "spin"          -> value = age * anim.speed + anim.phase;
                    case "flag"          -> value = state.flag ? anim.amp : 0.0F;
                    case "flag_idle"     -> value = state.flag ? Mth.sin(age * anim.speed + anim.phase) * anim.amp : 0.0F;
                    case "aggressive"    -> value = state.aggressive ? anim.amp : 0.0F;
                    case "airborne"      -> value = state.airborne ? Mth.sin(age * anim.speed + anim.phase) * anim.amp : 0.0F;
                    // Unknown types add zero, and unknown axes match no case below.
                    default              -> value = 0.0F;
                }
                switch (anim.axis) {
                    case "x"  -> part.xRot += value;
                    case "y"  -> part.yRot += value;
                    case "z"  -> part.zRot += value;
                    case "px" -> part.x += value;
                    case "py" -> part.y += value;
                    case "pz" -> part.z += value;
                }
            }
        }
    }

    /**
     * Unknown names read as false, so an unknown showIf hides the bone and an unknown hideIf
     * leaves it visible.
     */
    private static boolean flag(DataRenderState state, String name) {
        return switch (name) {
            case "flag" -> state.flag;
            case "aggressive" -> state.aggressive;
            case "airborne" -> state.airborne;
            case "baby" -> state.isBaby;
            case "saddled" -> state.saddled;
            case "bags" -> state.bags;
            default -> false;
        };
    }

    /**
     * Pairs each live part with its spec entry so that no name lookups happen per frame.
     */
    private record BoundBone(ModelPart part, DataModelSpec.Bone spec) {}
}
