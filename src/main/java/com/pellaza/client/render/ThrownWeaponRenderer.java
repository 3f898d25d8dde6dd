package com.pellaza.client.render;

import com.pellaza.entity.projectile.ThrownWeapon;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.ThrownItemRenderState;

/** Draws a thrown knife or javelin as its own item, turned along its flight path. */
public class ThrownWeaponRenderer extends EntityRenderer<ThrownWeapon, ThrownWeaponRenderer.State> {

    public ThrownWeaponRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(ThrownWeapon entity, State state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // A copy, so rendering never shares the stack held by the entity.
        state.item = entity.getStack().copy();
        // Arrow physics keep the rotation on the motion, so the item points where it flies.
        state.yRot = entity.getYRot();
        state.xRot = entity.getXRot();
    }

    @Override
    public void submit(State state, SubmitNodeCollector collector) {
        collector.submitItem(state.item);
    }

    /** The thrown item plus the heading it flies on. */
    public static class State extends ThrownItemRenderState {
        /**
         * Degrees, taken straight from the entity at extraction time.
         */
        public float yRot;
        public float xRot;
    }
}
