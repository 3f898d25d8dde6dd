/*
 * Draws every data-driven mob through a DataModel baked from the id's "main" layer and textured
 * from a path built from the same id. Each frame extractRenderState copies swing, animation-flag,
 * pose and mount fields from the entity into a DataRenderState, which the model and the optional
 * armor and eyes layers then read.
 */
package com.pellaza.client.render;

import com.pellaza.FBSupreme;
import com.pellaza.client.model.DataModel;
import com.pellaza.client.model.DataModelSpec;
import com.pellaza.client.model.DataRenderState;
import com.pellaza.entity.AnimatedMob;
import com.pellaza.entity.mount.RideableMount;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.layers.SimpleEquipmentLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

/**
 * One generic renderer for data-driven mobs. The model geometry comes from the
 * shared {@link DataModel}, built from the {@link DataModelSpec} registered under
 * the mob's name; optional body armor and glowing eyes are added with vanilla's
 * layer classes.
 */
public class DataMobRenderer<T extends Mob> extends MobRenderer<T, DataRenderState, DataModel> {

    private final Identifier texture;

    /**
     * The spec is looked up here and handed to the private constructor so that the super call,
     * which must come first, can use one spec for both the model and the shadow radius.
     */
    public DataMobRenderer(EntityRendererProvider.Context ctx, String id) {
        this(ctx, id, DataModelSpec.get(id));
    }

    private DataMobRenderer(EntityRendererProvider.Context ctx, String id, DataModelSpec spec) {
        // The shadow radius passed to MobRenderer comes from spec.shadow.
        super(ctx, new DataModel(ctx.bakeLayer(layer(id)), spec), spec.shadow);
        // For id "ghoul" the path is textures/entity/ghoul.png passed through FBSupreme.id; it is
        // built once and reused for every frame.
        this.texture = FBSupreme.id("textures/entity/" + id + ".png");
        // The armor layer bakes a second DataModel from the "armor" layer location with the same
        // spec and draws the stack in state.bodyArmor, which extractRenderState sets only for
        // RideableMount entities.
        if (spec.hasArmor()) {
            this.addLayer(new SimpleEquipmentLayer<>(
                    this,
                    ctx.getEquipmentRenderer(),
                    EquipmentClientInfo.LayerType.HORSE_BODY,
                    s -> s.bodyArmor,
                    new DataModel(ctx.bakeLayer(armorLayer(id)), spec),
                    null,
                    2));
        }
        if (spec.eyes) {
            // The eyes RenderType is made once and captured by the anonymous layer, so renderType
            // returns the same object each frame.
            RenderType eyeLayer = RenderTypes.eyes(FBSupreme.id("textures/entity/" + id + "_eyes.png"));
            this.addLayer(new EyesLayer<DataRenderState, DataModel>(this) {
                @Override
                public RenderType renderType() {
                    return eyeLayer;
                }
            });
        }
    }

    /**
     * bakeLayer in the constructor needs a layer definition registered under this same location.
     */
    public static ModelLayerLocation layer(String id) {
        return new ModelLayerLocation(FBSupreme.id(id), "main");
    }

    public static ModelLayerLocation armorLayer(String id) {
        return new ModelLayerLocation(FBSupreme.id(id), "armor");
    }

    @Override
    public DataRenderState createRenderState() {
        return new DataRenderState();
    }

    @Override
    public void extractRenderState(T entity, DataRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.attackTime = entity.getSwingAnimation(partialTicks);
        // Mobs that are not AnimatedMob always get false.
        state.flag = entity instanceof AnimatedMob animated && animated.fbsAnimFlag();
        state.aggressive = entity.isAggressive();
        // A mob in water counts as not airborne even when off the ground.
        state.airborne = !entity.onGround() && !entity.isInWater();
        if (entity instanceof RideableMount mount) {
            state.saddled = mount.isSaddled();
            state.bags = mount.hasBags();
            // The stack is copied so the render state keeps its own stack rather than the one held
            // by the entity.
            state.bodyArmor = mount.getBodyArmorItem().copy();
        }
    }

    @Override
    public Identifier getTextureLocation(DataRenderState state) {
        return this.texture;
    }
}
