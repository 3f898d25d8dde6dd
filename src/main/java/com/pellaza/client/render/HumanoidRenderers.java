/*
 * Wraps vanilla's zombie and skeleton renderers so their models, animation and armor handling stay
 * vanilla, while each instance draws a texture and an emissive eyes overlay derived from the id
 * given to its constructor. The skeleton renderer also forces its aggressive pose while the mob's
 * animation flag is set.
 */
package com.pellaza.client.render;

import com.pellaza.FBSupreme;
import com.pellaza.entity.AnimatedMob;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.skeleton.SkeletonModel;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.entity.AbstractSkeletonRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.state.SkeletonRenderState;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;

/**
 * Renderers for mobs that reuse a vanilla humanoid model (zombies, skeletons)
 * but keep their own skin and glowing eyes.
 */
public final class HumanoidRenderers {

    /**
     * Only a holder for the nested renderer classes, so it has no instances.
     */
    private HumanoidRenderers() {}

    /** A zombie with its own skin and glowing eyes, reusing vanilla's zombie model and animation. */
    public static class Zombie extends ZombieRenderer {
        private final Identifier texture;

        /**
         * The id picks both textures: id.png for the skin and id_eyes.png for the glowing overlay.
         */
        public Zombie(EntityRendererProvider.Context ctx, String id) {
            super(ctx);
            this.texture = FBSupreme.id("textures/entity/" + id + ".png");
            // The RenderType is built once and returned by the anonymous layer on every call
            // instead of being made per frame.
            RenderType eyes = RenderTypes.eyes(FBSupreme.id("textures/entity/" + id + "_eyes.png"));
            this.addLayer(new EyesLayer<ZombieRenderState, ZombieModel<ZombieRenderState>>(this) {
                @Override
                public RenderType renderType() {
                    return eyes;
                }
            });
        }

        /**
         * The state is ignored, so every zombie drawn by this renderer shares one texture.
         */
        @Override
        public Identifier getTextureLocation(ZombieRenderState state) {
            return this.texture;
        }
    }

    /** A skeleton with its own skin and glowing eyes, reusing vanilla's skeleton model. */
    public static class Skeleton<T extends AbstractSkeleton> extends AbstractSkeletonRenderer<T, SkeletonRenderState> {
        private final Identifier texture;

        public Skeleton(EntityRendererProvider.Context ctx, String id) {
            // The vanilla skeleton body and armor layers keep geometry and worn armor identical to
            // a vanilla skeleton.
            super(ctx, ModelLayers.SKELETON, ModelLayers.SKELETON_ARMOR);
            this.texture = FBSupreme.id("textures/entity/" + id + ".png");
            RenderType eyes = RenderTypes.eyes(FBSupreme.id("textures/entity/" + id + "_eyes.png"));
            this.addLayer(new EyesLayer<SkeletonRenderState, SkeletonModel<SkeletonRenderState>>(this) {
                @Override
                public RenderType renderType() {
                    return eyes;
                }
            });
        }

        /**
         * AbstractSkeletonRenderer is generic over the state type, so this subclass supplies the
         * concrete SkeletonRenderState.
         */
        @Override
        public SkeletonRenderState createRenderState() {
            return new SkeletonRenderState();
        }

        @Override
        public void extractRenderState(T entity, SkeletonRenderState state, float partialTicks) {
            // super runs first and sets isAggressive from the entity; the override afterwards can
            // only raise it to true and never clears it.
            super.extractRenderState(entity, state, partialTicks);
            // While the mob's animation flag is set, render it in the aggressive pose.
            if (entity instanceof AnimatedMob animated && animated.fbsAnimFlag()) {
                state.isAggressive = true;
            }
        }

        @Override
        public Identifier getTextureLocation(SkeletonRenderState state) {
            return this.texture;
        }
    }
}
