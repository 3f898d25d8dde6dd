// Stand-in for Minecraft's ThrownItemRenderer: copies the projectile's item into the state; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.ThrownItemRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;

public class ThrownItemRenderer<T extends Entity> extends EntityRenderer<T, ThrownItemRenderState> {
    public final float scale;
    public final boolean fullBright;

    public ThrownItemRenderer(EntityRendererProvider.Context ctx, float scale, boolean fullBright) {
        super(ctx);
        this.scale = scale;
        this.fullBright = fullBright;
    }

    public ThrownItemRenderer(EntityRendererProvider.Context ctx) {
        this(ctx, 1.0F, false);
    }

    @Override
    public ThrownItemRenderState createRenderState() {
        return new ThrownItemRenderState();
    }

    @Override
    public void extractRenderState(T entity, ThrownItemRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Keeps a copy of the stack; vanilla resolves the item into an item render state instead.
        if (entity instanceof ThrowableItemProjectile p) state.item = p.getItem().copy();
    }
}
