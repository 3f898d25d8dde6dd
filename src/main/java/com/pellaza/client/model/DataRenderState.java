package com.pellaza.client.model;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.item.ItemStack;

/** Render state for data-model mobs: entity flags copied into plain fields for the
 *  procedural animation. */
public class DataRenderState extends LivingEntityRenderState {
    /** Swing progress, drives the attack animation. */
    public float attackTime;

    /**
     * These fields are read by name through the show_if and hide_if rules and the procedural anim
     * types.
     */
    public boolean flag;
    public boolean aggressive;
    public boolean airborne;
    public boolean saddled;
    public boolean bags;

    /** The entity's body-armor item. */
    public ItemStack bodyArmor = ItemStack.EMPTY;
}
